/*
 * Checks that the options screen saves its four values as a string of digits in record 1 of
 * "Secenekler" and applies them to the midlet's flags. Select saves and applies, while the right
 * soft key leaves both the record and the flags unchanged. Calling startApp again must restore the
 * flags from the record.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Job 11: the four On/Off settings; select saves them to record 1 of "Secenekler" and applies
 * them, the right soft key leaves without saving, and the next start reads the record back.
 */
public class SettingsTest extends MidletTestCase {

    /**
     * Opens the store with create set to false, so the test fails if the app never created it, and
     * closes it again so the store is not left open for the app.
     */
    private static String savedSettings() throws Exception {
        RecordStore settings = RecordStore.openRecordStore("Secenekler", false);
        String record = new String(settings.getRecord(1));
        settings.closeRecordStore();
        return record;
    }

    @Test
    public void settingsAreSavedAppliedAndReadBack() throws Exception {
        answerMusicPrompt(RIGHT_SOFT);
        press(DOWN, DOWN, FIRE);
        waitForScreen(OptionsCanvas.class);
        assertArrayEquals(new int[]{1, 0, 0, 0}, (int[]) get(current(), "selections"));
        // DOWN, RIGHT changes the second value, then RIGHT_SOFT leaves; efektdurumu still true and
        // the record still "1000" show that the change was neither applied nor saved.
        press(DOWN, RIGHT, RIGHT_SOFT);
        waitForScreen(MenuCanvas.class);
        assertTrue("not saved", midlet.efektdurumu);
        assertEquals("1000", savedSettings());

        press(FIRE);
        waitForScreen(OptionsCanvas.class);
        assertArrayEquals(new int[]{1, 0, 0, 0}, (int[]) get(current(), "selections"));
        // Values wrap: the second goes 0 to 1, and three LEFTs on the fourth go 0, 1, 0, 1, giving
        // {1, 1, 0, 1}.
        press(DOWN, RIGHT, DOWN, DOWN, LEFT, LEFT, LEFT);
        assertArrayEquals("values wrap", new int[]{1, 1, 0, 1}, (int[]) get(current(), "selections"));
        press(FIRE);
        waitForScreen(MenuCanvas.class);
        // Each selection is saved as one digit in order, so {1, 1, 0, 1} becomes "1101".
        assertEquals("1101", savedSettings());
        assertFalse(midlet.muzikdurumu || midlet.efektdurumu || midlet.isimdurumu);
        assertTrue(midlet.titresimdurumu);

        // The flags are set to the opposite of the saved record, so the same results after
        // startApp prove that they were read back from the store.
        midlet.muzikdurumu = true;
        midlet.efektdurumu = true;
        midlet.isimdurumu = true;
        midlet.titresimdurumu = false;
        MIDletBridge.getMIDletAccess(midlet).startApp();
        assertFalse(midlet.muzikdurumu || midlet.efektdurumu || midlet.isimdurumu);
        assertTrue(midlet.titresimdurumu);
        answerMusicPrompt(LEFT_SOFT);
    }
}
