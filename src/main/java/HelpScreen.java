/*
 * Shows a paged, scrollable help text on a canvas, drawing each character as a cell cut from a
 * bitmap font image. load() must run before the screen is shown. It loads the images, fills the 25
 * paragraphs and calls layoutText(), which wraps them into the allwrap line array and records
 * where each of the four pages starts and how many lines it holds. paint() reads those page tables
 * and the scroll index to draw a window of lines, a page counter and arrow buttons whose look
 * shows whether more text lies that way. Keys, taps on the rectangles paint() stores in tusposxy,
 * and drags inside the text box move the page or scroll index and repaint. The exit key hands
 * control back to the main menu and drops the images.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HelpScreen extends Canvas {

    /**
     * Screen size is copied from the midlet, and every layout value below is derived from it.
     */
    private int ekranenigenisligi;
    private int ekranyuksekligi;
    /**
     * Text box rectangle: the left and top corner here, width and height below. paint() fills and
     * outlines it, and tusposxy[5] reuses it as the drag area.
     */
    private int kutusolkoscordinati;
    private int kutuustkoordinati;
    private int kutugenisligi;
    private int kutuyuksekligi;
    /**
     * Left x of the text is the box corner plus its inner padding, 40 at the defaults.
     */
    private int yazisoleszerlemekoordinatı;
    private int yazıustkoordinati;
    private int kutusolboslugu;
    private int yazigenisligi;
    /**
     * Vertical step between drawn lines in pixels, taller than the 15-pixel glyph height.
     */
    private int satirheight;
    /**
     * Index into allwrap of the first line shown. It is kept between the current page's first line
     * and that line plus the page's count minus the window size.
     */
    private int scrollindeksi;
    /**
     * Total wrapped lines written by layoutText(), separator lines included.
     */
    private int scrollyapilanyazisatirsayisi;
    /**
     * Lines the window shows. paint() recomputes it and clamps it to the total and to the current
     * page's count, and keyPressed() and pointerDragged() use the last painted value.
     */
    private int pencereyesigansatirsayisi;
    private int paragrafsayisi;
    private int satirkapasitesi;
    private int baslikyuksekligi;
    private int sayfasayisi;
    private int kacincisayfa;
    private int altbosluk;
    private int scroll;
    private int scroll_adim;
    private int scroll_esigi;
    /**
     * Paragraph index at which each of the four pages starts, matching the headings at detay[0],
     * [4], [7] and [11].
     */
    private int[] sayfasatirlari = new int[]{0, 4, 7, 11};
    private Image arkaplan;
    private Image font1;
    private Image font4;
    private Image tuslarresmi;
    private Taso3D2010sac orta = null;
    /**
     * Set when leaving for the main menu so hideNotify() leaves the music playing; only load()
     * clears it.
     */
    private boolean ortadankay;
    private boolean harfyukleniyor;
    private String help;
    /**
     * Source paragraphs. layoutText() cuts each one down as it wraps, so they must be refilled
     * before wrapping again.
     */
    private String[] detay;
    /**
     * Wrapped display lines, filled in order by layoutText().
     */
    private String[] allwrap;
    /**
     * Per page, the index in allwrap of its first line.
     */
    private int[] ilkyazi_sirasi;
    /**
     * Per page, the number of wrapped lines it holds, blank separators included.
     */
    private int[] sayfadakisatirsayilari;
    /**
     * Six hit rectangles stored as x, y, width, height: 0 and 1 are the up and down arrows, 2 and
     * 3 the left and right arrows, 4 the bottom-left area around the menu key, and 5 the text box.
     */
    private int[][] tusposxy;

    public HelpScreen(Taso3D2010sac midlet) {
        orta = midlet;
        ekranenigenisligi = orta.ekraneni;
        ekranyuksekligi = orta.ekranboyu;
        harfyukleniyor = false;
        paragrafsayisi = 25;
        sayfasayisi = 4;
        // 25 source paragraphs and room for at most 210 wrapped lines; at the 240-pixel width they
        // wrap into 203, blank separators included.
        detay = new String[paragrafsayisi];
        satirkapasitesi = 210;
        allwrap = new String[satirkapasitesi];
        kutusolkoscordinati = 20;
        kutuustkoordinati = 20;
        kutusolboslugu = 20;
        baslikyuksekligi = 60;
        altbosluk = 10;
        yazisoleszerlemekoordinatı = kutusolkoscordinati + kutusolboslugu;
        yazıustkoordinati = kutuustkoordinati + baslikyuksekligi;
        // The text area leaves the text margin on both sides: 240 - 2 * 40 = 160 pixels at the
        // default width.
        yazigenisligi = ekranenigenisligi - 2 * yazisoleszerlemekoordinatı;
        satirheight = 25;

        kutugenisligi = ekranenigenisligi - 40;
        kutuyuksekligi = ekranyuksekligi - 60;
        // With a 320-high screen the box is 260 high, so ((260 + 10) / 2 - 60 / 2) / 15 = (135 -
        // 30) / 15 = 7 lines, with integer division dropping any remainder.
        pencereyesigansatirsayisi = ((kutuyuksekligi + altbosluk)
                / 2 - baslikyuksekligi / 2) / orta.font1yuksekligi;
        ilkyazi_sirasi = new int[sayfasayisi];
        sayfadakisatirsayilari = new int[sayfasayisi];
        // Filled on every paint(), so before the first paint all rectangles are zero-sized and no
        // touch can hit them.
        tusposxy = new int[6][4];
        scroll_adim = 0;
        // A threshold of 1 makes every drag event inside the box act.
        scroll_esigi = 1;
    }

    public final void load() {
        // Clears the flag set by the previous exit to the menu, so hiding this screen stops the
        // music again.
        ortadankay = false;
        try {
            arkaplan = Image.createImage("/resimler/arkaplan.png");
            tuslarresmi = Image.createImage("/resimler/menusecim.png");
            font1 = Image.createImage(orta.font1resmi);
            font4 = Image.createImage(orta.font4resmi);
        } catch (IOException ioe) {
            // Any image failure leaves the remaining images unloaded and shows an alert with no
            // timeout in place of this screen.
            Alert alert = new Alert(
                    "Error:",
                    "Can't open image file.(1)",
                    null,
                    null);
            alert.setTimeout(Alert.FOREVER);
            Display.getDisplay(orta).setCurrent(alert);
        }
        help = "HELP";
        detay[0] = "Objective";
        detay[1] = "Are you ready for the new generation of mobile soccer gaming? Are you ready for console gameplay on your mobile? Are you ready for a real stadium atmosphere? Tournament Arena Soccer 3D is the unique java game, bringing you the lush football pitches in a real 3D environment.";
        detay[2] = "You can select a game type between two different game modes; instant play and tournament. Play a head-to-head game or enter into a season. It is an exciting competition!";
        detay[3] = "Select your team, select your opponent and then play to win your match!";
        detay[4] = "Instant Play Mode";
        detay[5] = "Do you want to play a quick head-to-head match against any opponent you desire? If so, choose Instant Play on main menu.";
        detay[6] = "Select your team between 36 nations and select your opponent. Then press Soft1. You can start to play the game after a short loading process. The standard game time is 5 minutes per half in Tournament Arena Soccer 2010.";
        detay[7] = "Tournament Mode";
        detay[8] = "Do you want to enter an exciting tournament against 15 exciting opponents? Press Tournament on main menu, then select New Tournament, your team and 15 opponents and press Soft1 key. The tournament will be started after the creation of the fixtures.";
        detay[9] = "Every week, you need to win your match in order to gain a higher rank in the competition. You can see a game tournament table and the latest results in the tournament menu. You can also check fixtures and results; and track your opponents.";
        detay[10] = "At the end of 15 weeks, the leading team will win the tournament. Try to play your best and win the tournament cup!";
        detay[11] = "Keys";
        detay[12] = "UP/2: Move Up";
        detay[13] = "DOWN/8: Move Down";
        detay[14] = "LEFT/4: Move Left";
        detay[15] = "RIGHT/6: Move Right";
        detay[16] = "1: Move Left-Up";
        detay[17] = "3: Move Right-Up";
        detay[18] = "7: Move Left-Down";
        detay[19] = "9: Move Right-Down";
        detay[20] = "5: Pass/Tackle";
        detay[21] = "*: Shoot/Change";
        detay[22] = "Soft1: Menu (in-game)";
        detay[23] = "Soft1: Forward(in menu)";
        detay[24] = "Soft2: Back(in menu)";

        // Wrapping consumes the detay strings, which is why they are reassigned just above on
        // every load.
        layoutText();
        harfyukleniyor = false;
        // Starts on the first page at its first line.
        kacincisayfa = 0;
        scrollindeksi = 0;
        repaint();
    }

    public final void paint(Graphics g) {

        // Recomputed on each paint so the clamps below start from the full window size.
        pencereyesigansatirsayisi = ((kutuyuksekligi + altbosluk)
                / 2 - baslikyuksekligi / 2) / orta.font1yuksekligi;

        if (scrollyapilanyazisatirsayisi < pencereyesigansatirsayisi) {
            pencereyesigansatirsayisi = scrollyapilanyazisatirsayisi;
        }
        // Clamping to the page's count keeps the window inside short pages: a page of 5 lines
        // shows 5 and cannot scroll.
        if (sayfadakisatirsayilari[kacincisayfa] < pencereyesigansatirsayisi) {
            pencereyesigansatirsayisi = sayfadakisatirsayilari[kacincisayfa];
        }

        // The hit rectangles follow the arrows drawn below. At width 240 the up arrow spans x 84
        // to 108 (120 - 12 - 24), the down arrow 132 to 156, the left arrow 36 to 60 and the right
        // arrow 180 to 204, all starting 32 pixels above the bottom.
        tusposxy[0][0] = (ekranenigenisligi >> 1) - 12 - 24;
        tusposxy[0][1] = ekranyuksekligi - 32;
        tusposxy[0][2] = 24;
        tusposxy[0][3] = 23;
        tusposxy[1][0] = (ekranenigenisligi >> 1) + 12;
        tusposxy[1][1] = ekranyuksekligi - 32;
        tusposxy[1][2] = 24;
        tusposxy[1][3] = 23;

        tusposxy[2][0] = (ekranenigenisligi >> 1) - 60 - 24;
        tusposxy[2][1] = ekranyuksekligi - 32;
        tusposxy[2][2] = 24;
        tusposxy[2][3] = 23;
        tusposxy[3][0] = (ekranenigenisligi >> 1) + 60;
        tusposxy[3][1] = ekranyuksekligi - 32;
        tusposxy[3][2] = 24;
        tusposxy[3][3] = 23;

        tusposxy[4][0] = 0;               // DokunmaBOXsol ilk kutu
        tusposxy[4][1] = ekranyuksekligi - 32;
        // The menu area is three 40-pixel columns wide, measured from the left edge.
        tusposxy[4][2] = 40 + 40 + 40;
        tusposxy[4][3] = 36;
        // The text box doubles as the drag area for pointerPressed() and pointerDragged().
        tusposxy[5][0] = kutusolkoscordinati;
        tusposxy[5][1] = kutuustkoordinati;
        tusposxy[5][2] = kutugenisligi;
        tusposxy[5][3] = kutuyuksekligi;

        // One extra tile per axis covers the remainder. For example, a 100-pixel tile on a
        // 240-pixel width gives 240 / 100 + 1 = 3 columns.
        for (int kops = 0; kops < ekranenigenisligi / arkaplan.getWidth() + 1; kops++) {
            for (int kopy = 0; kopy < ekranyuksekligi / arkaplan.getHeight() + 1; kopy++) {
                g.drawImage(arkaplan, kops * arkaplan.getWidth(), kopy * arkaplan.getHeight(), Graphics.LEFT | Graphics.TOP);
            }
        }
        g.setColor(0, 0, 0); //içini boşaltmak için
        g.fillRect(kutusolkoscordinati, kutuustkoordinati, kutugenisligi, kutuyuksekligi);

        g.setColor(96, 96, 96); //kenar çizmek için
        g.drawRect(kutusolkoscordinati, kutuustkoordinati, kutugenisligi, kutuyuksekligi);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.setColor(192, 192, 192); //font içini boyamak için
        int harfsirasi;
        int harfsutunu;


        // Each character's cell comes from its position in font1harfleri after upper-casing:
        // column = index % 55 and row = index / 55, so all 55 glyphs sit on row 0. The title is
        // centred: 'HELP' is 4 * 14 = 56 pixels wide, so it starts at (240 - 56) / 2 = 92.
        for (int i = 0, harfsatiri = 0; i < help.length(); i++) {    //gelen yazı boyunca
            //harf kodunu bularak onu resim olarak ekrana yaz
            harfsirasi = orta.font1harfleri.indexOf(help.substring(i, i + 1).toUpperCase());
            harfsutunu = harfsirasi % orta.font1satirindakiharfadedi;
            harfsatiri = harfsirasi / orta.font1satirindakiharfadedi;
            g.drawRegion(font1, harfsutunu * orta.font1genisligi, harfsatiri * orta.font1yuksekligi, orta.font1genisligi, orta.font1yuksekligi, 0, (ekranenigenisligi - help.length() * orta.font1genisligi) / 2 + i * orta.font1genisligi, kutuustkoordinati + 10, Graphics.LEFT | Graphics.TOP);
        }
        // Sum of the line counts of earlier pages, which is also where the current page starts in
        // allwrap, since pages are laid out one after another.
        int sayfabasi = 0;
        if (kacincisayfa > 0) {
            for (int ii = 0; ii < kacincisayfa; ii++) {
                sayfabasi += sayfadakisatirsayilari[ii];
            }
        }
        // Draws the window from scrollindeksi, one line every satirheight pixels starting 3 below
        // the text top, so line i lands at y = 80 + 25 * i + 3.
        for (int i = 0; i < pencereyesigansatirsayisi; i++) {
            if (scrollindeksi + i < satirkapasitesi) {
                for (int ii = 0, harfsatiri = 0; ii < allwrap[scrollindeksi + i].length(); ii++) {    //gelen yazı boyunca
                    harfsirasi = orta.font1harfleri.indexOf(allwrap[scrollindeksi + i].substring(ii, ii + 1).toUpperCase());
                    harfsutunu = harfsirasi % orta.font1satirindakiharfadedi;
                    harfsatiri = harfsirasi / orta.font1satirindakiharfadedi;
                    g.drawRegion(font1, harfsutunu * orta.font1genisligi, harfsatiri * orta.font1yuksekligi, orta.font1genisligi, orta.font1yuksekligi, 0, yazisoleszerlemekoordinatı + ii * orta.font1genisligi, yazıustkoordinati + i * satirheight + 3, Graphics.LEFT | Graphics.TOP); // yuksekten asagiya text
                }
            }
        }
        //Bottom line
        int ustoksatiri;
        int altoksatiri;
        //baskı sayısını yaz
        String sayfayazisi = (kacincisayfa + 1) + "/" + sayfasayisi;
        int sayfayazisi_x;
        int sayfayazisi_y;
        sayfayazisi_x = ekranenigenisligi - 50;
        sayfayazisi_y = kutuustkoordinati + 2 + 3;
        for (int ii = 0, harfsatiri = 0; ii < sayfayazisi.length(); ii++) {    //gelen sayı boyunca
            harfsirasi = orta.font4harfleri.indexOf(sayfayazisi.substring(ii, ii + 1).toUpperCase());
            harfsutunu = harfsirasi % orta.font4satirindakiharfadedi;
            harfsatiri = harfsirasi / orta.font4satirindakiharfadedi;
            g.drawRegion(font4, harfsutunu * orta.font4genisligi, harfsatiri * orta.font4yuksekligi, orta.font4genisligi, orta.font4yuksekligi, 0,
                    sayfayazisi_x + ii * orta.font4genisligi, sayfayazisi_y, Graphics.LEFT | Graphics.TOP);
        }

        //menu tuşu
        g.drawRegion(tuslarresmi, 0, 0, 24, 23, 0, 8 + 32, ekranyuksekligi - 4 - 4, Graphics.LEFT | Graphics.BOTTOM);


        // An arrow uses source row 69 when more text lies in its direction and row 92 otherwise.
        // Down counts as available while scrollindeksi is below the page end minus the window.
        ustoksatiri = 92;
        if (scrollindeksi > ilkyazi_sirasi[kacincisayfa]) {
            ustoksatiri = 69;
        }
        if (scrollindeksi < (sayfabasi + sayfadakisatirsayilari[kacincisayfa] - pencereyesigansatirsayisi)) {
            altoksatiri = 69;
        } else {
            altoksatiri = 92;
        }
        // The up and down arrows come from columns 0 and 24 of the key image and sit on either
        // side of the centre, anchored at their right and left edges 8 pixels above the bottom.
        g.drawRegion(tuslarresmi, 0, ustoksatiri, 24, 23, 0, (ekranenigenisligi >> 1) - 12, ekranyuksekligi - 4 - 4, Graphics.RIGHT | Graphics.BOTTOM);
        g.drawRegion(tuslarresmi, 24, altoksatiri, 24, 23, 0, (ekranenigenisligi >> 1) + 12, ekranyuksekligi - 4 - 4, Graphics.LEFT | Graphics.BOTTOM);



        // Row 23 marks an arrow that can act and row 46 one that cannot. The left arrow is active
        // after the first page and the right arrow until the last page.
        int soloksatiri = 46;
        int sagoksatiri = 23;
        if (kacincisayfa > 0 && kacincisayfa < sayfasayisi) {
            soloksatiri = 23;
        }
        if (kacincisayfa + 1 == sayfasayisi) {
            sagoksatiri = 46;
        }
        g.drawRegion(tuslarresmi, 24, soloksatiri, 24, 23, 0, (ekranenigenisligi >> 1) - 60, ekranyuksekligi - 4 - 4, Graphics.RIGHT | Graphics.BOTTOM);
        g.drawRegion(tuslarresmi, 0, sagoksatiri, 24, 23, 0, (ekranenigenisligi >> 1) + 60, ekranyuksekligi - 4 - 4, Graphics.LEFT | Graphics.BOTTOM);

    }

    /**
     * Wraps each paragraph into allwrap and records page boundaries along the way. It expects
     * detay to hold full paragraphs and overwrites allwrap from index 0.
     */
    private void layoutText() 
    {
        String sigankisim = null;
        // x stays 0, so each search for a break point starts from the first character.
        int x = 0;
        int sayfa = 0;
        scrollyapilanyazisatirsayisi = 0;
        for (int i = 0, gec_sayisi = 0, j_kopma = 0; i < paragrafsayisi; i++) //asıl yazı satırlarına boyunca gidiyor
        {
            // On reaching a page's first paragraph, notes where its lines begin and makes it the
            // page that later lines count toward.
            for (int k = 0; k < sayfasayisi; k++) {
                if (i == sayfasatirlari[k]) {
                    ilkyazi_sirasi[k] = scrollyapilanyazisatirsayisi;
                    sayfadakisatirsayilari[k] = 0;
                    sayfa = k;    //en son bulunan sayfa
                    break;
                }
            }

            gec_sayisi = 0;
            // Splits off heads while the rest is as wide as the text area or wider; with 14-pixel
            // glyphs against 160 pixels, that means any text of 12 or more characters.
            while (detay[i].length() * orta.font1genisligi >= yazigenisligi) {
                // kutuya sığan en uzun baş kısmı bul
                for (j_kopma = x; detay[i].substring(0, j_kopma).length() * orta.font1genisligi < yazigenisligi; j_kopma++) {
                }
                // The search stops at the first length whose width reaches the limit, so the head
                // is 12 characters here. The loop only runs on text at least that long, so the
                // substring stays in range.
                sigankisim = detay[i].substring(0, j_kopma);
                // Walks back from the head's end to its last space. For example, 'Select your
                // team, ...' has the head 'Select your ' with a space at index 11, so 'Select
                // your' becomes a line and 12 characters, the space included, are removed.
                for (int hh = sigankisim.length() - 1; hh > -1; hh--)
                {
                    // A head with no space at all is emitted whole and cut off as it is, splitting
                    // the word.
                    if (sigankisim.indexOf(" ") == -1) //yazının hiç boşluğu yoksa
                    {
                        allwrap[scrollyapilanyazisatirsayisi] = sigankisim;    //satır satır yerleştiriyor diziye
                        scrollyapilanyazisatirsayisi++;
                        sayfadakisatirsayilari[sayfa]++;
                        gec_sayisi += sigankisim.length();
                        break;
                    }
                    if (!sigankisim.substring(hh, hh + 1).equals(" ")) {
                        continue;
                    }
                    allwrap[scrollyapilanyazisatirsayisi] = sigankisim.substring(0, hh);
                    scrollyapilanyazisatirsayisi++;
                    sayfadakisatirsayilari[sayfa]++;
                    gec_sayisi += sigankisim.substring(0, hh).length() + 1;

                    break;
                }
                // Drops what was emitted; the while test then decides whether the rest still needs
                // splitting.
                detay[i] = detay[i].substring(gec_sayisi, detay[i].length());
                gec_sayisi = 0;
            }
            // Whatever remains, now narrower than the text area, ends the paragraph.
            allwrap[scrollyapilanyazisatirsayisi] = detay[i];
            scrollyapilanyazisatirsayisi++;
            sayfadakisatirsayilari[sayfa]++;
            // son sayfanın başlığına kadar paragraflar arasına boş satır
            if (i < sayfasatirlari[sayfasayisi - 1] + 1) {
                allwrap[scrollyapilanyazisatirsayisi] = " ";
                scrollyapilanyazisatirsayisi++;
                sayfadakisatirsayilari[sayfa]++;
            }

        }

    }

    /*
     * Keyboard events.
     */
    protected final void keyPressed(int keyCode) {

        // Game actions let the arrow and fire keys work through the device's own mapping, while
        // the soft key is compared as a raw code.
        int eylem = getGameAction(keyCode);


        // Exit: the left soft key, the star key or fire all return to the main menu.
        if (keyCode == orta.solSoftTusu || keyCode == '*' || eylem == Canvas.FIRE) {
            // Set first so the hideNotify() that follows the display change keeps the music
            // playing.
            ortadankay = true;
            orta.mainMenu.transitioning = true;
            orta.mainMenu.initialize();            
            orta.mainMenu.setFullScreenMode(true);
            Display.getDisplay(orta).setCurrent(orta.mainMenu);
            // The images are dropped once the menu is current. paint() draws from them, so load()
            // has to run again before this screen is shown.
            arkaplan = null;
            tuslarresmi = null;
            font1 = null;
            font4 = null;


        } else {
            // Left and right change page and jump to that page's first line. Up and down scroll
            // within the page, between its first line and first + count - window.
            switch (eylem) {
                case Canvas.RIGHT:
                    kacincisayfa++;
                    // Clamped at the last page, so pressing right again there redraws that page
                    // from its top.
                    if (kacincisayfa >= sayfasayisi) {
                        kacincisayfa = sayfasayisi - 1;
                    }
                    scrollindeksi = ilkyazi_sirasi[kacincisayfa];
                    repaint();
                    break;
                case Canvas.LEFT:
                    kacincisayfa--;
                    if (kacincisayfa < 0) {
                        kacincisayfa = 0;
                    }
                    scrollindeksi = ilkyazi_sirasi[kacincisayfa];
                    repaint();
                    break;
                case Canvas.UP:                    
                    scrollindeksi--;
                    // Stepping past or landing on the first line both end at the first line, so
                    // the index never leaves the page upward.
                    if (scrollindeksi <= ilkyazi_sirasi[kacincisayfa]) {
                        scrollindeksi = ilkyazi_sirasi[kacincisayfa];
                    }
                    repaint();                    
                    break;
                case Canvas.DOWN:                    
                    scrollindeksi++;
                    // The step is undone past the last start that still fills the window. For
                    // example, a first line of 40, 30 lines and a 7-line window allow at most 63.
                    if (scrollindeksi > (ilkyazi_sirasi[kacincisayfa] + sayfadakisatirsayilari[kacincisayfa] - pencereyesigansatirsayisi)) {
                        scrollindeksi--;
                    }
                    repaint();                    
                    break;
                default:
                    break;
            }
        }
    }

    protected final void pointerPressed(int x, int y) {
        int tusnum = 0;
        // Checks the five button rectangles, skipping the text box at index 5. A hit becomes a key
        // press with the code at the same index, -1 to -5, handled by keyPressed().
        for (tusnum = 0; tusnum < tusposxy.length - 1; tusnum++) {            
            if (x < tusposxy[tusnum][0] || x >= tusposxy[tusnum][0] + tusposxy[tusnum][2]) {
                continue;
            }            
            if (y < tusposxy[tusnum][1] || y >= tusposxy[tusnum][1] + tusposxy[tusnum][3]) {
                continue;
            }            
            System.out.println("TUSA BASILDI, tusno:" + tusnum);
            keyPressed(new int[]{-1, -2, -3, -4, -5}[tusnum]);
            return;
        }
        // A touch inside the text box instead records its y as the reference point for dragging.
        tusnum = 0;
        if (x < tusposxy[tusnum + 5][0] || x >= tusposxy[tusnum + 5][0] + tusposxy[tusnum + 5][2]) {            
        } else if (y < tusposxy[tusnum + 5][1] || y >= tusposxy[tusnum + 5][1] + tusposxy[tusnum + 5][3]) {            
        } else {            
            scroll = y;
        }
    }

    protected final void pointerDragged(int x, int y) {
        // Drags outside the text box are ignored, even when the press started inside it.
        if (x < tusposxy[5][0] || x >= tusposxy[5][0] + tusposxy[5][2]) {
            return;
        }
        if (y < tusposxy[5][1] || y >= tusposxy[5][1] + tusposxy[5][3]) {
            return;
        }
        // A counter against scroll_esigi lets only every n-th drag event scroll; with the
        // threshold at 1, each one does.
        scroll_adim++;
        if (scroll_adim >= scroll_esigi) {
            scroll_adim = 0;
            // The direction is measured from the press point, not the previous event, so while the
            // finger stays above where it pressed, each drag event scrolls one more line down the
            // text.
            if (y < scroll) {
                // Scrolling down only happens on pages with more lines than fit the box, (260 - 60
                // - 10) / 25 = 7 at the default size, and only until the last full window is
                // reached.
                if (sayfadakisatirsayilari[kacincisayfa] > (kutuyuksekligi - baslikyuksekligi - altbosluk) / satirheight) {
                    if ((scrollindeksi) < ((ilkyazi_sirasi[kacincisayfa] + sayfadakisatirsayilari[kacincisayfa]) - pencereyesigansatirsayisi)) {
                        scrollindeksi++;
                        repaint();
                    }
                }
                return;
            }
            // Any drag at or below the press point scrolls back up, stopping at the page's first
            // line.
            if (scrollindeksi > ilkyazi_sirasi[kacincisayfa]) {
                scrollindeksi--;
                repaint();
            }
        }
    }

    protected final void showNotify() 
    {
        // Restarts the music on every return to this screen when it is enabled. A loop count of -1
        // repeats it endlessly, and any player error, a null player included, is ignored.
        if (orta.muzikdurumu)
        {
        	try {
                orta.muzikcalar.setLoopCount(-1);
                orta.muzikcalar.start();
                orta.muzikdurumu = true;
            } catch (Exception err) {
            }
        }
        repaint();
    }

    protected final void hideNotify() {
        // Stops the music only when the screen is hidden for a reason other than the exit to the
        // main menu, which keeps it playing.
        if (ortadankay == false) {
            if (orta.muzikdurumu&&ortadankay==false) 
            {
            	try {
                    orta.muzikcalar.stop();
                } catch (Exception err) {
                }
            }
            ortadankay = false;
        }
    }
}
