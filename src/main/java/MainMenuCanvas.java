/*
 * Runs the match setup menu. initialize() loads the images, fills four rows (two team pickers
 * built from TeamData, plus a stadium row and a time row with one value each) and resets the
 * picks; paint() then draws each row as a label over its value and recomputes the touch rectangles
 * on every frame. Up and down move between the two team rows, left and right cycle the chosen
 * value with wrap-around, the left soft key or FIRE starts a match, and the right soft key leaves.
 * In instant play mode the team picks come from teamIndices and navigation keys do nothing. The
 * shared music player is resumed or stopped in showNotify and hideNotify, and the transitioning
 * and leaving flags suppress those calls during screen hand-offs.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuCanvas extends Canvas{
	

    private Taso3D2010sac midlet = null;	
	private Image backgroundImage;
	private Image fontImage;
    private Image menuImage;
	/**
	 * Index of the first row drawn. initialize() does not reset it, so it persists across
	 * initializations.
	 */
	private int scrollOffset;
	/**
	 * visibleCount is recomputed in paint from the screen height and capped at itemCount.
	 */
	private int visibleCount, itemCount;
	private int screenWidth, screenHeight;
    /**
     * Character length of the longest team name. It places the left and right arrow hit areas just
     * outside the widest value.
     */
    private int maxValueLength;
	private int selectedIndex;
	/**
	 * Number of values per row; this is the wrap bound for left and right.
	 */
	private int[] optionCounts;
	/**
	 * Per-row index into optionValues. The field is static, so every instance shares it.
	 */
	private static int[] selections;
	private int lineGap;
    /**
     * While true, showNotify skips the music restart and the repaint. initialize() resets it to
     * false.
     */
    public boolean transitioning;
    public boolean instantPlay;
    /**
     * Six rectangles stored as {x, y, width, height}: 0 and 1 are the soft-key corners, 2 and 3
     * the arrow areas on either side of the value, and 4 and 5 the two team rows.
     */
    private int[][] touchAreas;
    private int teamCount;
    private boolean leaving;
    /**
     * Read by initialize() only when instantPlay is set, to preset and lock the two team picks.
     */
    public int[] teamIndices = new int[2];
	

	private String title;
	private String[] menuLabels;
	private static String[][] optionValues;

	public MainMenuCanvas(Taso3D2010sac midlet) {
		
        this.midlet = midlet;
        screenWidth = this.midlet.ekraneni;
		screenHeight = this.midlet.ekranboyu;
        instantPlay = false;
            
        touchAreas = new int[6][4];
        
	}

    /**
     * Must run before the screen is painted, because paint reads the images, labels and options
     * built here. An image failure shows an alert, but setup continues.
     */
    public final void initialize() {

        leaving = false;
        
        TeamData teamData = new TeamData();


    	transitioning = false;

		try {

			backgroundImage = Image.createImage("/resimler/arkaplan.png");
			fontImage = Image.createImage("/resimler/font1.png");
            menuImage = Image.createImage("/resimler/menusecim.png");

		} catch (IOException e) {
			Alert exceptionAlert = null;
			exceptionAlert = new Alert("Error:","Can't open image file.(1)",null,null);
			exceptionAlert.setTimeout(Alert.FOREVER);
			Display.getDisplay(midlet).setCurrent(exceptionAlert);
		}

            itemCount = 4;
        teamCount = teamData.teamCount;
        title = "Instant Play";
		menuLabels = new String[itemCount];
        menuLabels[0] = "Select Team 1";
        menuLabels[1] = "Select Team 2";
        menuLabels [2] = "Stadium";
        menuLabels [3] = "Time";

        // Every row is sized to teamCount. Rows 2 and 3 fill only slot 0, and their optionCounts
        // of 1 keep left and right from cycling past it.
        optionValues = new String[itemCount][teamCount];
        for (int i = 0; i < teamData.teamCount; i++) {
            optionValues[0][i] = teamData.getTeamInfo(i)[0];
        }

        // The team 2 list is a copy of the team 1 names.
        for (int i = 0; i < optionValues[1].length; i++) {
            optionValues[1][i] = optionValues [0][i];
        }
        optionValues[2][0] = "Soccer Park";
        optionValues[3][0] = "5 Minutes";
        optionCounts = new int[itemCount];
        optionCounts[0] = teamData.teamCount;
        optionCounts[1] = teamData.teamCount;
        optionCounts[2] = 1;
        optionCounts[3] = 1;

        maxValueLength = 0;
        // Only the two team rows are scanned, because only their values sit between the arrow
        // touch areas.
        for (int i = 0;i < 2;i++) {
            for (int idx = 0;idx < optionCounts[i];idx++) {
                if (optionValues[i][idx].length() > maxValueLength) {
                    maxValueLength = optionValues[i][idx].length();
                }
            }
        }

		lineGap = 5;
		selectedIndex = 0;

        selections = new int[itemCount];
        // The default picks differ (0 and 1), so two distinct teams are preselected when at least
        // two exist.
        selections[0] = 0;
        selections[1] = 1;
        if (instantPlay) {
            selections[0] = teamIndices[0];
            selections[1] = teamIndices[1];
            menuLabels[0] = "Team 1";
            menuLabels[1] = "Team 2";
        }
        
        selections[2] = 0;
        selections[3] = 0;

        // serviceRepaints forces the pending paint to finish before initialize returns.
        repaint();
        serviceRepaints();

    }

	public final void paint(Graphics g) {
	
		int screenMargin = 20;
        int mw = screenWidth - 2 * screenMargin;
        int mh = screenHeight - 3 * screenMargin;
        int startX = 0;
        
        // Content starts below the title line and one blank line. With a glyph height of 16 and a
        // gap of 5, startY = 20+10+2*21 = 72.
        int startY = screenMargin + 10 + 2 * (midlet.font1yuksekligi + lineGap);
        touchAreas[0][0] = 0; touchAreas[0][1] = screenHeight - 36; touchAreas[0][2] = 120; touchAreas[0][3] = 36;
        touchAreas[1][0] = screenWidth - 120; touchAreas[1][1] = screenHeight - 36; touchAreas[1][2] = 120; touchAreas[1][3] = 36;
        for (int idx = 0;idx < 2;idx++) {
            // Each team-row area is as wide as its centred label and two line heights tall,
            // covering the label and its value. Row idx starts 3*idx lines below startY.
            touchAreas[idx + 4][0] = (screenWidth - menuLabels[idx].length() * midlet.font1genisligi) >> 1;
            touchAreas[idx + 4][1] = startY + ((midlet.font1yuksekligi + lineGap) * (3 * idx));
            touchAreas[idx + 4][2] = menuLabels[idx].length() * midlet.font1genisligi;
            touchAreas[idx + 4][3] = 2 * (midlet.font1yuksekligi + lineGap);
        }
        // Centres the 24-pixel arrow sprite height on the value line of the first row.
        int arrowOffset = startY + (midlet.font1yuksekligi + lineGap) + ((midlet.font1yuksekligi - 24) >> 1);
        // With a 240-pixel screen, a longest name of 10 glyphs and a glyph width of 12, the left
        // area spans x 0 to 60 and the right area starts at x (240+120)>>1 = 180.
        touchAreas[2][0] = ((screenWidth - maxValueLength * midlet.font1genisligi) >> 1) - 60; touchAreas[2][1] = arrowOffset; touchAreas[2][2] = 60; touchAreas[2][3] = 24 + midlet.font1yuksekligi;
        touchAreas[3][0] = (screenWidth + maxValueLength * midlet.font1genisligi) >> 1; touchAreas[3][1] = arrowOffset; touchAreas[3][2] = 60; touchAreas[3][3] = 24 + midlet.font1yuksekligi;

		int nameY = 0;
		int charOffset = 0;
		int glyphInRow = 0;
		int glyphRow = 0;
		// Each row takes three line heights (label, value, blank line). For a 320-pixel screen
		// with a glyph height of 16 and a gap of 5: mh = 260, so (260-52-10)/63 = 3 rows fit.
		visibleCount = (mh - (startY - screenMargin) - screenMargin / 2) / (3 * (midlet.font1yuksekligi + lineGap));
		if (visibleCount > itemCount) {
			visibleCount = itemCount;
		}
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.setColor(192,192,192);
            for (int x = 0;x < screenWidth / backgroundImage.getWidth() + 1;x++) {
                for (int y = 0;y < screenHeight / backgroundImage.getHeight() + 1;y++) {
                    g.drawImage(backgroundImage, x * backgroundImage.getWidth(), y * backgroundImage.getHeight(), Graphics.LEFT|Graphics.TOP);
                }
            }


        g.setColor(0,0,0);
        g.fillRect(screenMargin, screenMargin, mw, mh);

	
		g.setColor(96,96,96);
		g.drawRect(screenMargin, screenMargin, mw, mh);

		// draw menu title
		if (startY - screenMargin - 10 >= midlet.font1yuksekligi + lineGap) {
			charOffset = 0;
			charOffset = (screenWidth - title.length() * midlet.font1genisligi)/2;
			for(int ll=0; ll<title.length() ; ll++) {
				glyphRow = midlet.font1harfleri.indexOf(title.substring(ll,ll+1).toUpperCase()) / midlet.font1satirindakiharfadedi;
				glyphInRow = midlet.font1harfleri.indexOf(title.substring(ll,ll+1).toUpperCase())%midlet.font1satirindakiharfadedi;
				g.drawRegion(fontImage,glyphInRow*midlet.font1genisligi,glyphRow*midlet.font1yuksekligi,midlet.font1genisligi,midlet.font1yuksekligi,0,charOffset + ll * midlet.font1genisligi,screenMargin + 10,Graphics.LEFT|Graphics.TOP);
			}
		}

		// draw menu items
		for (int item = 0; item < visibleCount; item++) {
			charOffset = 0;
			charOffset = (screenWidth - menuLabels[item + scrollOffset].length() * midlet.font1genisligi)/2;
			nameY = startY + (item * 3 * (midlet.font1yuksekligi + lineGap));
			for (int cc = 0; cc < menuLabels[item + scrollOffset].length(); cc++) {
				glyphRow = midlet.font1harfleri.indexOf(menuLabels[item + scrollOffset].substring(cc,cc+1).toUpperCase()) / midlet.font1satirindakiharfadedi;
				glyphInRow = midlet.font1harfleri.indexOf(menuLabels[item + scrollOffset].substring(cc,cc+1).toUpperCase()) % midlet.font1satirindakiharfadedi;
				g.drawRegion(fontImage,glyphInRow * midlet.font1genisligi,glyphRow * midlet.font1yuksekligi,midlet.font1genisligi,midlet.font1yuksekligi,0,charOffset + cc * midlet.font1genisligi,nameY,Graphics.LEFT|Graphics.TOP);
			}

            // The selected row's value is wrapped in angle brackets to show that it can be cycled,
            // except in instant play, where the picks are fixed.
            String optionText = optionValues[item + scrollOffset][selections[item + scrollOffset]];
            if (item + scrollOffset == selectedIndex) {
                if (!instantPlay) {
                    optionText = "< " + optionText + " >";
                }
            }
            charOffset = (screenWidth - optionText.length() * midlet.font1genisligi)/2;
            nameY = startY + (midlet.font1yuksekligi + lineGap) + item * 3 * (midlet.font1yuksekligi + lineGap);
            for (int c = 0; c < optionText.length(); c++) {
				glyphRow = midlet.font1harfleri.indexOf(optionText.substring(c,c+1).toUpperCase()) / midlet.font1satirindakiharfadedi;
				glyphInRow = midlet.font1harfleri.indexOf(optionText.substring(c,c+1).toUpperCase()) % midlet.font1satirindakiharfadedi;
				g.drawRegion(fontImage,glyphInRow * midlet.font1genisligi,glyphRow * midlet.font1yuksekligi,midlet.font1genisligi,midlet.font1yuksekligi,0,charOffset + c * midlet.font1genisligi,nameY,Graphics.LEFT|Graphics.TOP);
			}
            
            // Moves both arrow areas to the label line of the drawn row whose position equals
            // selectedIndex, overriding the y set before the loop.
            if (item == selectedIndex) {
                touchAreas[2][1] = nameY - midlet.font1yuksekligi; touchAreas[3][1] = touchAreas[2][1];
            }
		}
        int scXS = screenWidth>>1;
        int actUpY = 69;
        int actDnY = 69;
        // The up indicator switches to another sprite row when the selection is at the top, and
        // the down indicator does the same when selectedIndex reaches itemCount-3.
        if (selectedIndex <= 0) actUpY = 92;
        if (selectedIndex >= itemCount - 3) actDnY = 92;

        g.drawRegion(menuImage, 0, actUpY, 24, 23, 0, scXS-2, screenHeight-8, Graphics.RIGHT|Graphics.BOTTOM);
        g.drawRegion(menuImage, 24, actDnY, 24, 23, 0, scXS+2, screenHeight-8, Graphics.LEFT|Graphics.BOTTOM);
        g.drawRegion(menuImage, 0, 0, 24, 23, 0, 40, screenHeight-8, Graphics.LEFT|Graphics.BOTTOM);
        g.drawRegion(menuImage, 24, 23, 24, 23, 0, screenWidth-40, screenHeight-8, Graphics.RIGHT|Graphics.BOTTOM);
	}

	
	protected final void keyPressed(int keyCode) {

		int keyAction = getGameAction(keyCode);

		// how to handle different keys
		if ((keyCode == midlet.sagSoftTusu)||(keyCode == KEY_POUND)) {
            backgroundImage = null;
			fontImage = null;
            menuImage = null;
            leaving = true;
			if (!instantPlay) {
                midlet.mainMenu.transitioning = true;
                midlet.mainMenu.initialize();
                midlet.mainMenu.setFullScreenMode(true);
                Display.getDisplay(midlet).setCurrent(midlet.mainMenu);
            } else {
                Display.getDisplay(midlet).setCurrent(midlet.leagueScreen);
                midlet.leagueScreen.setFullScreenMode(true);
                midlet.leagueScreen.loadResources();
            }
			return;
		} else if  ((keyCode == midlet.solSoftTusu)||(keyCode == KEY_STAR)) {
            startMatch();
            return;
        }
		switch(keyAction) {
			case Canvas.UP:
                if (!instantPlay) {
                    selectedIndex--;
                    if (selectedIndex < 0) {
					    selectedIndex = 0;
                    }
                    if (selectedIndex < scrollOffset) {
                        scrollOffset--;
                    }
                    repaint();
                }
			break;
			case Canvas.DOWN:
                if (!instantPlay) {
                    selectedIndex++;
                    // The selection is clamped at 1, so only the two team rows can be selected,
                    // even though four rows exist.
                    if (selectedIndex > 1) {
					    selectedIndex = 1;
                    }
                    // Scrolls by one row when the selection moves past the last visible row.
                    if (selectedIndex >= scrollOffset + visibleCount) {
    					scrollOffset++;
                    }
                    repaint();
                }
			break;
			case Canvas.LEFT:
                if (!instantPlay) {
                    // Wraps below zero to the last value; with 8 teams, 0 becomes 7.
                    selections[selectedIndex]--;
                    if (selections[selectedIndex] < 0) {
                        selections[selectedIndex] = optionCounts[selectedIndex]-1;
                    }
                    repaint();
                }
			break;
			case Canvas.RIGHT:
                if (!instantPlay) {
                    selections[selectedIndex]++;
                    if (selections[selectedIndex] > optionCounts[selectedIndex]-1) {
                        selections[selectedIndex] = 0;
                    }
                    repaint();
                }
			break;
            case Canvas.FIRE:
                startMatch();
			break;
		default:
			break;
		}
	}

    protected final void pointerPressed(int px, int py) {
        // A hit on area i < 4 is replayed as keyCodes[i] through keyPressed. A hit on area 4 or 5
        // selects that team row directly.
        int[] keyCodes = { -5, -7, -3, -4, };
        int i;

        for (i = 0;i < touchAreas.length;i++) {
            if ( (px >= touchAreas[i][0]) && (px < touchAreas[i][0] + touchAreas[i][2]) && (py >= touchAreas[i][1]) && (py < touchAreas[i][1] + touchAreas[i][3]) ) {
                if (i < 4) {
                    keyPressed(keyCodes[i]);
                    return;
                }
                selectedIndex = i - 4;
                repaint();
                return;
            }
        }
   }

    /**
     * Frees this screen's images and stops the music, then builds a new FootballGameCanvas with
     * the mode and both team picks. It is shown before start() is called.
     */
    private void startMatch() {

    	backgroundImage = null;
		fontImage = null;
        menuImage = null;

        // The menu music is stopped before the match screen takes over.
        if (midlet.muzikdurumu == true) { try { midlet.muzikcalar.stop(); } catch (Exception ee) {  } }

        midlet.matchScreen = new FootballGameCanvas(midlet);
        midlet.matchScreen.turnuva_modu = instantPlay;
        midlet.matchScreen.teamIndices[0] = selections[0];
        midlet.matchScreen.teamIndices[1] = selections[1];
        midlet.matchScreen.setFullScreenMode(true);
        Display.getDisplay(midlet).setCurrent(midlet.matchScreen);
        midlet.matchScreen.start();
        return;

    }

	protected final void showNotify() {
        // When transitioning is set, the music and repaint are skipped entirely.
        if (transitioning == true) {  } else {
            if (midlet.muzikdurumu == true) {
                try { 
                    
                    midlet.muzikcalar.setLoopCount(-1);
                    midlet.muzikcalar.start();
                    midlet.muzikdurumu = true;
                    
                } catch (Exception ee) {  }
            }
    		repaint();
        }
	}

	protected final void hideNotify() {
        // As on the about screen, the music stops only if the hide was not caused by this canvas's
        // own leave action.
        if (midlet.muzikdurumu == true) { if (!leaving) { try { midlet.muzikcalar.stop(); } catch (Exception ee) {  } } }
        leaving = false;
	}

}
