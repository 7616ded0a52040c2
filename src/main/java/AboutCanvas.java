/*
 * Shows a full-screen about page: a tiled background, a framed panel, a centred title and seven
 * fixed text lines drawn glyph by glyph from a bitmap font, plus a "Visit Website" label at the
 * bottom left. prepare() must be called before the screen is shown, because it arms the image
 * loading that the next paint performs. Key and touch input either open a web page and end the
 * midlet, or hand control back to the main menu canvas. showNotify and hideNotify resume or pause
 * the midlet's shared music player, and the leaving flag keeps the music running across the switch
 * back to the menu.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AboutCanvas extends Canvas {

	/**
	 * Loaded lazily in paint and set to null when returning to the menu, so prepare() must re-arm
	 * loading before the next showing.
	 */
	private Image backgroundImage;
	private Image fontImage;
    private Image menuImage;
	private int screenWidth, screenHeight;
    /**
     * Two bottom-corner hit rectangles, each 120 by 36 pixels, stored as {x, y}. Row 0 is the left
     * corner and row 1 the right, matching the order of keyCodes in pointerPressed.
     */
    private int[][] touchAreas;
	private Taso3D2010sac midlet=null;
	private boolean redrawPending;
	private boolean needsInit;
    /**
     * Set just before switching to the main menu so hideNotify leaves the music playing;
     * hideNotify clears it again.
     */
    private boolean leaving;
    /**
     * Must match the number of entries paint writes into aboutLines.
     */
    private int aboutLineCount;

	public AboutCanvas(Taso3D2010sac midlet) {
		
        this.midlet=midlet;
        // Screen size is copied once here; paint uses these copies, while the touch areas read the
        // midlet's values directly.
        screenWidth = this.midlet.ekraneni;
		screenHeight = this.midlet.ekranboyu;
		redrawPending = false;
        aboutLineCount = 7;
        touchAreas = new int[2][2];
	}

    /**
     * Arms one-time loading and touch-area setup for the next paint, and clears any leftover
     * leaving flag.
     */
    public final void prepare() {
        leaving = false;
        needsInit = true;
		repaint();
	}

	public final void paint(Graphics g) {
		
		if (needsInit) {
    		//load images
    		try {              
    			// If any image fails to load, an alert replaces this screen and paint returns
    			// without drawing; needsInit stays true, so a later paint retries the loading.
    			backgroundImage = Image.createImage("/resimler/arkaplan.png");
    			fontImage = Image.createImage(midlet.font1resmi);
                menuImage = Image.createImage("/resimler/menusecim.png");
    		} catch (IOException e) {
    			Alert exceptionAlert = null;
    			exceptionAlert = new Alert("Error:","Can't open image file.(1)",null,null);
    			exceptionAlert.setTimeout(Alert.FOREVER);
    			Display.getDisplay(midlet).setCurrent(exceptionAlert);
    			return;
    		}

            // Both areas sit 36 pixels above the bottom edge. On a 240x320 screen they start at
            // (0, 284) and (120, 284).
            touchAreas[0][0] = 0; touchAreas[0][1] = midlet.ekranboyu - 36;
            touchAreas[1][0] = midlet.ekraneni - 120; touchAreas[1][1] = midlet.ekranboyu - 36;
		}
        // One extra tile per axis covers the remainder. With a 240-pixel-wide screen and a
        // 100-pixel tile, 240/100+1 = 3 columns are drawn, at x 0, 100 and 200.
        for (int x = 0;x < screenWidth / backgroundImage.getWidth() + 1;x++) {
            for (int y = 0;y < screenHeight / backgroundImage.getHeight() + 1;y++) {
                g.drawImage(backgroundImage, x * backgroundImage.getWidth(), y * backgroundImage.getHeight(), Graphics.LEFT|Graphics.TOP);
            }
        }
     g.drawRegion(menuImage, 24, 0, 24, 23, 0, screenWidth-40, screenHeight-8, Graphics.RIGHT|Graphics.BOTTOM);

    int screenMargin = 20;
    int mw = screenWidth - 2 * screenMargin;
    // The panel keeps a 20-pixel margin on the left, right and top, and a 40-pixel margin at the
    // bottom for the soft-key labels.
    int mh = screenHeight - 3 * screenMargin;

    g.fillRect(screenMargin, screenMargin, mw, mh);
	g.setColor(96,96,96);
	g.drawRect(screenMargin, screenMargin, mw, mh);

    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
    g.setColor(192,192,192);
	int charOffset = 0;
	int glyphInRow = 0;
    int nameY = 0;
    int glyphRow = 0;
    String aboutTitle = "ABOUT";
    String[] aboutLines = new String[aboutLineCount];
    aboutLines[0] = "Published by";
    aboutLines[1] = "PublisherSite.example";
    aboutLines[2] = " ";
    aboutLines[3] = "Developed by";
    aboutLines[4] = "DeveloperSite.example";
    aboutLines[5] = " ";
    aboutLines[6] = "Copyright 2010";

    // Centres the title. For example, 5 glyphs 12 pixels wide on a 240-pixel screen give
    // (240-60)/2 = 90.
    charOffset = (screenWidth - aboutTitle.length() * midlet.font1genisligi) / 2;
    for (int cc = 0; cc < aboutTitle.length(); cc++) {
        // The glyph's position in the font character string is split into a sheet row and column.
        // With 10 glyphs per row, index 23 gives row 2 and column 3.
        glyphRow = midlet.font1harfleri.indexOf(aboutTitle.substring(cc,cc+1).toUpperCase()) / midlet.font1satirindakiharfadedi;
        glyphInRow = midlet.font1harfleri.indexOf(aboutTitle.substring(cc,cc+1).toUpperCase()) % midlet.font1satirindakiharfadedi;
        g.drawRegion(fontImage,glyphInRow * midlet.font1genisligi,glyphRow * midlet.font1yuksekligi,midlet.font1genisligi,midlet.font1yuksekligi,0,charOffset + cc * midlet.font1genisligi,screenMargin + 10,Graphics.LEFT|Graphics.TOP);
    }
    for (int ee = 0;ee < aboutLineCount;ee++) {
        charOffset = 0;
        // Text lines start 60 pixels below the panel top, are spaced one glyph height plus 10
        // pixels apart, and are left aligned 20 pixels inside the panel.
        nameY = (screenMargin + 60) + (midlet.font1yuksekligi + 10) * ee;

        for (int cc = 0; cc < aboutLines[ee].length(); cc++) {
            glyphRow = midlet.font1harfleri.indexOf(aboutLines[ee].substring(cc,cc+1).toUpperCase()) / midlet.font1satirindakiharfadedi;
            glyphInRow = midlet.font1harfleri.indexOf(aboutLines[ee].substring(cc,cc+1).toUpperCase()) % midlet.font1satirindakiharfadedi;
            g.drawRegion(fontImage,glyphInRow * midlet.font1genisligi,glyphRow * midlet.font1yuksekligi,midlet.font1genisligi,midlet.font1yuksekligi,0,screenMargin + 20 + cc * midlet.font1genisligi,nameY,Graphics.LEFT|Graphics.TOP);
        }
    }
    String visiting = "Visit Website";
    for (int cc = 0; cc < visiting.length(); cc++) {
        glyphRow = midlet.font1harfleri.indexOf(visiting.substring(cc,cc+1).toUpperCase()) / midlet.font1satirindakiharfadedi;
        glyphInRow = midlet.font1harfleri.indexOf(visiting.substring(cc,cc+1).toUpperCase()) % midlet.font1satirindakiharfadedi;
        // Bottom-anchored at screenHeight-2, so the label sits in the left-hand soft-key corner,
        // matching touch area 0.
        g.drawRegion(fontImage,glyphInRow * midlet.font1genisligi,glyphRow * midlet.font1yuksekligi,midlet.font1genisligi,midlet.font1yuksekligi,0,2+cc * midlet.font1genisligi,screenHeight-2,Graphics.LEFT|Graphics.BOTTOM);
    }

    
		// needsInit is cleared only after a full draw, so later repaints reuse the loaded images.
		if (needsInit) {
            redrawPending = false;
			needsInit=false;
		}		
	}

    protected final void keyPressed(int keyCode) {
        int gameAction = getGameAction(keyCode);

        // Opens the web page and then ends the midlet. Any exception is ignored, which leaves this
        // screen showing.
        if ((keyCode == midlet.solSoftTusu)||(keyCode == KEY_STAR)) {
            try {  
                midlet.platformRequest("http://www.publishersite.example");
                midlet.destroyApp(true);
                midlet.notifyDestroyed();
                
            } catch (Exception ee) {  }
        }
		
        if ((keyCode == midlet.sagSoftTusu)||(keyCode == KEY_POUND)) {
			backgroundImage = null;
			fontImage = null;
            leaving = true;
			midlet.mainMenu.initialize();
			midlet.mainMenu.setFullScreenMode(true);
			Display.getDisplay(midlet).setCurrent(midlet.mainMenu);
            // This is set after initialize(), which clears the flag, so it is still true when the
            // menu's showNotify runs and that method skips restarting the music.
            midlet.mainMenu.transitioning = true;
            needsInit = true;
        }

		// FIRE takes the same path back to the menu as the right soft key.
		switch (gameAction) {
			case Canvas.FIRE:
				backgroundImage = null;
				fontImage = null;
                leaving = true;
				midlet.mainMenu.initialize();
				midlet.mainMenu.setFullScreenMode(true);
				Display.getDisplay(midlet).setCurrent(midlet.mainMenu);
                midlet.mainMenu.transitioning = true;
                needsInit = true;
                break;
		}
	}

    protected final void pointerPressed(int px, int py) {
        int[] keyCodes = { midlet.solSoftTusu, midlet.sagSoftTusu, };
        int i;

        for (i = 0;i < touchAreas.length;i++) {
            // Each hit test is half-open on both axes. The first matching area is forwarded as the
            // corresponding soft-key press.
            if ( (px >= touchAreas[i][0]) && (px < touchAreas[i][0] + 120) && (py >= touchAreas[i][1]) && (py < touchAreas[i][1] + 36) ) {
                keyPressed(keyCodes[i]);
                return;
            }
        }
   }

	protected final void showNotify() {
        if (midlet.muzikdurumu == true) {
            try { 
                
                // A loop count of -1 makes the player repeat indefinitely.
                midlet.muzikcalar.setLoopCount(-1);
                midlet.muzikcalar.start();
                midlet.muzikdurumu = true;
                
            } catch (Exception ee) {  }
        }

    	repaint();
	
	}

	protected final void hideNotify() {
        // Music is stopped only when the screen is hidden for a reason other than the hand-off to
        // the main menu.
        if (midlet.muzikdurumu == true) { if (!leaving) { try { midlet.muzikcalar.stop(); } catch (Exception ee) {  } } }
        leaving = false;
	}

}
