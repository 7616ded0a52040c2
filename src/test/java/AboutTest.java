/*
 * Drives the About screen with key presses on the emulated MIDlet and records every message text
 * the emulator shows. Back returns to the menu, and the left soft key then ends the MIDlet while
 * the host receives the page address as a message.
 */
import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/** Job 10: About goes back to the menu, and "Visit Website" asks the host for the page and ends. */
public class AboutTest extends MidletTestCase {

    @Test
    public void aboutReturnsAndVisitWebsiteOpensThePageAndEnds() throws Exception {
        final Vector<String> messages = new Vector<String>();
        // Messages reach the listener from the emulator's own thread, so the texts go into a
        // Vector, and the last wait polls its contents.
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                messages.add(text);
            }
        });
        answerMusicPrompt(RIGHT_SOFT);
        press(DOWN, RIGHT, FIRE);
        waitForScreen(AboutCanvas.class);
        press(RIGHT_SOFT);
        waitForScreen(MenuCanvas.class);
        press(FIRE);
        waitForScreen(AboutCanvas.class);

        // A raw key press without sync(), since the MIDlet is expected to end; the two waits below
        // poll for the outcome instead.
        display.keyPressed(LEFT_SOFT);
        waitFor("the MIDlet to end", new Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() != midlet;
            }
        });
        waitFor("the page request", new Condition() {
            public boolean holds() {
                return messages.toString().contains("http://www.publishersite.example");
            }
        });
    }
}
