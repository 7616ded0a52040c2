/*
 * Shows a startup screen with a logo, flags and a music prompt, and can also draw a one-item
 * language selector, depending on screenState. The constructor sets up the single option and
 * starts in the logo state. initialize() finds the soft-key codes and then paints. paint() reloads
 * its images on each call, tiles the background and draws text glyph by glyph from a bitmap font
 * whose metrics come from the midlet. Key presses choose music on or off, move the selection or
 * cycle a value. Outside the options state, a choice starts music if wanted and hands the display
 * to a new MenuCanvas.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class OptionsScreen extends Canvas {

	private Taso3D2010sac midlet = null;
	private int languageCount = 0;
	private int[] optionMaxValues = null;
	private int[] optionValues = null;

	private int itemCount;
	private int screenWidth;
	private int screenHeight;
	private boolean screenChangePending;
	private int screenState;
	private String[] menuTitles;

	private String[] languageNames;

	private int textX;
	private int lineSpacing;
	private int visibleRows;
	private int selectedIndex;
	private int scrollOffset;

	private Image backgroundImage;
	private Image logoImage;
	private Image font1;
	private Image menuSelect;
	private Image flags;

	private static final int SCREEN_OPTIONS = 0x0000;
	private static final int SCREEN_LOGO = 0x0001;

	/**
	 * Static and reallocated by each constructor; row i holds the left x and top y of a 120x36 tap
	 * area, with row 0 for the left soft key and row 1 for the right, in the same order
	 * pointerPressed uses.
	 */
	private static int[][] buttonBounds = null;

	public OptionsScreen(Taso3D2010sac midlet) {

		this.midlet = midlet;
		buttonBounds = new int[2][2];
		itemCount = 1;
		screenState = SCREEN_LOGO;
		screenWidth = midlet.ekraneni;
		screenHeight = midlet.ekranboyu;
		languageCount = 8;
		menuTitles = new String[itemCount];
		menuTitles[0] = "Language";
		languageNames = new String[languageCount];
		languageNames[0] = "English";
		languageNames[1] = "French";
		languageNames[2] = "Italian";
		languageNames[3] = "German";
		languageNames[4] = "Russian";
		languageNames[5] = "Turkish";
		languageNames[6] = "Spanish";
		languageNames[7] = "Portuguese";
		optionMaxValues = new int[itemCount];
		optionValues = new int[itemCount];
		// Sets the wrap point for LEFT and RIGHT, so the language index cycles through 0..7.
		optionMaxValues[0] = languageCount;
		lineSpacing = 2;
		selectedIndex = 0;
		scrollOffset = 0;

	}

	public final void initialize() {

		// getKeyName throws for codes the device does not map, so the counter stays at 1 only for
		// valid codes. A name with "SOFT" in it goes to the left key if it has "1" or "L", and
		// otherwise to the right key if it has "2" or "R"; a later matching code overwrites an
		// earlier one.
		for (int i = -127; i < 127; i++) {
			int tusarray = 0;

			try {
				tusarray++;
				getKeyName(i);

			} catch (Exception ee) {
				tusarray--;

			}

			if (tusarray > 0) {

				if (getKeyName(i).toUpperCase().indexOf("SOFT") >= 0) {

					if ((getKeyName(i).indexOf("1") >= 0) || (getKeyName(i).indexOf("L") >= 0)) {
						this.midlet.solSoftTusu = i;

					} else if ((getKeyName(i).indexOf("2") >= 0) || (getKeyName(i).indexOf("R") >= 0)) {
						this.midlet.sagSoftTusu = i;
					}
				}
			}
		}

		screenChangePending = false;

		// Starts the language choice at index 0, which is "English".
		optionValues[0] = 0;

		repaint();
		serviceRepaints();

	}

	public final void paint(Graphics g) {
		// Size is read again on each paint, since full-screen mode can change it after
		// construction.
		screenWidth = getWidth();
		screenHeight = getHeight();

		try {
			// Images are loaded on every paint; if any load fails, an alert that never times out
			// replaces this screen and nothing is drawn.
			backgroundImage = Image.createImage("/resimler/arkaplan.png");
			logoImage = Image.createImage("/resimler/ilkresim.png");
			font1 = Image.createImage("/resimler/font1.png");
			menuSelect = Image.createImage("/resimler/menusecim.png");
			flags = Image.createImage("/resimler/ilkresim_bayraklar.png");
		} catch (IOException ex) {
			Display d = Display.getDisplay(midlet);
			Alert a = new Alert("Error:", "Can't open image file.(1)", null, null);
			a.setTimeout(Alert.FOREVER);
			d.setCurrent(a);
			return;
		}

		buttonBounds[0][0] = 0;
		// Both tap areas sit 36 px above the bottom edge: the left one starts at x 0 and the right
		// one at width - 120, using the midlet's stored size rather than getWidth().
		buttonBounds[0][1] = midlet.ekranboyu - 36;

		buttonBounds[1][0] = midlet.ekraneni - 120;
		buttonBounds[1][1] = midlet.ekranboyu - 36;

		String text = "";

		g.setColor(118, 118, 118);
		g.fillRect(0, 0, screenWidth, screenHeight);

		// One extra tile per axis covers the remainder, e.g. a 240 px width with 64 px tiles gives
		// 240/64+1 = 4 columns, or 256 px.
		for (int i = 0; i < (screenWidth / backgroundImage.getWidth()) + 1; i++) {
			for (int j = 0; j < (screenHeight / backgroundImage.getHeight()) + 1; j++) {
				g.drawImage(backgroundImage, i * backgroundImage.getWidth(), j * backgroundImage.getHeight(), Graphics.LEFT | Graphics.TOP);
			}
		}

		if (screenState == SCREEN_OPTIONS) {
			int height = (screenHeight - 30) - 21;
			int leftMargin = 0;

			int topMargin = 20 + ((midlet.font1yuksekligi + lineSpacing) << 1) - 15;

			// Each item takes three line heights. With font height 10, spacing 2 and height 320:
			// height = 269, topMargin = 20+24-15 = 29, rows = 235/36 = 6, which is then clamped to
			// itemCount, 1.
			visibleRows = (height - topMargin - 5) / ((midlet.font1yuksekligi + lineSpacing) * 3);

			if (visibleRows > itemCount) {
				visibleRows = itemCount;
			}

			int row;
			String valueText;
			int c;
			for (row = 0; row < visibleRows; row++) {

				// Centres the title, e.g. "Language" at 8 px per glyph on a 240 px screen gives
				// (240-64)/2 = 88.
				textX = (screenWidth - (menuTitles[row + scrollOffset].length() * midlet.font1genisligi)) / 2;

				for (c = 0; c < menuTitles[row + scrollOffset].length(); c++) {

					// A glyph is found by the uppercase character's index in the midlet's letter
					// string: column = index % letters per row, row = index / letters per row, so
					// index 13 with 10 per row maps to column 3, row 1.
					int glyphColumn = midlet.font1harfleri.indexOf(menuTitles[row + scrollOffset].substring(c, c + 1).toUpperCase()) % midlet.font1satirindakiharfadedi;
					int glyphRow = midlet.font1harfleri.indexOf(menuTitles[row + scrollOffset].substring(c, c + 1).toUpperCase()) / midlet.font1satirindakiharfadedi;

					g.drawRegion(font1, glyphColumn * midlet.font1genisligi, glyphRow * midlet.font1yuksekligi, midlet.font1genisligi, midlet.font1yuksekligi, 0, textX + (c * midlet.font1genisligi), screenHeight / 2, Graphics.LEFT | Graphics.TOP);
				}

				valueText = languageNames[optionValues[row + scrollOffset]];

				// Brackets mark the selected row as the one that LEFT and RIGHT will change.
				if (row + scrollOffset == selectedIndex) {
					valueText = "< " + valueText + " >";
				}

				textX = (screenWidth - (valueText.length() * midlet.font1genisligi)) / 2;

				for (c = 0; c < valueText.length(); c++) {

					int glyphColumn = midlet.font1harfleri.indexOf(valueText.substring(c, c + 1).toUpperCase()) % midlet.font1satirindakiharfadedi;
					int glyphRow = midlet.font1harfleri.indexOf(valueText.substring(c, c + 1).toUpperCase()) / midlet.font1satirindakiharfadedi;

					// Value text is drawn 12 px below the title, which is at mid-screen.
					g.drawRegion(font1, glyphColumn * midlet.font1genisligi, glyphRow * midlet.font1yuksekligi, midlet.font1genisligi, midlet.font1yuksekligi, 0, textX + (c * midlet.font1genisligi), (screenHeight / 2) + 12, Graphics.LEFT | Graphics.TOP);
				}
			}

			text = "Ok";

			// Adds one glyph width per character, so nk ends as length times width before
			// centring.
			int nk = 0;
			for (int k = 0; k < text.length(); k++) {
				nk += midlet.font1genisligi;
			}

			nk = (screenWidth - nk) / 2;

			for (int l = 0; l < text.length(); l++) {
				int k = midlet.font1harfleri.indexOf(text.substring(l, l + 1).toUpperCase()) % midlet.font1satirindakiharfadedi;
				int m = midlet.font1harfleri.indexOf(text.substring(l, l + 1).toUpperCase()) / midlet.font1satirindakiharfadedi;

				g.drawRegion(font1, k * midlet.font1genisligi, m * midlet.font1yuksekligi, midlet.font1genisligi, midlet.font1yuksekligi, 0, nk + (l * midlet.font1genisligi), screenHeight - (midlet.font1genisligi << 1), Graphics.LEFT | Graphics.TOP);
			}

		} else if (screenState == SCREEN_LOGO) {
			// References are dropped after use in the logo state; the next paint loads them again
			// anyway.
			backgroundImage = null;

			g.drawImage(logoImage, screenWidth >> 1, (screenHeight >> 1) - 20, Graphics.HCENTER | Graphics.BOTTOM);

			g.drawImage(flags, screenWidth >> 1, (screenHeight >> 1) - 18, Graphics.HCENTER | Graphics.TOP);

			logoImage = null;
			flags = null;
			text = "Enable music?";
			int n = 0;

			for (int k = 0; k < text.length(); k++) {
				n += midlet.font1genisligi;
			}
			n = (screenWidth - n) / 2;

			int o = 0;
			for (int l = 0; l < text.length(); l++) {
				o = midlet.font1harfleri.indexOf(text.substring(l, l + 1).toUpperCase());

				int k = o % midlet.font1satirindakiharfadedi;
				int m = o / midlet.font1satirindakiharfadedi;

				g.drawRegion(font1, k * midlet.font1genisligi, m * midlet.font1yuksekligi, midlet.font1genisligi, midlet.font1yuksekligi, 0, n + (l * midlet.font1genisligi), screenHeight - (midlet.font1genisligi * 3),
						Graphics.LEFT | Graphics.TOP);
			}

			font1 = null;

			// The two soft-key icons sit 40 px in from each side.
			g.drawRegion(menuSelect, 0, 0, 24, 23, 0, 40, screenHeight - 8, Graphics.BOTTOM | Graphics.LEFT);
			g.drawRegion(menuSelect, 24, 0, 24, 23, 0, screenWidth - 40, screenHeight - 8, Graphics.BOTTOM | Graphics.RIGHT);

			menuSelect = null;

		}

	}

	protected final void keyPressed(int i) {

		// Code 35 is the '#' key and 42 is '*' (Canvas.KEY_POUND and KEY_STAR): '#' or the right
		// soft key declines music, while '*', FIRE or the left soft key accepts it.
		int gameAction = getGameAction(i);

		if ((i == midlet.sagSoftTusu) || (i == 35)) {// back

			midlet.muzikdurumu = false;
			screenChangePending = true;
		} else if ((i == midlet.solSoftTusu) || ((i == 42) || (gameAction == Canvas.FIRE))) {
			midlet.muzikdurumu = true;
			screenChangePending = true;
		} else {
			switch (gameAction) {
			case Canvas.UP:
				// Clamps at the first item and scrolls up when the selection moves above the
				// visible window.
				selectedIndex--;

				if (selectedIndex < 0)
					selectedIndex = 0;

				if (selectedIndex < scrollOffset)
					scrollOffset--;

				repaint();
				break;

			case Canvas.DOWN:
				selectedIndex++;

				if (selectedIndex > itemCount - 1)
					selectedIndex = itemCount - 1;

				if (selectedIndex >= scrollOffset + visibleRows)
					scrollOffset++;

				repaint();
				break;

			case Canvas.LEFT:
				// Wraps downward, so 0 becomes optionMaxValues - 1, which is 7 for the language.
				optionValues[selectedIndex]--;

				if (optionValues[selectedIndex] < 0)
					optionValues[selectedIndex] = optionMaxValues[selectedIndex] - 1;

				repaint();
				break;

			case Canvas.RIGHT:
				// Wraps upward, so 7 becomes 0.
				optionValues[selectedIndex]++;

				if (optionValues[selectedIndex] > optionMaxValues[selectedIndex] - 1)
					optionValues[selectedIndex] = 0;

				repaint();
				break;

			default:

				break;
			}
		}

		// Only in the logo state does a choice leave this screen. A loop count of -1 makes the
		// player repeat without end, and a failure to start it is ignored so the menu still opens.
		if (screenState != SCREEN_OPTIONS && (screenChangePending))// gecis
		{

			if (midlet.muzikdurumu) {
				try {
					midlet.muzikcalar.setLoopCount(-1);
					midlet.muzikcalar.start();
					midlet.muzikdurumu = true;
				} catch (Exception e) {
				}
			}

			midlet.mainMenu = new MenuCanvas(midlet);
			midlet.mainMenu.setFullScreenMode(true);
			midlet.mainMenu.initialize();
			Display.getDisplay(midlet).setCurrent(midlet.mainMenu);
			// The flag is set only after the new menu has been initialized and made current.
			midlet.mainMenu.transitioning = true;
		}
	}

	protected final void pointerPressed(int x, int y) {
		// Order matches buttonBounds rows, so a tap in row 0 acts as the left soft key.
		int buttons[] = { midlet.solSoftTusu, midlet.sagSoftTusu };

		for (int i = 0; i < buttonBounds.length; i++) {
			// The first matching area wins. On a 240x320 screen the right area covers x 120..239
			// and y 284..319, so a tap at (200,300) acts as the right soft key and declines music.
			if (x >= buttonBounds[i][0]
					&& x < buttonBounds[i][0] + 120
					&& y >= buttonBounds[i][1]
					&& y < buttonBounds[i][1] + 36) {
				keyPressed(buttons[i]);
				return;
			}
		}
	}
}
