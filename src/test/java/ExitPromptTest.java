/*
 * Toggles the main menu's exit prompt with the right soft key and reads its mode field each time,
 * then confirms the prompt and waits until another MIDlet is current.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 2: the right soft key toggles the exit prompt, whose left soft key destroys the MIDlet. */
public class ExitPromptTest extends MidletTestCase {

    @Test
    public void exitPromptTogglesAndConfirms() throws Exception {
        answerMusicPrompt(LEFT_SOFT);
        press(RIGHT_SOFT);
        assertEquals(1, get(midlet.mainMenu, "mode"));
        press(RIGHT_SOFT);
        assertEquals(0, get(midlet.mainMenu, "mode"));
        // With the prompt closed, the left soft key leaves the same MIDlet current.
        press(LEFT_SOFT);
        assertSame(midlet, MIDletBridge.getCurrentMIDlet());
        press(RIGHT_SOFT);
        display.keyPressed(LEFT_SOFT);
        waitFor("the MIDlet to be destroyed", new Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() != midlet;
            }
        });
        assertEquals(false, midlet.muzikdurumu);
    }
}
