/*
 * Runs a settings screen of four on/off options, drawn in a bitmap font cut from an image and
 * driven by keys or touch. resetSelections turns the midlet's four flags into value indexes, and
 * paint loads images, lays out touch boxes and draws the rows visible from scrollOffset.
 * keyPressed and pointerPressed move the highlight, cycle values or leave the screen. saveAndExit
 * writes the choices back to the midlet, starts or stops its music player, stores them in record 1
 * of the "Secenekler" record store and shows the main menu.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class OptionsCanvas extends Canvas {
   
    /**
     * Supplies the glyph sizes and character string, the four flags, the music player, the soft
     * key codes and the main menu screen, all read or written here.
     */
    private Taso3D2010sac midlet;
    
    
    /**
     * Opened only inside saveAndExit and closed again there.
     */
    private RecordStore recordStore = null;
   
    private int optionCount = 4;
    /**
     * Index of the option drawn in the top row; keyPressed keeps selected within scrollOffset to
     * scrollOffset + visibleRows - 1.
     */
    private int scrollOffset;
    /**
     * Set by paint and capped at optionCount, so it stays zero until the first paint.
     */
    private int visibleRows; 

    /**
     * Only two value slots per option are filled; valueLimits keeps the third from being read.
     */
    private int valuesPerOption = 3; 
   
    /**
     * One line pitch is the glyph height plus this gap.
     */
    private int lineGap;
    private int selected;
    private int width;  
    private int height;
    /**
     * Length in characters of the longest used value; "On" and "Off" give 3.
     */
    private int maxLabelLength; 
    /**
     * Number of usable values per option; LEFT and RIGHT wrap inside it.
     */
    private int[] valueLimits;  
    /**
     * Value index per option: 0 matches a true flag ("On"), 1 a false one ("Off").
     */
    private int[] selections;
    // 0: select key area, 1 and 2: value arrows, then one box per option label
    private int[][] hitBoxes;
    
    private String[] optionLabels = new String[optionCount];

    private String[][] optionValues = new String[optionCount][valuesPerOption];

    /**
     * When true, the next paint reloads all three images.
     */
    private boolean needsImages;
    /**
     * Set by saveAndExit so that hideNotify leaves the music running.
     */
    private boolean leaving;
    private boolean loadFailed;

    private Image backgroundImage;
    private Image fontImage;
    private Image menuImage;
    
    
    public OptionsCanvas(Taso3D2010sac midlet) {
        this.optionLabels[0] = "Music";
        this.optionLabels[1] = "Sounds";
        this.optionLabels[2] = "Vibration";
        this.optionLabels[3] = "Player Names";

        optionValues[0][0] = "On";
        optionValues[0][1] = "Off";
        optionValues[1][0] = "On";
        optionValues[1][1] = "Off";
        optionValues[2][0] = "On";
        optionValues[2][1] = "Off";
        optionValues[3][0] = "On";
        optionValues[3][1] = "Off";

        this.valueLimits = new int[optionCount];
        for (int i = 0; i < optionCount; i++) {
            valueLimits[i] = 2;
        }

        // The inner loop stops at valueLimits[row], so the null third column is never read.
        this.maxLabelLength = 0;
        for (int row = 0; row < optionValues.length; row++) {
            for (int col = 0; col < valueLimits[row]; col++) {
                if (optionValues[row][col].length() > maxLabelLength) {
                    maxLabelLength = optionValues[row][col].length();
                }
            }
        }

        this.lineGap = 5;
        this.selected = 0;  
        this.selections = new int[optionCount];
        this.scrollOffset = 0; 
        this.needsImages = true;

        this.midlet = midlet;
        // Three fixed boxes plus one per option; all are zero-sized until paint fills them, so
        // touches before the first paint match nothing.
        this.hitBoxes = new int[3 + optionCount][4];
    }


    
    /**
     * Reads the flags so the screen opens on the current state, true giving 0 and false 1, and
     * forces an image reload because leaving the screen drops the images.
     */
    public final void resetSelections() {
        leaving = false;
        needsImages = true;

        this.selections[0] = 0;
        if (!midlet.muzikdurumu) {
            selections[0] = 1;
        }
        this.selections[1] = 0;
        if (!midlet.efektdurumu) {
            selections[1] = 1;
        }
        this.selections[2] = 0;
        if (!midlet.titresimdurumu) {
            selections[2] = 1;
        }
        this.selections[3] = 0;
        if (!midlet.isimdurumu) {
            selections[3] = 1;
        }
    }


    public final void paint(Graphics graphics) {
        int col, row, index, panelWidth, panelHeight, labelX, labelY;
        int firstRowY, valueX, valueY, leftArrowY, rightArrowY, centerX;
        String label;
        width = getWidth();
        height = getHeight();


        // On IOException an alert replaces the screen and paint returns before drawing;
        // needsImages stays true, so the next paint tries again.
        if (needsImages) {
            try {
                backgroundImage = Image.createImage("/resimler/arkaplan.png");
                fontImage = Image.createImage("/resimler/font1.png");
                menuImage = Image.createImage("/resimler/menusecim.png");
            } catch (IOException e) {
                final Alert alert = new Alert("Error:", "Can't open image file.(1)", null, null);
                alert.setTimeout(Alert.FOREVER);
                Display.getDisplay(midlet).setCurrent(alert);
                return;
            }
            loadFailed = false;
            needsImages = false;
        }
        panelWidth = width - 40;
        panelHeight = height - 60;
        // Leaves two line pitches below y 30 for the title; with glyph height 10 and lineGap 5
        // this is 30 + 15 * 2 = 60.
        firstRowY = 30 + (midlet.font1yuksekligi + lineGap) * 2;


        // Box 0 is the 60 by 32 bottom-left corner, where the left soft-key icon is drawn.
        hitBoxes[0][0] = 0;
        hitBoxes[0][1] = height - 32;
        hitBoxes[0][2] = 60;
        hitBoxes[0][3] = 32;
        for (index = 0; index < optionCount; index++) {
            // Label boxes are centred like the drawn labels and two pitches tall, covering both
            // the label and its value line.
            hitBoxes[index + 3][0] = (width - optionLabels[index].length() * midlet.font1genisligi) >> 1;
            // Each option takes three line pitches: label, value and a blank line. With a font
            // height of 10 and lineGap 5, the option drawn on row 2 starts 90 pixels below firstRowY.
            hitBoxes[index + 3][1] = firstRowY + (index - scrollOffset) * (midlet.font1yuksekligi + lineGap) * 3;
            hitBoxes[index + 3][2] = optionLabels[index].length() * midlet.font1genisligi;
            hitBoxes[index + 3][3] = (midlet.font1yuksekligi + lineGap) * 2;
        }

        // Value line of the first row, moved up so a 24-pixel arrow is centred on a glyph line:
        // with height 10, (10 - 24) >> 1 = -7, so 60 + 15 - 7 = 68.
        int rowCenter = firstRowY + (midlet.font1yuksekligi + lineGap) + ((midlet.font1yuksekligi - 24) >> 1);
        // The left arrow box starts 40 pixels before the widest value and the right one 27 pixels
        // after it: with width 240, glyph width 8 and 3 characters, left x is 108 - 40 = 68 and
        // right x is 68 + 40 + 24 + 27 = 159.
        hitBoxes[1][0] = ((width - maxLabelLength * midlet.font1genisligi) >> 1) - 40;
        hitBoxes[1][1] = rowCenter;
        hitBoxes[1][2] = 24;
        hitBoxes[1][3] = 24;
        hitBoxes[2][0] = hitBoxes[1][0] + 40 + (maxLabelLength * midlet.font1genisligi) + 27;
        hitBoxes[2][1] = rowCenter;
        hitBoxes[2][2] = 24;
        hitBoxes[2][3] = 24;

        labelX = labelY = 0;        
        // Counts rows of three pitches that fit in the panel below the first row: with height 320
        // the panel is 260, and (260 - 40 - 10) / 45 = 4.
        visibleRows = ((panelHeight - (firstRowY - 20) - 10) / ((midlet.font1yuksekligi + lineGap) * 3));

        if (visibleRows > optionCount) {
            visibleRows = optionCount;
        }


        graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        graphics.setColor(0xc0, 0xc0, 0xc0);

        // One extra column and row of tiles covers the part of the screen left after whole tiles.
        for (col = 0; col < (width / backgroundImage.getWidth()) + 1; col++) {
            for (row = 0; row < (height / backgroundImage.getHeight()) + 1; row++) {
                graphics.drawImage(backgroundImage, col * backgroundImage.getWidth(), row * backgroundImage.getHeight(), Graphics.LEFT | Graphics.TOP);
            }
        }


        graphics.setColor(0x00, 0x00, 0x00);
        graphics.fillRect(20, 20, panelWidth, panelHeight);
        graphics.setColor(0x60, 0x60, 0x60);
        graphics.drawRect(20, 20, panelWidth, panelHeight);


        // The title is drawn only when the space from y 30 down to firstRowY holds at least one
        // line pitch.
        if (firstRowY - 30 >= midlet.font1yuksekligi + lineGap) {
            label = "Settings";
            labelX = (width - label.length() * midlet.font1genisligi) / 2;
            for (labelY = 0; labelY < label.length(); labelY++) {
                // The uppercased character's position in the midlet's character string picks the
                // glyph cell: with 10 per row, position 23 is column 3, row 2.
                int charIndex = midlet.font1harfleri.indexOf(label.substring(labelY, labelY + 1).toUpperCase());
                col = charIndex % midlet.font1satirindakiharfadedi;
                row = charIndex / midlet.font1satirindakiharfadedi;
                graphics.drawRegion(fontImage, col * midlet.font1genisligi, row * midlet.font1yuksekligi, 
                                    midlet.font1genisligi, midlet.font1yuksekligi, 0, labelX + labelY * midlet.font1genisligi, 
                                    30, Graphics.LEFT | Graphics.TOP);
            }
        }

        for (row = 0; row < visibleRows; row++) {
            labelX = (width - optionLabels[row + scrollOffset].length() * midlet.font1genisligi) / 2;
            labelY = firstRowY + row * (midlet.font1yuksekligi + lineGap) * 3;
            for (index = 0; index < optionLabels[row + scrollOffset].length(); index++) {
                int charIndex = midlet.font1harfleri.indexOf(optionLabels[row + scrollOffset].substring(index, index + 1).toUpperCase());
                col = charIndex % midlet.font1satirindakiharfadedi;
                int glyphRow = charIndex / midlet.font1satirindakiharfadedi;
                graphics.drawRegion(fontImage, col * midlet.font1genisligi, glyphRow * midlet.font1yuksekligi, 
                                    midlet.font1genisligi, midlet.font1yuksekligi, 0, labelX + index * midlet.font1genisligi, 
                                    labelY, Graphics.LEFT | Graphics.TOP);
            }
            // The highlighted option shows its value between markers, for example "< On >", which
            // widens and recentres it.
            label = optionValues[row + scrollOffset][selections[row + scrollOffset]];
            if (row + scrollOffset == selected) {
                label = "< " + label + " >";
            }
            valueX = (width - label.length() * midlet.font1genisligi) / 2;
            valueY = firstRowY + (midlet.font1yuksekligi + lineGap) + row * (midlet.font1yuksekligi + lineGap) * 3;
            for (index = 0; index < label.length(); index++) {
                int charIndex = midlet.font1harfleri.indexOf(label.substring(index, index + 1).toUpperCase());
                col = charIndex % midlet.font1satirindakiharfadedi;
                int glyphRow = charIndex / midlet.font1satirindakiharfadedi;
                graphics.drawRegion(fontImage, col * midlet.font1genisligi, glyphRow * midlet.font1yuksekligi, 
                                    midlet.font1genisligi, midlet.font1yuksekligi, 0, valueX + index * midlet.font1genisligi, 
                                    valueY, Graphics.LEFT | Graphics.TOP);
            }
            // Moves both arrow boxes onto the highlighted value's line, so touches land where that
            // row is drawn.
            if (row + scrollOffset == selected) {
                hitBoxes[1][1] = valueY + ((midlet.font1yuksekligi - 24) >> 1);
                hitBoxes[2][1] = hitBoxes[1][1];
            }
        }

        // The up and down icons use source y 69 when a move that way is possible and 92 at the
        // first or last option; the corner icons come from row 0.
        centerX = width >> 1;
        leftArrowY = 92;
        rightArrowY = 92;
        if (selected > 0) {
            leftArrowY = 69;
        }
        if (selected < optionCount - 1) {
            rightArrowY = 69;
        }
        graphics.drawRegion(menuImage, 0, leftArrowY, 24, 23, 0, centerX - 2, height - 2, Graphics.RIGHT | Graphics.BOTTOM);
        graphics.drawRegion(menuImage, 24, rightArrowY, 24, 23, 0, centerX + 2, height - 2, Graphics.LEFT | Graphics.BOTTOM);
        graphics.drawRegion(menuImage, 0, 0, 24, 23, 0, 1, height - 2, Graphics.LEFT | Graphics.BOTTOM);
        graphics.drawRegion(menuImage, 24, 0, 24, 23, 0, width, height - 2, Graphics.RIGHT | Graphics.BOTTOM);
    }

  
    protected final void keyPressed(int keyCode) {
        // Left soft key or star saves and leaves without looking at game actions.
        if (keyCode == midlet.solSoftTusu || keyCode == KEY_STAR) {
            saveAndExit();        
        } else {
            switch (getGameAction(keyCode)) {

                // The highlight stops at the ends, and the view scrolls by one row when the
                // highlight passes its edge: with visibleRows 2 and scrollOffset 0, DOWN to option
                // 2 makes scrollOffset 1.
                case Canvas.UP:
                    selected--;
                    if (selected < 0) {
                        selected = 0;
                    }
                    if (selected < scrollOffset) {
                        scrollOffset--;
                    }
                    repaint();
                    break;

                case Canvas.DOWN:
                    selected++;
                    if (selected > optionCount - 1) {
                        selected = optionCount - 1;
                    }
                    if (selected >= scrollOffset + visibleRows) {
                        scrollOffset++;
                    }
                    repaint();
                    break;

                // Values wrap inside valueLimits: with a limit of 2, LEFT from 0 gives 1 and RIGHT
                // from 1 gives 0.
                case Canvas.LEFT:
                    selections[selected]--;
                    if (selections[selected] < 0) {
                        selections[selected] = valueLimits[selected] - 1;
                    }
                    repaint();
                    break;

                case Canvas.RIGHT:
                    selections[this.selected]++;
                    if (selections[this.selected] > valueLimits[this.selected] - 1) {
                        selections[this.selected] = 0;
                    }
                    repaint();
                    break;

                case Canvas.FIRE:
                    saveAndExit();
                    break;
                default:
                    break;
            }
            // Runs after the switch and leaves without saving: the flags and the record store keep
            // their old values and only the images are released.
            if (keyCode == midlet.sagSoftTusu || keyCode == KEY_POUND) {
                // Handle the return to the main menu
                backgroundImage = null;
                fontImage = null;
                menuImage = null;
                midlet.mainMenu.transitioning = true;
                midlet.mainMenu.initialize();
                midlet.mainMenu.setFullScreenMode(true);
                Display.getDisplay(midlet).setCurrent(midlet.mainMenu);
            }
        }
    }

    protected final void pointerPressed(int x, int y) {
        // These raw codes go through keyPressed's getGameAction, so the action each one triggers
        // depends on the device's key mapping.
        int[] keys = {-5, -3, -4};  // key codes for the select area and the two value arrows

        // The first matching box wins, so the fixed boxes take priority over any label box they
        // overlap.
        for (int i = 0; i < hitBoxes.length; i++) {
            if (x >= hitBoxes[i][0] && x < hitBoxes[i][0] + hitBoxes[i][2] &&
                y >= hitBoxes[i][1] && y < hitBoxes[i][1] + hitBoxes[i][3]) {
                if (i < 3) {  // select area or value arrow
                    keyPressed(keys[i]);  // Call keyPressed with the corresponding key
                    return;
                } else {  // option label
                    // Label boxes follow scrollOffset, so each sits on its option's drawn row.
                    selected = i - 3;  // Adjust index for hitBoxes array
                    repaint();
                    return;
                }
            }
        }
    }

    /**
     * Releases the images and sets leaving before anything else, so hideNotify does not stop the
     * music during the switch. It then applies and stores the choices and always shows the main
     * menu, even when saving fails.
     */
    private void saveAndExit() {
        backgroundImage = null;
        fontImage = null;
        menuImage = null;
        leaving = true;
        midlet.mainMenu.transitioning = true;
        // Value 0 loops the player without end and starts it, and value 1 stops it; exceptions are
        // ignored, and muzikdurumu changes only when the call succeeds.
        if (selections[0] == 0) try {
            midlet.muzikcalar.setLoopCount(-1);
            midlet.muzikcalar.start();
            midlet.muzikdurumu = true;
        } catch (Exception exception) {

        }
        if (selections[0] == 1) try {
            midlet.muzikcalar.stop();
            midlet.muzikdurumu = false;
        } catch (Exception exception) {

        }
        // For the other options, value 1 clears the flag and any other value sets it.
        if (selections[1] == 1) {
            midlet.efektdurumu = false;
        } else {
            midlet.efektdurumu = true;
        }
        if (selections[2] == 1) {
            midlet.titresimdurumu = false;
        } else {
            midlet.titresimdurumu = true;
        }
        if (selections[3] == 1) {
            midlet.isimdurumu = false;
        } else {
            midlet.isimdurumu = true;
        }

        try {
            // Opened without creating, so the store and its record 1 must already exist. The value
            // becomes one digit per option; for example On, Off, On, On is stored as "0100".
            recordStore = RecordStore.openRecordStore("Secenekler", false);
            String ayarlarstr = "";

            // one digit per option, stored in record 1
            for (int k = 0; k < optionCount; k++) {
                ayarlarstr = ayarlarstr + selections[k];
            }

            byte[] ayarlarb = ayarlarstr.getBytes();
            recordStore.setRecord(1, ayarlarb, 0, ayarlarb.length);
            recordStore.closeRecordStore();
        } catch (RecordStoreException error1) {
            System.out.println("error1:" + error1);
            try {
                // The broad catch also absorbs a failure to close, including one caused by the
                // open having failed.
                recordStore.closeRecordStore();
            } catch (Exception exception) {
            }
        }

        midlet.mainMenu.initialize();
        midlet.mainMenu.setFullScreenMode(true);
        Display.getDisplay(midlet).setCurrent(midlet.mainMenu);
    }

    /**
     * Each time the screen is shown, the music starts again if its flag is set.
     */
    protected final void showNotify() {
        if (midlet.muzikdurumu) {
            try {
                midlet.muzikcalar.setLoopCount(-1);
                midlet.muzikcalar.start();
                midlet.muzikdurumu = true;
            } catch (Exception exception) {

            }
        }
        repaint();
    }

    protected final void hideNotify() {
        // Stops the music when the screen is hidden for another reason, such as an incoming call,
        // but keeps the flag, so showNotify restarts it; leaving is then reset so the next hide
        // stops it again.
        if (midlet.muzikdurumu && !leaving) {
            try {
                midlet.muzikcalar.stop();
            } catch (Exception exception) {
            }
        }
        leaving = false;
    }

}
