/*
 * Turns the names option off in the settings, starts an instant match and checks the in-match menu
 * that the left soft key opens. It checks the menu's stored option states and its wrap-around,
 * checks each toggle against the MIDlet's flags, then tests Continue and the exit that shows a 0-3
 * score screen.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 5: the in-match menu's toggles, Continue, and Exit, which ends the match 0-3. */
public class InMatchMenuTest extends MidletTestCase {

    @Test
    public void menuTogglesTheOptionsContinuesAndExitsWithADefeat() throws Exception {
        answerMusicPrompt(RIGHT_SOFT);
        press(DOWN, DOWN, FIRE);
        waitForScreen(OptionsCanvas.class);
        press(UP, UP, UP, DOWN, DOWN, DOWN, RIGHT, FIRE);
        waitForScreen(MenuCanvas.class);
        assertFalse("names off in the settings", midlet.isimdurumu);

        press(UP, UP);
        FootballGameCanvas match = startInstantMatch();
        press(LEFT_SOFT);
        assertEquals("menu open", (short) 1, get(match, "screenState"));
        // Rows run Continue, sounds, vibration, keys, names and Exit, so only index 4 reads 1,
        // because names were switched off before the match.
        assertArrayEquals("labels follow the settings", new short[]{0, 0, 0, 0, 1, 0},
                (short[]) get(match, "menuOptionStates"));
        press(UP);
        assertEquals("wraps to Exit", (short) 5, get(match, "menuIndex"));
        press(DOWN);
        assertEquals("wraps to Continue", (short) 0, get(match, "menuIndex"));

        press(DOWN, FIRE);
        assertFalse("sounds", midlet.efektdurumu);
        press(FIRE);
        assertTrue(midlet.efektdurumu);
        press(DOWN, FIRE);
        assertFalse("vibration", midlet.titresimdurumu);
        press(DOWN, FIRE);
        assertFalse("keys", (Boolean) get(match, "showTouchKeys"));
        press(DOWN, FIRE);
        assertTrue("names", midlet.isimdurumu);

        // From names, one down reaches Exit and the next wraps to Continue.
        press(DOWN, DOWN, FIRE);
        assertEquals("Continue", (short) 0, get(match, "screenState"));

        // Left soft reopens the menu on Continue, and up wraps to Exit, which ends the match with
        // the defeat.
        press(LEFT_SOFT, UP, FIRE);
        waitForScreen(TitleCanvas.class);
        TitleCanvas score = (TitleCanvas) current();
        assertEquals("0", score.lines[1]);
        assertEquals("3", score.lines[4]);
        press(FIRE);
        waitForScreen(MenuCanvas.class);
    }
}
