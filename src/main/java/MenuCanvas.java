/*
 * Draws and runs the game's main menu: eight image buttons in rows of three, three and two, each
 * with a bitmap-font label, plus an exit prompt that the right soft key toggles. paint lays out
 * the buttons and records their corners in itemPositions. pointerPressed hit-tests those corners
 * and turns a tap into a selection plus a synthetic key press. keyPressed moves selectedRow and
 * selectedCol through the grid and, on fire, builds the chosen screen on the midlet and shows it.
 * canLeave and needsImages link leaving through a button to hideNotify freeing the artwork and to
 * the next paint reloading it.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

/* Main menu screen */
public final class MenuCanvas extends Canvas {
    /**
     * Seeded from the midlet, but paint overwrites both from getWidth and getHeight on every
     * frame, so the layout follows the canvas's real size.
     */
    private int screenWidth, screenHeight;
    /**
     * startX, buttonSpacing and itemStartY are recomputed at the start of each grid paint.
     */
    private int startX;
    private int buttonSpacing, itemStartY;
    private int buttonWidth, buttonHeight;
    /**
     * firstIndex is 1 while the Continue button (index 0) is hidden and 0 when it is shown; the
     * loops in paint and pointerPressed start from it.
     */
    private int columnGap, firstIndex;
    /**
     * 0 draws the button grid and 1 draws the exit prompt; the right soft key or # flips between
     * them.
     */
    private int mode;
    /**
     * Top-left corner of each button from the last grid paint, read by pointerPressed for
     * hit-testing.
     */
    private int[][] itemPositions;
    private boolean needsImages;
    /**
     * Public so other code can set it; here it is read only by showNotify to choose how music
     * restarts.
     */
    public boolean transitioning;
    /**
     * Set to true only just before a button opens another screen; hideNotify reads it to choose
     * between pausing music and freeing images, then resets it.
     */
    private boolean canLeave;
    /**
     * A logical grid position, with item index row*3+col. While Continue is hidden, row 0 uses
     * columns 1 and 2 even though those buttons are drawn in the first two slots.
     */
    private int selectedRow, selectedCol;
    
    // Menu labels: 8 buttons, each with 2 lines of text
    private String[][] menuItems;
    
    private Image img_background, img_font, img_selection, img_exit;
    private Taso3D2010sac midlet;
    /**
     * One strip per grid row, each holding three buttonHeight-tall frames stacked vertically and
     * picked by idx % 3.
     */
    private Image[] menuImages;
    
    /**
     * Initializes button labels and layout variables.
     */
    public MenuCanvas(Taso3D2010sac midlet) {
        this.midlet = midlet;
        this.screenWidth = midlet.ekraneni;
        this.screenHeight = midlet.ekranboyu;
        
        canLeave = false;
        transitioning = false;
        
        menuItems = new String[8][2];
        
        menuItems[0][0] = "Continue"; menuItems[0][1] = "";
        menuItems[1][0] = "Instant"; menuItems[1][1] = "Play";
        menuItems[2][0] = "Tournament"; menuItems[2][1] = "";
        menuItems[3][0] = "Help"; menuItems[3][1] = "";
        menuItems[4][0] = "About"; menuItems[4][1] = "";
        menuItems[5][0] = "Exit"; menuItems[5][1] = "";
        this.menuItems[6][0] = "Settings"; this.menuItems[6][1] = "";
        this.menuItems[7][0] = "Rules"; this.menuItems[7][1] = "";
        
        itemPositions = new int[8][2];
        buttonWidth = buttonHeight = 64;
        columnGap = 86;
        // The touch hit box is copied from the button size, so it matches the drawn 64x64 button.
        hitWidth = buttonWidth;
        hitHeight = buttonHeight;

        menuImages = new Image[3];
        
        /* Set the first option. */
        firstIndex = 1;
        // Continue starts hidden, so the first selection is Instant Play at row 0, column 1.
        selectedCol = this.firstIndex;
        selectedRow = 0;

        // Artwork is loaded lazily by the first paint, not here.
        needsImages = true;
        mode = 0;
    }
    
