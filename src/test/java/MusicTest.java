/*
 * Drives the app through the music prompt, the options screen, the rules screen and back to the
 * main menu, checking after each step that the flag muzikdurumu and the state of the player
 * muzikcalar agree. Answering the prompt with RIGHT_SOFT leaves the flag false and the player not
 * started, and switching the option on starts it. A Form shown over a screen must pause the
 * player, and making the screen current again must restart it; this is checked on RulesCanvas and
 * on the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;

import org.junit.Test;

/**
 * Job 13, and the "no" answer of job 1: the looping menu music follows the music flag across the
 * screens, starts when a screen is shown and stops when something outside hides it.
 */
public class MusicTest extends MidletTestCase {

    @Test
    public void musicFollowsTheFlagAcrossTheScreens() throws Exception {
        answerMusicPrompt(RIGHT_SOFT);
        assertFalse(midlet.muzikdurumu);
        // Only "not STARTED" is asserted, so any other player state passes here.
        assertTrue(midlet.muzikcalar.getState() != Player.STARTED);

        press(DOWN, DOWN, FIRE);
        waitForScreen(OptionsCanvas.class);
        press(RIGHT, FIRE);
        waitForScreen(MenuCanvas.class);
        assertTrue(midlet.muzikdurumu);
        assertEquals(Player.STARTED, midlet.muzikcalar.getState());

        press(RIGHT, FIRE);
        waitForScreen(RulesCanvas.class);
        assertEquals(Player.STARTED, midlet.muzikcalar.getState());
        // The rules screen is kept so that the same instance can be made current again once the
        // Form has hidden it.
        RulesCanvas rules = (RulesCanvas) current();
        Display.getDisplay(midlet).setCurrent(new Form("Incoming call"));
        sync();
        // PREFETCHED, not CLOSED: the player is stopped but keeps its resources, so it can start
        // again when the screen comes back.
        assertEquals(Player.PREFETCHED, midlet.muzikcalar.getState());
        Display.getDisplay(midlet).setCurrent(rules);
        waitForScreen(RulesCanvas.class);
        assertEquals(Player.STARTED, midlet.muzikcalar.getState());

        press(FIRE);
        waitForScreen(MenuCanvas.class);
        Display.getDisplay(midlet).setCurrent(new Form("Incoming call"));
        sync();
        assertEquals(Player.PREFETCHED, midlet.muzikcalar.getState());
        // The menu is put back directly, and the final flag check shows that hiding and showing it
        // did not change the music setting.
        Display.getDisplay(midlet).setCurrent(midlet.mainMenu);
        waitForScreen(MenuCanvas.class);
        assertEquals(Player.STARTED, midlet.muzikcalar.getState());
        assertTrue(midlet.muzikdurumu);
    }
}
