/*
 * Opens the help screen from the main menu and reads its wrapped text through private fields: the
 * line count, the width of each line, and where each of the four pages starts and how long it is.
 * It then drives the arrow keys and a pointer drag, checking the scroll index and page number, and
 * leaves with the left soft key.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 9: the four pages of wrapped help text, page keys, line scrolling, dragging, and back. */
public class HelpTest extends MidletTestCase {

    @Test
    public void helpWrapsItsTextIntoFourPagesThatScrollAndDrag() throws Exception {
        answerMusicPrompt(RIGHT_SOFT);
        press(DOWN, FIRE);
        waitForScreen(HelpScreen.class);
        HelpScreen help = (HelpScreen) current();

        // The page start and page length arrays split the 203 wrapped lines, so the four lengths
        // must add up to the total.
        String[] lines = (String[]) get(help, "allwrap");
        int lineCount = (Integer) get(help, "scrollyapilanyazisatirsayisi");
        int[] pageStarts = (int[]) get(help, "ilkyazi_sirasi");
        int[] pageLines = (int[]) get(help, "sayfadakisatirsayilari");
        assertEquals(203, lineCount);
        assertEquals(lineCount, pageLines[0] + pageLines[1] + pageLines[2] + pageLines[3]);
        StringBuilder text = new StringBuilder();
        for (int line = 0; line < lineCount; line++) {
            // Lines break at the last space within 12 glyphs; a run without one is cut at 12.
            assertTrue("fits the text box: " + lines[line], lines[line].length() <= 12);
            assertTrue(lines[line].length() <= 11 || lines[line].indexOf(' ') < 0);
            text.append(lines[line]);
        }
        // Joined with the spaces removed, the lines must rebuild the start and end of the help
        // text, so no glyph is lost in wrapping.
        assertTrue(text.toString().replace(" ", "").startsWith("ObjectiveAreyoureadyforthenewgeneration"));
        assertTrue(text.toString().replace(" ", "").endsWith("Soft2:Back(inmenu)"));
        assertEquals("Instant", lines[pageStarts[1]]);
        assertEquals("Play Mode", lines[pageStarts[1] + 1]);
        assertEquals("Keys", lines[pageStarts[3]]);

        press(DOWN, DOWN);
        assertEquals(2, get(help, "scrollindeksi"));
        press(UP, UP, UP);
        assertEquals("stops at the page's first line", 0, get(help, "scrollindeksi"));
        press(RIGHT);
        assertEquals(1, get(help, "kacincisayfa"));
        assertEquals(pageStarts[1], get(help, "scrollindeksi"));
        press(RIGHT, RIGHT, RIGHT);
        assertEquals("stops at the last page", 3, get(help, "kacincisayfa"));
        for (int line = 0; line < pageLines[3]; line++) {
            press(DOWN);
        }
        assertEquals("down reaches the page's last line", pageStarts[3] + pageLines[3] - 7, get(help, "scrollindeksi"));
        press(LEFT);
        assertEquals(2, get(help, "kacincisayfa"));

        // An upward drag of 50 pixels scrolls one line on, and dragging back below the start
        // returns to the page's first line, not to the previous page.
        display.pointerPressed(120, 200);
        display.pointerDragged(120, 150);
        sync();
        assertEquals("drag up scrolls on", pageStarts[2] + 1, get(help, "scrollindeksi"));
        display.pointerDragged(120, 220);
        display.pointerReleased(120, 220);
        sync();
        assertEquals(pageStarts[2], get(help, "scrollindeksi"));

        press(LEFT_SOFT);
        waitForScreen(MenuCanvas.class);
    }
}
