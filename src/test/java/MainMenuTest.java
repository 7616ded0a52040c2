/*
 * Walks the main menu's button grid with the arrow keys and reads the selected row and column.
 * Each button's screen is opened and left again with that screen's own back key. A second test,
 * which runs after the first in name order, fires the Exit button and waits for the MIDlet to end.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** Job 2: moving over the menu buttons with Continue hidden, opening each screen, the Exit button. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainMenuTest extends MidletTestCase {

    private static void assertSelected(int row, int column) throws Exception {
        assertEquals("row", row, get(midlet.mainMenu, "selectedRow"));
        assertEquals("column", column, get(midlet.mainMenu, "selectedCol"));
    }

    /** Opens the selected button, checks the screen, and comes back with that screen's back key. */
    private static void openAndLeave(Class<?> screen, int backKey) throws Exception {
        press(FIRE);
        waitForScreen(screen);
        press(backKey);
        waitForScreen(MenuCanvas.class);
        assertSame(midlet.mainMenu, current());
    }

    @Test
    public void a_movesOverTheButtonsAndOpensEach() throws Exception {
        // Selection starts at row 0, column 1, and left cannot move it there.
        answerMusicPrompt(RIGHT_SOFT);
        assertSelected(0, 1);
        press(LEFT);
        assertSelected(0, 1);
        openAndLeave(MainMenuCanvas.class, RIGHT_SOFT);
        // Two rights from column 1 stop at column 2, the end of row 0.
        press(RIGHT, RIGHT);
        assertSelected(0, 2);
        openAndLeave(TournamentCanvas.class, RIGHT_SOFT);
        press(DOWN);
        assertSelected(1, 1);
        openAndLeave(AboutCanvas.class, RIGHT_SOFT);
        press(LEFT);
        assertSelected(1, 0);
        openAndLeave(HelpScreen.class, LEFT_SOFT);
        // From (1,0), down reaches row 2, and two rights stop at column 1, the end of that row.
        press(DOWN, RIGHT, RIGHT);
        assertSelected(2, 1);
        openAndLeave(RulesCanvas.class, FIRE);
        press(LEFT);
        assertSelected(2, 0);
        openAndLeave(OptionsCanvas.class, RIGHT_SOFT);
        press(UP, UP);
        assertSelected(0, 1);
        // Ending on (2,1) after a right on row 1 shows that moving down into the shorter row 2
        // pulls column 2 back to 1.
        press(UP, DOWN, RIGHT, DOWN);
        assertSelected(2, 1);
    }

    @Test
    public void b_exitButtonDestroysTheMidlet() throws Exception {
        // The selection carries over from the first test at (2,1); up then right reaches (1,2),
        // the Exit button.
        press(UP, RIGHT);
        assertSelected(1, 2);
        display.keyPressed(FIRE);
        waitFor("the MIDlet to be destroyed", new Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() != midlet;
            }
        });
    }
}
