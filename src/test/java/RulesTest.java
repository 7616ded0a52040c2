/*
 * Opens the rules screen and scrolls it by keys, by taps on the two arrows and by dragging,
 * reading the private scrollIndex after each step. Seven lines are shown at a time, so the index
 * runs from 0 to 42.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 12: the 49 lines of the rules scroll by keys, the on-screen arrows and dragging. */
public class RulesTest extends MidletTestCase {

    @Test
    public void rulesScrollByKeysArrowsAndDragging() throws Exception {
        answerMusicPrompt(RIGHT_SOFT);
        press(DOWN, DOWN, RIGHT, FIRE);
        waitForScreen(RulesCanvas.class);
        RulesCanvas rules = (RulesCanvas) current();
        // UP at the top leaves the index at 0, so it never goes below zero.
        press(UP);
        assertEquals(0, get(rules, "scrollIndex"));
        press(DOWN, DOWN);
        assertEquals(2, get(rules, "scrollIndex"));
        // Starting from 2, 49 more presses would pass the end; the index stops at 42, which is 49
        // lines minus the 7 shown.
        for (int line = 0; line < 49; line++) {
            press(DOWN);
        }
        assertEquals("the last 7 lines", 42, get(rules, "scrollIndex"));

        tap(70, 290);
        assertEquals("up arrow", 41, get(rules, "scrollIndex"));
        tap(140, 290);
        assertEquals("down arrow", 42, get(rules, "scrollIndex"));

        // A drag 50 pixels down scrolls back one line; the later drag 100 pixels up only reaches
        // 42 again, because 42 is the upper limit.
        display.pointerPressed(120, 150);
        display.pointerDragged(120, 200);
        sync();
        assertEquals("drag down scrolls back", 41, get(rules, "scrollIndex"));
        display.pointerDragged(120, 100);
        display.pointerReleased(120, 100);
        sync();
        assertEquals(42, get(rules, "scrollIndex"));

        press(FIRE);
        waitForScreen(MenuCanvas.class);
    }
}
