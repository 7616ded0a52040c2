/*
 * Checks the first start. The settings record is created as "1000" with three of the flags set.
 * The splash GameCore then shows the logo under one timer and the message image under a new timer
 * in state 1. It reaches state 2 once the music prompt is current, and answering the prompt with
 * LEFT_SOFT opens the main menu with the music playing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Timer;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Job 1: the start reads the settings, shows the splash, the music prompt, then the main menu. */
public class StartTest extends MidletTestCase {

    @Test
    public void startCreatesTheSettingsShowsTheSplashAndOpensTheMenuWithMusic() throws Exception {
        // Opening with create set to false proves that the start itself created the store.
        RecordStore settings = RecordStore.openRecordStore("Secenekler", false);
        assertEquals("1000", new String(settings.getRecord(1)));
        settings.closeRecordStore();
        assertTrue(midlet.efektdurumu && midlet.titresimdurumu && midlet.isimdurumu);

        waitForScreen(GameCore.class);
        final GameCore splash = (GameCore) current();
        // The logo phase is recognised only by the splash having a timer; the next phase also
        // needs a different timer, which proves the logo's timer was replaced.
        waitFor("the logo", new Condition() {
            public boolean holds() {
                return GameCore.getTimer(splash) != null;
            }
        });
        final Timer logoTimer = GameCore.getTimer(splash);
        waitFor("the message image", new Condition() {
            public boolean holds() {
                return GameCore.getState(splash) == 1 && GameCore.getTimer(splash) != logoTimer;
            }
        });
        // Painted again, as when the splash is hidden and shown.
        splash.paint(Image.createImage(240, 320).getGraphics());
        waitForScreen(OptionsScreen.class);
        assertSame(midlet.musicPromptScreen, current());
        // A repaint must not send the splash back to an earlier state; it stays at 2 while the
        // prompt is shown.
        assertEquals(2, GameCore.getState(splash));

        // LEFT_SOFT answers yes, unlike the RIGHT_SOFT used by the other tests, which leaves the
        // music off.
        press(LEFT_SOFT);
        waitForScreen(MenuCanvas.class);
        assertSame(midlet.mainMenu, current());
        assertTrue(midlet.muzikdurumu);
        assertEquals(Player.STARTED, midlet.muzikcalar.getState());
    }
}