    /**
     * Called when returning to this menu
     */
    public final void initialize() {
        canLeave = false;
        // Resets to the hidden layout and reveals Continue only while the midlet reports a game in
        // progress.
        firstIndex = 1;
        if (this.midlet.oyunoynaniyor) {
            this.firstIndex = 0;
        } else if (this.selectedRow == 0 && this.selectedCol == 0) {
            // "Continue" is hidden, so move off it
            this.selectedCol = 1;
        }
        repaint();
    }
    
    /**
     * Renders the main menu: background, buttons, and centered labels.
     * Loads background and button art when flagged.
     */
    protected final void paint(Graphics gc) {
        screenWidth = getWidth();
        screenHeight = getHeight();
        
        // Clear area and fill background
        gc.setColor(0x000000);
        gc.fillRect(0, 0, screenWidth, screenHeight);
        
        // load images when flagged
        if (needsImages) {
            // needsImages is cleared whether or not loading succeeds, so the files are read once
            // each time the flag is set.
            try {
                menuImages[0] = Image.createImage("/resimler/menutuslari00.png");
                menuImages[1] = Image.createImage("/resimler/menutuslari01.png");
                menuImages[2] = Image.createImage("/resimler/menutuslari02.png");
                img_selection = Image.createImage("/resimler/menu_tus_arkaplan.png");
		img_background = Image.createImage("/resimler/arkaplan.png");
                img_font = Image.createImage(this.midlet.font1resmi);
                img_exit = Image.createImage("/resimler/menusecim.png");
            } catch (IOException e) {
            }
            needsImages = false;
            // Re-checked on reload because the Continue button's visibility may have changed while
            // another screen was showing.
            if (this.midlet.oyunoynaniyor) {
                this.firstIndex = 0;
            }
        }

        // Draw background tiles
        for (int i = 0; i < screenWidth / img_background.getWidth() + 1; i++) {
            for (int j = 0; j < screenHeight / img_background.getHeight() + 1; j++) {
                gc.drawImage(img_background, i * img_background.getWidth(), j * img_background.getHeight(), Graphics.LEFT | Graphics.TOP);
            }
        }
        
        // Draw menu buttons and their labels
        if (mode == 0) {
            // positions adapt to orientation
            startX = (screenWidth - (3 * buttonWidth + 2 * columnGap)) >> 1;
            itemStartY = 60;
            buttonSpacing = 60;
            // Landscape screens get tighter vertical spacing so all three rows fit in the shorter
            // height.
            if (screenWidth > screenHeight) {
                itemStartY = buttonSpacing = 40;
            }

	    for (int idx = firstIndex; idx < 8; idx++) {
                int extra = 0;
                // Rows with only two buttons (row 0 without Continue, and row 2) are re-centred on
                // 2*64+86 = 214 pixels; at width 640 the offset is ((640-214)>>1)-138 = 75.
                if ((idx < 3 && firstIndex == 1) || idx > 5) {
                    extra = ((screenWidth - (2 * buttonWidth + columnGap)) >> 1) - startX;
                }
                int shift = 0;
                // With Continue hidden, Instant Play (idx 1) moves into the first slot, so idx-1
                // is used for the column.
                if (idx < 3 && firstIndex == 1) {
                    shift = 1;
                }
                int xPos = startX + extra + (idx - shift) % 3 * (buttonWidth + columnGap);
                // With the default spacing of 60, rows start at y 60, 184 and 308.
                int yPos = itemStartY + idx / 3 * (buttonHeight + buttonSpacing);
                itemPositions[idx][0] = xPos;
                itemPositions[idx][1] = yPos;
                // The highlight compares against the logical column (idx - row*3), not the drawn
                // slot, so it follows a button even when it has been shifted.
                if (selectedRow == idx / 3 && selectedCol == idx - (selectedRow * 3)) {
                    gc.drawImage(img_selection, xPos - 2, yPos - 2, Graphics.LEFT | Graphics.TOP);
                }
                // Row idx/3 picks the strip and idx%3 picks the frame within it.
                gc.drawRegion(menuImages[idx / 3], 0, (idx % 3) * buttonHeight, buttonWidth, buttonHeight, 0, xPos, yPos, Graphics.LEFT | Graphics.TOP);

                for (int line = 0; line < 2; line++) {
                    String text = menuItems[idx][line];
                    // Centres the label under the button: with 8-pixel glyphs, "Tournament" is 80
                    // pixels wide, so it starts (80-64)>>1 = 8 pixels left of the button.
                    int txtX = xPos - ((text.length() * this.midlet.font1genisligi - buttonWidth) >> 1);
                    // The label's first line sits 16 pixels below the button and the second line
                    // one glyph height plus 4 lower; each is anchored at its bottom edge.
                    int txtY = yPos + buttonHeight + 16 + line * (this.midlet.font1yuksekligi + 4);
                    for (int c = 0; c < text.length(); c++) {
                        // A glyph's position in the font1harfleri string becomes a cell in the
                        // font sheet; with 10 glyphs per row, position 23 maps to column 3, row 2.
                        int ch = this.midlet.font1harfleri.indexOf(text.substring(c, c + 1).toUpperCase());
                        int frameX = ch % this.midlet.font1satirindakiharfadedi;
                        int frameY = ch / this.midlet.font1satirindakiharfadedi;
                        gc.drawRegion(img_font,
                                frameX * this.midlet.font1genisligi,
                                frameY * this.midlet.font1yuksekligi,
                                this.midlet.font1genisligi,
                                this.midlet.font1yuksekligi,
                                0,
                                txtX + c * this.midlet.font1genisligi,
                                txtY, Graphics.BOTTOM | Graphics.LEFT);
                    }
                }
            }
            
        } else if (mode == 1) {
            String[] strs = new String[2];
            strs[0] = "All data will be lost!";
            strs[1] = "Do you want to exit?";
            
            for (int line = 0; line < strs.length; line++) {
                int lineX = (screenWidth - (strs[line].length() * this.midlet.font1genisligi)) / 2;
                // The two prompt lines sit 60 and 45 pixels above the bottom edge.
                int lineY = screenHeight - 60 + line * 15;
                for (int c = 0; c < strs[line].length(); c++) {
                    int idx = this.midlet.font1harfleri.indexOf(strs[line].substring(c, c + 1).toUpperCase());
                    int frameX = idx % this.midlet.font1satirindakiharfadedi;
                    int frameY = idx / this.midlet.font1satirindakiharfadedi;
                    gc.drawRegion(img_font,
                            frameX * this.midlet.font1genisligi,
                            frameY * this.midlet.font1yuksekligi,
                            this.midlet.font1genisligi,
                            this.midlet.font1yuksekligi,
                            0,
                            lineX + c * this.midlet.font1genisligi,
                            lineY, Graphics.BOTTOM | Graphics.LEFT);
                }
            }
            // draw inline select/exit icons
            gc.drawRegion(img_exit, 0, 0, 24, 23, 0, 2, screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
            // The two 24x23 halves of the icon image sit in the bottom corners, where the soft
            // keys handled by keyPressed are.
            gc.drawRegion(img_exit, 24, 0, 24, 23, 0, screenWidth - 2, screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }
    private int hitWidth;
    private int hitHeight;  // button size used for touch hit-testing


    /**
     * The left soft key and * skip the block below and reach the mode-dependent branch at the end:
     * ignored in mode 0, confirm exit in mode 1.
     */
    protected final void keyPressed(int key) {
        int action = this.getGameAction(key);
        if (key != this.midlet.solSoftTusu && key != Canvas.KEY_STAR) {
            if (key == this.midlet.sagSoftTusu || key == Canvas.KEY_POUND) {
                // Returns right away, so the right soft key or # never moves the selection.
                mode = 1 - mode;
                this.repaint();
                return;
            }

            switch (action) {
            case Canvas.UP:
	        // With Continue hidden, row 0's logical columns sit one higher than row 1's, so moving
	        // up adds 1; for example Help (1,0) goes to Instant Play (0,1), and Exit (1,2) goes to
	        // 3, which is then clamped to 2.
	        selectedRow = selectedRow - 1;
		if (selectedRow == 0 && firstIndex == 1) {
		  selectedCol = selectedCol + 1;
		}
		if (selectedRow < 0) {
		  selectedRow = 0;
		}
		if (selectedRow == 0 && this.firstIndex == 1 && selectedCol < 1) {
		  selectedCol = 1;
		}
		if (selectedCol > 2) {
		  selectedCol = 2;
		}
                this.repaint();
                break;
		
            case Canvas.DOWN:
	        // This undoes the UP mapping: Instant Play (0,1) goes down to Help (1,0). Row 2 has
	        // only two buttons, so Exit (1,2) goes down to Rules (2,1).
	        selectedRow = selectedRow + 1;
		if (selectedRow == 1 && firstIndex == 1) {
		  selectedCol = selectedCol - 1;
		}
		if (selectedRow > 2) {
		  selectedRow = 2;
		}
		if (selectedRow == 0 && firstIndex == 1 && selectedCol < 1) {
		  selectedCol = 1;
		} else if (selectedRow == 2 && selectedCol > 1) {
		  selectedCol = 1;
		}
                this.repaint();
                break;

            case Canvas.LEFT:
	      	// Stops at column 0, or at column 1 on row 0 while Continue is hidden.
	      	selectedCol = selectedCol - 1;
		if (selectedCol < 0) {
		  selectedCol = 0;
		}
                if (selectedRow == 0 && firstIndex == 1 && selectedCol < 1) {
                   selectedCol = 1;
                }
	        this.repaint();
                break;

            case Canvas.RIGHT:
	      	// Stops at column 2, or at column 1 on row 2, which holds only Settings and Rules.
	      	selectedCol = selectedCol + 1;
		if (selectedCol > 2) {
		  selectedCol = 2;
	        }
                if (selectedRow == 2 && selectedCol > 1) {
                   selectedCol = 1;
                }
	        this.repaint();
                break;		

            case Canvas.FIRE:
	    /*
	    	   * Buttons layout configuration for this menu:
	    	   * Continue     	   | Instant Play	|  Tournament
	    	   * Help		   | About      	|  Exit
    		   * Settings		   | Rules
	    */
		  switch (selectedRow * 3 + this.selectedCol) {
		      case 0: //  Button "Continue"
		      // canLeave is set before setCurrent so that when the display change hides this
		      // canvas, hideNotify takes the branch that frees the images.
		      canLeave = true;
			if (this.midlet.matchScreen != null) {
			    this.midlet.matchScreen = null;
			}
			// A fresh match canvas replaces any earlier one, and start is called only after it has
			// been made current.
			this.midlet.matchScreen = new FootballGameCanvas(this.midlet);
			this.midlet.matchScreen.setFullScreenMode(true);
			Display.getDisplay(this.midlet).setCurrent(this.midlet.matchScreen);
			this.midlet.matchScreen.start();

			// Every button case sets this flag, so the artwork freed in hideNotify is reloaded on
			// the next paint after returning.
			this.needsImages = true;
			break;

		      case 1: //  Button "Instant Play"
		      canLeave = true;
		      // The new screen is flagged as transitioning and given instantPlay false, then
		      // initialised before being shown.
		      this.midlet.instantPlayScreen = new MainMenuCanvas(this.midlet);
		      this.midlet.instantPlayScreen.transitioning = true;
		      this.midlet.instantPlayScreen.instantPlay = false;
		      this.midlet.instantPlayScreen.setFullScreenMode(true);
		      this.midlet.instantPlayScreen.initialize();
		      Display.getDisplay(this.midlet).setCurrent(this.midlet.instantPlayScreen);
		      this.needsImages = true;
		      break;

		      case 2: // Button "Tournament"
		      canLeave = true;
		      this.midlet.tournamentScreen = new TournamentCanvas(this.midlet);
		      this.midlet.tournamentScreen.setFullScreenMode(true);
		      // Each screen gets its own setup call (loadResources, load, prepare or
		      // resetSelections) before becoming current.
		      this.midlet.tournamentScreen.loadResources();
		      Display.getDisplay(this.midlet).setCurrent(this.midlet.tournamentScreen);
		      this.needsImages = true;
		      break;

		      case 3: // Button "Help"
		      canLeave = true;
		      this.midlet.helpScreen = new HelpScreen(this.midlet);
		      this.midlet.helpScreen.setFullScreenMode(true);
		      this.midlet.helpScreen.load();
		      Display.getDisplay(this.midlet).setCurrent(this.midlet.helpScreen);
		      this.needsImages = true;
		      break;

		      case 4: // Button "About"
                      canLeave = true;
		      this.midlet.aboutScreen = new AboutCanvas(this.midlet);
		      this.midlet.aboutScreen.setFullScreenMode(true);
		      this.midlet.aboutScreen.prepare();
		      Display.getDisplay(this.midlet).setCurrent(this.midlet.aboutScreen);
		      this.needsImages = true;
		      break;

		      case 5: // Button "Exit"
                      canLeave = true;
                      this.needsImages = true;
		      try {
		      // Any failure while stopping the player, including a player that is already gone, is
		      // ignored so that shutdown still proceeds.
		      this.midlet.muzikcalar.stop();
		      this.midlet.muzikcalar.close();
		      this.midlet.muzikcalar = null;
		      } catch (Exception e) {
		      }
	              try {
	                // destroyApp(false) runs the midlet's cleanup before notifyDestroyed tells the
	                // platform that the application has ended.
	                this.midlet.destroyApp(false);
                        this.midlet.notifyDestroyed();
		      } catch (Exception e) {
	              }
		      break;

                      case 6: // Button "Settings"
                      canLeave = true;
		      this.midlet.settingsScreen = new OptionsCanvas(this.midlet);
		      this.midlet.settingsScreen.setFullScreenMode(true);
		      this.midlet.settingsScreen.resetSelections();
		      Display.getDisplay(this.midlet).setCurrent(this.midlet.settingsScreen);
                      this.needsImages = true;
		      break;

                      case 7: // Button "Rules"

                      canLeave = true;
                      this.midlet.rulesScreen = new RulesCanvas(this.midlet);
                      this.midlet.rulesScreen.setFullScreenMode(true);
                      this.midlet.rulesScreen.prepare();
                      Display.getDisplay(this.midlet).setCurrent(this.midlet.rulesScreen);
                      this.needsImages = true;
                      break;
                  }	
		break;

            default:
                break;
            }
        } else if (mode == 0) {
            // In grid mode the left soft key and * do nothing.
            return;
        } else if (mode == 1) {
            // Music is released only if the midlet marks it as on, and the flag is cleared
            // afterwards so no code path restarts it.
            if (this.midlet.muzikdurumu) {
                try {
                    // stop and close run only on a player that is not closed yet.
                    if (this.midlet.muzikcalar.getState() != Player.CLOSED) {
                        this.midlet.muzikcalar.stop();
                        this.midlet.muzikcalar.close();
                    }
                    if (this.midlet.muzikcalar != null) {
                        this.midlet.muzikcalar = null;
                    }
                    this.midlet.muzikdurumu = false;
                } catch (Exception e) {
                }
            }
            // Shutdown runs even if releasing the music failed, since that exception is caught
            // separately above.
            try {
                this.midlet.destroyApp(false);
                this.midlet.notifyDestroyed();
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * Handles touch input for menu buttons.
     * @param x pointer x coordinate
     * @param y pointer y coordinate
     */
    protected final void pointerPressed(int x, int y) {
        // Scans from firstIndex, so a hidden Continue button is never hit; the first matching
        // rectangle wins.
        int hit = -1;
        for (int i = firstIndex; i < itemPositions.length; i++) {
            // Bounds are strict, so a tap exactly on a button's edge misses it.
            if (y > itemPositions[i][1] && y < itemPositions[i][1] + hitHeight
                    && x > itemPositions[i][0] && x < itemPositions[i][0] + hitWidth) {
                hit = i;
                break;
            }
        }
        if (hit != -1) {
            if (firstIndex != 1 || hit != 0) {
                // hit%3 and hit/3 rebuild the logical column and row, matching the index formula
                // used in FIRE.
                this.selectedCol = hit % 3;
                this.selectedRow = hit / 3;
                // The tap is routed through keyPressed with key code -5, so it activates the
                // button only where getGameAction maps that code to FIRE.
                keyPressed(-5);
            }
        }
    }

    /**
     * Called when the screen becomes visible.
     * Restarts music if needed and releases the other screens.
     */
    protected final void showNotify() {
        // On a transitioning return, music resumes only if the player is still PREFETCHED, which
        // is the state hideNotify leaves it in when it only stops it.
        if (this.transitioning && this.midlet.muzikdurumu
                && this.midlet.muzikcalar.getState() == Player.PREFETCHED) {
            try {
                // A loop count of -1 makes the Player repeat indefinitely.
                this.midlet.muzikcalar.setLoopCount(-1);
                this.midlet.muzikcalar.start();
            } catch (Exception e) {
            }
        }
        // A normal return restarts music whenever it is enabled and repaints so that reloaded
        // images appear.
        if (!this.transitioning) {
            if (this.midlet.muzikdurumu) {
                try {
                    this.midlet.muzikcalar.setLoopCount(-1);
                    this.midlet.muzikcalar.start();
                } catch (Exception e) {
                }
            }
            this.repaint();
        }
        // Clearing these fields drops the midlet's references to the other screens. leagueScreen
        // is kept while turnuvaoynaniyor is true.
        if (this.midlet.musicPromptScreen != null) {
            this.midlet.musicPromptScreen = null;
        }
        if (this.midlet.aboutScreen != null) {
            this.midlet.aboutScreen = null;
        }
        if (this.midlet.rulesScreen != null) {
            this.midlet.rulesScreen = null;
        }
        if (this.midlet.instantPlayScreen != null) {
            this.midlet.instantPlayScreen = null;
        }
        if (this.midlet.scoreScreen != null) {
            this.midlet.scoreScreen = null;
        }
        // The league screen survives while a tournament is running, so the tournament can be
        // resumed.
        if (!this.midlet.turnuvaoynaniyor && this.midlet.leagueScreen != null) {
            this.midlet.leagueScreen = null;
        }
        if (this.midlet.tournamentScreen != null) {
            this.midlet.tournamentScreen = null;
        }
        if (this.midlet.matchScreen != null) {
            this.midlet.matchScreen = null;
        }
        if (this.midlet.helpScreen != null) {
            this.midlet.helpScreen = null;
        }
    }
    
    /**
     * Called when the screen becomes hidden.
     * Either stops music or clears image references to free memory.
     */
    protected final void hideNotify() {
        // canLeave is false when the screen is hidden without a button choice. In that case the
        // music is only stopped, which leaves the player PREFETCHED, the state showNotify
        // checks before restarting it.
        if (!this.canLeave) {
            // The music is paused only when it is enabled; the player stays open so showNotify can
            // restart it.
            if (this.midlet.muzikdurumu) {
                try {
                    if (this.midlet.muzikcalar.getState() != Player.CLOSED) {
                        this.midlet.muzikcalar.stop();
                    }
                } catch (Exception e) {
                }
            }
        } else {
            // Leaving through a button frees the artwork. Every button case also sets
            // needsImages, so paint reloads the images on return.
            img_background = null;
            // Each strip is cleared individually because the array itself is kept and refilled by
            // paint.
            menuImages[0] = null;
            menuImages[1] = null;
            menuImages[2] = null;
            img_selection = null;
            img_font = null;
            img_exit = null;
        }
        // Reset on every hide so that only the next button choice can trigger the freeing branch.
        this.canLeave = false;
    }

}
