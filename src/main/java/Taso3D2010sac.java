/*
 * Entry point of the game. On start it prepares the background MIDI player, makes sure a
 * four-digit options record exists in the "Secenekler" record store, turns its digits into the
 * music, effects, vibration and name flags, and shows the splash canvas. The public fields are
 * state shared with the screens, which read screen size, bitmap font layouts, soft key codes and
 * the player from here; HelpScreen also reaches the main menu through mainMenu.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class Taso3D2010sac extends MIDlet {

    public boolean muzikdurumu;
    public boolean efektdurumu;
    public boolean titresimdurumu;
    public boolean isimdurumu;
    public boolean oyunoynaniyor;
    public boolean yenioyunbasladi;
    public boolean turnuvaoynaniyor;
    public int ekraneni = 240;
    public int ekranboyu = 320;
    private RecordStore recordStore = null;
    public String font1resmi = "/resimler/font1.png";
    /**
     * 55 glyphs in font1.png order, all in one row of 55 cells of 14 by 15 pixels; a character's
     * index in this string picks its cell.
     */
    public String font1harfleri = "! .,;:'?()#*+-%&/<>0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public int font1genisligi = 14;
    public int font1yuksekligi = 15;
    public int font1satirindakiharfadedi = 55;
    public int font2genisligi;
    public int font2yuksekligi;
    public int font2satirindakiharfadedi;
    public String font2resmi;
    public String font2harfleri;
    /**
     * Digits and a slash for the 8-by-8 page counter font, 11 cells in one row.
     */
    public String font4harfleri = "0123456789/";
    public String font4resmi = "/resimler/font4.png";
    public int font4genisligi = 8;
    public int font4yuksekligi = 8;
    public int font4satirindakiharfadedi = 11;
    public String durdurmakaydi = "0";
    public String durdurulanetap = "0";
    /**
     * Raw key codes of the soft keys, compared directly with the codes keyPressed() receives.
     */
    public int solSoftTusu = -6;
    public int sagSoftTusu = -7;
    public String[] toplamdurdurmaverisi = new String[20];

    private InputStream musicStream;
    public Player muzikcalar;

    private GameCore splashScreen;
    FootballGameCanvas matchScreen;
    OptionsScreen musicPromptScreen;
    MenuCanvas mainMenu;
    OptionsCanvas settingsScreen;
    AboutCanvas aboutScreen;
    HelpScreen helpScreen;
    MainMenuCanvas instantPlayScreen;
    TournamentCanvas tournamentScreen;
    TournamentCanvas2 leagueScreen;
    RulesCanvas rulesScreen;
    TitleCanvas scoreScreen;

    public Taso3D2010sac() {
        oyunoynaniyor = false;
        yenioyunbasladi = false;
        turnuvaoynaniyor = false;
        // The splash canvas is built here but shown only in startApp().
        splashScreen = new GameCore(this);
    }

    public void startApp() {

        // startApp() runs at launch and again on each resume, and each run prepares a new player
        // and restarts the splash screen.
        muzikcalariHazirla();

        try {
            // Opening without create and reading record 1 only tests that the options exist; a
            // missing store or record lands in the catch, which creates the defaults.
            recordStore = RecordStore.openRecordStore("Secenekler", false);
            byte[] recData;
            int recLen;
            String sonuc = "";
            recData = recordStore.getRecord(1);
            recLen = recData.length;
            sonuc = new String(recData, 0, recLen);
            sonuc = null;
            recordStore.closeRecordStore();
        } catch (RecordStoreException e) {
            try {
                recordStore = RecordStore.openRecordStore("Secenekler", true);
                String sonuc;
                byte[]
                        recData;
                // One digit per option: music, effects, vibration, name. A '1' turns that option
                // off below.
                sonuc = "1000";
                // With '1000', music starts off while effects, vibration and name are on.
                recData = sonuc.getBytes();
                recordStore.addRecord(recData, 0, recData.length);
                recordStore.closeRecordStore();

            } catch (RecordStoreException ee) {
            }
        }

        try {
            recordStore = RecordStore.openRecordStore("Secenekler", false);
            byte[] recData;
            int recLen;
            String sonuc;
            recData = recordStore.getRecord(1);
            recLen = recData.length;
            sonuc = new String(recData, 0, recLen);
            recordStore.closeRecordStore();
            muzikdurumu = false;
            // Digits are read by position, so the record needs at least four characters.
            if (Integer.parseInt(sonuc.substring(0, 1)) == 0) {
                muzikdurumu = true;
            }
            efektdurumu = true;
            if (Integer.parseInt(sonuc.substring(1, 2)) == 1) {
                efektdurumu = false;
            }
            titresimdurumu = true;
            if (Integer.parseInt(sonuc.substring(2, 3)) == 1) {
                titresimdurumu = false;
            }
            isimdurumu = true;
            if (Integer.parseInt(sonuc.substring(3, 4)) == 1) {
                isimdurumu = false;
            }
        } catch (RecordStoreException e) {
            System.out.println("error1:" + e);

        }

        // The canvas is made current before restart() runs.
        splashScreen.setFullScreenMode(true);
        Display display = Display.getDisplay(this);
        display.setCurrent(splashScreen);
        splashScreen.restart();
    }

    public void muzikcalariHazirla() {

        try {
            // Any failure here is swallowed and can leave muzikcalar null; its users in HelpScreen
            // catch exceptions around it.
            musicStream = getClass().getResourceAsStream("/sesler/muzik.mid");
            muzikcalar = Manager.createPlayer(musicStream, "audio/midi");
            // realize() and prefetch() acquire the player's resources up front, so a later start()
            // has less to do before playing.
            muzikcalar.realize();
            muzikcalar.prefetch();
        } catch (Exception e) {
        }

    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }
}
