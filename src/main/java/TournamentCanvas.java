/*
 * Lays out a scrolling list inside a framed box, with text drawn glyph by glyph from a bitmap font
 * sheet, and moves a highlight cursor over it. paint computes the list geometry, visibleRows and
 * the five touch rectangles in buttonRects, and the input handlers read these values. Touch events
 * are turned into key codes and routed through keyPressed, so keys and touch share one path.
 * loadResources must run before the first paint, because paint needs the images, menuItems and
 * title it sets up. The keepMusic flag carries a screen change into hideNotify so the music keeps
 * playing.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Three-stage selection screen. Stage 0 picks the tournament type, stage 1 the player's team, and
 * stage 2 (custom tournaments only) the opponents. On confirm, chosenTeams receives the player's
 * team plus the opponents, and control passes to the app's leagueScreen.
 */
public final class TournamentCanvas extends Canvas {
    private int screenWidth;
    private int screenHeight;
    private int itemCount;
    private int teamCount;
    private int stage;
    private int selectedIndex;
    private int groupIndex;
    private int scrollOffset;
    private int maxSelect;
    private int selectedCount;
    private int rowHeight;
    private int listTop;
    private int listPadding;
    private int visibleRows;
    private int pointerY;
    private int dragCounter;
    private int listX;
    private int listY;
    private int listWidth;
    private int listHeight;
    private int scrollLimit;
    private int chosenIndex;
    private int[] teamIds;
    private Image backgroundImage;
    private Image fontImage;
    private Image spriteImage;
    private Image cursorImage;
    private Taso3D2010sac app = null;
    private int[][] buttonRects;
    public int selectedTeam;
    public int[] chosenTeams;
    /**
     * Team ids for the three preset groups, indexed by groupIndex - 1. Each holds 16 ids, so once
     * the player's team is taken out, 15 remain, which matches maxSelect.
     */
    private static int[][] teamGroups = {
        {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15},
        {16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31},
        {0, 1, 2, 3, 4, 5, 8, 12, 15, 16, 17, 20, 21, 24, 27, 28}
    };
    private String title;
    private String[] menuItems;
    private boolean keepMusic;
    private long pressTime;
    private boolean ready;
    private boolean[] selectedFlags;

    public TournamentCanvas(final Taso3D2010sac app) {
        this.app = app;
        this.screenWidth = this.app.ekraneni;
        this.screenHeight = this.app.ekranboyu;
        this.ready = false;
        this.stage = 0;
        this.rowHeight = 35;
        // Placeholder until loadResources replaces it with the count reported by TeamData.
        this.teamCount = 36;
        // Opponent quota; chosenTeams gets maxSelect + 1 = 16 slots, one for the player plus 15
        // opponents.
        this.maxSelect = 15;
        this.groupIndex = 0;
        this.chosenTeams = new int[this.maxSelect + 1];
        // Five {x, y, width, height} rectangles: up arrow, down arrow, left soft key, right soft
        // key and the list box. They stay all zeros until the first paint, so earlier touches hit
        // nothing.
        this.buttonRects = new int[5][4];
    }

    public final void loadResources() {
        this.keepMusic = false;
        this.ready = false;
        try {
            this.backgroundImage = Image.createImage("/resimler/arkaplan.png");
            this.fontImage = Image.createImage(this.app.font1resmi);
            this.spriteImage = Image.createImage("/resimler/menusecim.png");
            this.cursorImage = Image.createImage("/resimler/secimcerceve.png");
        }
        catch (IOException e) {
            final Alert alert = new Alert("Error:", "Can't open image file.(1)", null, null);
            alert.setTimeout(Alert.FOREVER);
            Display.getDisplay(this.app).setCurrent(alert);
        }
        // menuItems is sized for the full team list, the longest list stage 1 can show.
        this.teamCount = new TeamData().teamCount;
        this.menuItems = new String[this.teamCount];
        // Rebuilds whichever stage is current, so reopening this canvas resumes at the stage it
        // was left on.
        this.setupStage(this.stage);
        this.repaint();
    }

    private void setupStage(final int stage) {
        this.selectedIndex = 0;
        this.listPadding = 20;
        this.scrollOffset = 0;
        this.listTop = 80;
        switch (stage) {
            case 0: {
                // With a tournament in progress, "Continue" is prepended, so the four create
                // entries always fill the last four rows whether itemCount is 4 or 5.
                if (this.app.turnuvaoynaniyor) {
                    this.title = "SELECT TOURNAMENT";
                    this.itemCount = 5;
                    this.menuItems[0] = "Continue";
                    this.menuItems[1] = "Create New Custom";
                    this.menuItems[2] = "Create New Group1";
                    this.menuItems[3] = "Create New Group2";
                    this.menuItems[4] = "Create New Top Group";
                    this.listTop = 100;
                    break;
                }
                this.title = "SELECT TOURNAMENT";
                this.itemCount = 4;
                this.menuItems[0] = "Create New Custom";
                this.menuItems[1] = "Create New Group1";
                this.menuItems[2] = "Create New Group2";
                this.menuItems[3] = "Create New Top Group";
                this.listTop = 100;
                break;
            }
            case 1: {
                this.title = "SELECT YOUR TEAM";
                final TeamData teamData = new TeamData();
                // Custom (groupIndex 0) lists every team with ids 0 to teamCount - 1. A group
                // lists the 16 ids of its preset.
                if (this.groupIndex == 0) {
                    this.itemCount = this.teamCount;
                }
                else {
                    this.itemCount = 16;
                }
                this.teamIds = new int[this.itemCount];
                if (this.groupIndex == 0) {
                    for (int i = 0; i < this.teamIds.length; ++i) {
                        this.teamIds[i] = i;
                    }
                }
                else {
                    // This points teamIds at the shared static array, so any write through teamIds
                    // would change that group for later selections.
                    this.teamIds = TournamentCanvas.teamGroups[this.groupIndex - 1];
                }
                for (int j = 0; j < this.teamIds.length; ++j) {
                    // The first element of each team's info is used as the row text.
                    this.menuItems[j] = teamData.getTeamInfo(this.teamIds[j])[0];
                }
                // One flag per team except the player's own. Flag l stands for team row l, or l +
                // 1 from chosenIndex onward, because stage 2 removes the player's row.
                this.selectedFlags = new boolean[this.teamIds.length - 1];
                for (int k = 0; k < this.selectedFlags.length; ++k) {
                    this.selectedFlags[k] = false;
                }
                break;
            }
            case 2: {
                this.title = "SELECT YOUR OPPONENTS";
                // drop the player's own team from the opponent list
                for (int l = this.chosenIndex; l < this.itemCount - 1; ++l) {
                    this.menuItems[l] = this.menuItems[l + 1];
                }
                // The list shrinks by one; entries past itemCount are no longer drawn or
                // selectable.
                --this.itemCount;
                this.selectedCount = 0;
                break;
            }
        }
        // listY is set by paint, so before the first paint this equals listTop. After it, with
        // listTop 80, it is 80 - 20 = 60.
        this.scrollLimit = this.listTop - this.listY;
    }

    public final void paint(final Graphics graphics) {
        // Tiles the background with one extra column and row to cover partial edges. For example,
        // 240 / 64 + 1 = 4 columns of 64-px tiles.
        for (int i = 0; i < this.screenWidth / this.backgroundImage.getWidth() + 1; ++i) {
            for (int j = 0; j < this.screenHeight / this.backgroundImage.getHeight() + 1; ++j) {
                graphics.drawImage(this.backgroundImage, i * this.backgroundImage.getWidth(), j * this.backgroundImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
        }
        this.listX = 20;
        this.listY = 20;
        this.listWidth = this.screenWidth - 40;
        this.listHeight = this.screenHeight - 60;
        graphics.fillRect(this.listX, this.listY, this.listWidth, this.listHeight);
        graphics.setColor(96, 96, 96);
        graphics.drawRect(this.listX, this.listY, this.listWidth, this.listHeight);
        graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        graphics.setColor(192, 192, 192);
        // Subtraction binds tighter than the shift, so this centres the text. For example, (240 -
        // 17 * 8) >> 1 = 52 for a 17-character title with 8-px glyphs.
        final int titleX = this.screenWidth - this.title.length() * this.app.font1genisligi >> 1;
        for (int k = 0; k < this.title.length(); ++k) {
            // A glyph's position comes from its index in font1harfleri: column = index mod glyphs
            // per row, row = index div glyphs per row. For example, index 27 with 10 per row gives
            // column 7, row 2.
            final int glyphColumn = this.app.font1harfleri.indexOf(this.title.substring(k, k + 1).toUpperCase()) % this.app.font1satirindakiharfadedi;
            final int glyphRow = this.app.font1harfleri.indexOf(this.title.substring(k, k + 1).toUpperCase()) / this.app.font1satirindakiharfadedi;
            graphics.drawRegion(this.fontImage, glyphColumn * this.app.font1genisligi, glyphRow * this.app.font1yuksekligi, this.app.font1genisligi, this.app.font1yuksekligi, 0, k * this.app.font1genisligi + titleX, 25, Graphics.TOP | Graphics.LEFT);
        }
        if (this.stage == 2) {
            // In stage 2 an "n / 15" counter is drawn under the title.
            final String counter = this.selectedCount + " / " + this.maxSelect;
            final int counterX = this.screenWidth - counter.length() * this.app.font1genisligi >> 1;
            for (int l = 0; l < counter.length(); ++l) {
                final int glyphColumn = this.app.font1harfleri.indexOf(counter.substring(l, l + 1).toUpperCase()) % this.app.font1satirindakiharfadedi;
                final int glyphRow = this.app.font1harfleri.indexOf(counter.substring(l, l + 1).toUpperCase()) / this.app.font1satirindakiharfadedi;
                graphics.drawRegion(this.fontImage, glyphColumn * this.app.font1genisligi, glyphRow * this.app.font1yuksekligi, this.app.font1genisligi, this.app.font1yuksekligi, 0, counterX + l * this.app.font1genisligi, 45, Graphics.TOP | Graphics.LEFT);
            }
        }
        // Rows that fit below listTop. For example, with screen height 320, listHeight 260: (260 -
        // 80 + 20 - 20) / 35 + 1 = 5 + 1 = 6. Shorter lists are capped at itemCount.
        this.visibleRows = (this.listHeight - this.listTop + this.listY - this.listPadding) / this.rowHeight + 1;
        if (this.itemCount < this.visibleRows) {
            this.visibleRows = this.itemCount;
        }
        // The touch areas are recomputed every paint from the current screen size. The arrows are
        // 24 x 36 on each side of the centre, the soft keys are 120-wide zones in the bottom
        // corners, and the last area is the list box.
        this.buttonRects[0][0] = (this.screenWidth >> 1) - 12 - 24;
        this.buttonRects[0][1] = this.screenHeight - 36;
        this.buttonRects[0][2] = 24;
        this.buttonRects[0][3] = 36;
        this.buttonRects[1][0] = (this.screenWidth >> 1) + 12;
        this.buttonRects[1][1] = this.screenHeight - 36;
        this.buttonRects[1][2] = 24;
        this.buttonRects[1][3] = 36;
        this.buttonRects[2][0] = 0;
        this.buttonRects[2][1] = this.screenHeight - 36;
        this.buttonRects[2][2] = 120;
        this.buttonRects[2][3] = 36;
        this.buttonRects[3][0] = this.screenWidth - 120;
        this.buttonRects[3][1] = this.screenHeight - 36;
        this.buttonRects[3][2] = 120;
        this.buttonRects[3][3] = 36;
        this.buttonRects[4][0] = this.listX;
        this.buttonRects[4][1] = this.listY;
        this.buttonRects[4][2] = this.listWidth;
        this.buttonRects[4][3] = this.listHeight;
        for (int row = 0; row < this.visibleRows; ++row) {
            final int textX = this.screenWidth - this.menuItems[row + this.scrollOffset].length() * this.app.font1genisligi >> 1;
            final int textY = this.listTop + this.rowHeight * row;
            // In stage 2, chosen opponents get a frame from cursorImage columns 6 to 11, and the
            // current row gets one from columns 0 to 5. Each frame is a 2-px left cap, a 1-px
            // strip repeated across the text width plus 12, and a 2-px right cap, placed 6 px left
            // of and 5 px above the text.
            if (this.stage == 2 && this.selectedFlags[row + this.scrollOffset]) {
                final int frameWidth = this.menuItems[row + this.scrollOffset].length() * this.app.font1genisligi + 12;
                final int frameX = textX - 6;
                final int frameY = textY - 5;
                graphics.drawRegion(this.cursorImage, 6, 0, 2, this.cursorImage.getHeight(), 0, frameX, frameY, Graphics.TOP | Graphics.LEFT);
                for (int i = 0; i < frameWidth - 3; ++i) {
                    graphics.drawRegion(this.cursorImage, 8, 0, 1, this.cursorImage.getHeight(), 0, frameX + 2 + i, frameY, Graphics.TOP | Graphics.LEFT);
                }
                graphics.drawRegion(this.cursorImage, 10, 0, 2, this.cursorImage.getHeight(), 0, frameX + 2 + frameWidth - 3, frameY, Graphics.TOP | Graphics.LEFT);
            }
            if (row + this.scrollOffset == this.selectedIndex) {
                final int frameWidth = this.menuItems[row + this.scrollOffset].length() * this.app.font1genisligi + 12;
                final int frameX = textX - 6;
                final int frameY = textY - 5;
                graphics.drawRegion(this.cursorImage, 0, 0, 2, this.cursorImage.getHeight(), 0, frameX, frameY, Graphics.TOP | Graphics.LEFT);
                for (int i = 0; i < frameWidth - 3; ++i) {
                    graphics.drawRegion(this.cursorImage, 2, 0, 1, this.cursorImage.getHeight(), 0, frameX + 2 + i, frameY, Graphics.TOP | Graphics.LEFT);
                }
                graphics.drawRegion(this.cursorImage, 4, 0, 2, this.cursorImage.getHeight(), 0, frameX + 2 + frameWidth - 3, frameY, Graphics.TOP | Graphics.LEFT);
            }
            for (int c = 0; c < this.menuItems[row + this.scrollOffset].length(); ++c) {
                final int glyphColumn = this.app.font1harfleri.indexOf(this.menuItems[row + this.scrollOffset].substring(c, c + 1).toUpperCase()) % this.app.font1satirindakiharfadedi;
                final int glyphRow = this.app.font1harfleri.indexOf(this.menuItems[row + this.scrollOffset].substring(c, c + 1).toUpperCase()) / this.app.font1satirindakiharfadedi;
                graphics.drawRegion(this.fontImage, glyphColumn * this.app.font1genisligi, glyphRow * this.app.font1yuksekligi, this.app.font1genisligi, this.app.font1yuksekligi, 0, textX + c * this.app.font1genisligi, textY, Graphics.TOP | Graphics.LEFT);
            }
        }
        // The confirm icon appears only when the left soft key would act: in stages 0 and 1, or in
        // stage 2 with exactly maxSelect opponents chosen. The back icon is always drawn.
        if (this.stage < 2 || (this.stage == 2 && this.selectedCount == this.maxSelect)) {
            graphics.drawRegion(this.spriteImage, 0, 0, 24, 23, 0, 40, this.screenHeight - 8, Graphics.BOTTOM | Graphics.LEFT);
        }
        graphics.drawRegion(this.spriteImage, 24, 23, 24, 23, 0, this.screenWidth - 40, this.screenHeight - 8, Graphics.BOTTOM | Graphics.RIGHT);
        // Each arrow uses the sprite row at 69 while the cursor can still move that way, and the
        // row at 92 at the first or last item.
        int upArrowY = 92;
        if (this.selectedIndex > 0) {
            upArrowY = 69;
        }
        int downArrowY = 92;
        if (this.selectedIndex < this.itemCount - 1) {
            downArrowY = 69;
        }
        graphics.drawRegion(this.spriteImage, 0, upArrowY, 24, 23, 0, (this.screenWidth >> 1) - 12, this.screenHeight - 8, Graphics.BOTTOM | Graphics.RIGHT);
        graphics.drawRegion(this.spriteImage, 24, downArrowY, 24, 23, 0, (this.screenWidth >> 1) + 12, this.screenHeight - 8, Graphics.BOTTOM | Graphics.LEFT);
    }

    /**
     * The right soft key or star goes back one stage and rebuilds it. From stage 0 it leaves for
     * the main menu instead.
     */
    protected final void keyPressed(final int keyCode) {
        final int gameAction = this.getGameAction(keyCode);
        if (keyCode == this.app.sagSoftTusu || keyCode == KEY_STAR) {
            if (this.stage > 0) {
                --this.stage;
                this.setupStage(this.stage);
            }
            else {
                // The images are released and keepMusic is set, so the hideNotify that follows the
                // screen change leaves the music playing.
                this.backgroundImage = null;
                this.fontImage = null;
                this.spriteImage = null;
                this.cursorImage = null;
                this.keepMusic = true;
                this.app.mainMenu.transitioning = true;
                Display.getDisplay(this.app).setCurrent(this.app.mainMenu);
                this.app.mainMenu.setFullScreenMode(true);
                this.app.mainMenu.initialize();
                return;
            }
        }
        else if (keyCode == this.app.solSoftTusu || keyCode == KEY_STAR) {
            // Stage 0 confirm: the chosen row becomes groupIndex. Custom gives 0 and the groups
            // give 1 to 3. For example, with "Continue" listed, row 3 ("Group2") gives 3 - (5 - 4)
            // = 2; without it, row 2 also gives 2.
            if (this.stage == 0) {
                // itemCount 5 means "Continue" is listed. It resumes the existing leagueScreen
                // without resetting it.
                if (this.itemCount == 5 && this.selectedIndex == 0) {
                    this.backgroundImage = null;
                    this.fontImage = null;
                    this.spriteImage = null;
                    this.cursorImage = null;
                    this.keepMusic = true;
                    Display.getDisplay(this.app).setCurrent(this.app.leagueScreen);
                    this.app.leagueScreen.setFullScreenMode(true);
                    this.app.leagueScreen.loadResources();
                    return;
                }
                ++this.stage;
                this.groupIndex = this.selectedIndex - (this.itemCount - 4);
                this.setupStage(this.stage);
            }
            else if (this.stage == 1 && this.groupIndex == 0) {
                // Custom tournament: the row of the player's team is kept so stage 2 can remove it
                // and map flags back to team rows.
                this.chosenIndex = this.selectedIndex;
                this.selectedTeam = this.teamIds[this.selectedIndex];
                ++this.stage;
                this.setupStage(this.stage);
            }
            else if ((this.stage == 1 && this.groupIndex > 0) || (this.stage == 2 && this.selectedCount == this.maxSelect)) {
                if (this.stage == 1) {
                    this.chosenIndex = this.selectedIndex;
                    this.selectedTeam = this.teamIds[this.selectedIndex];
                    // Drops the count to 15 so the flag loop below matches selectedFlags.length,
                    // which is one less than the 16 group teams.
                    --this.itemCount;
                }
                this.backgroundImage = null;
                this.fontImage = null;
                this.spriteImage = null;
                this.cursorImage = null;
                this.keepMusic = true;
                if (this.app.leagueScreen != null) {
                    this.app.leagueScreen = null;
                }
                // A fresh league screen is built at week 0, and the in-progress flag is cleared on
                // the app.
                this.app.leagueScreen = new TournamentCanvas2(this.app);
                this.app.leagueScreen.currentWeek = 0;
                this.app.leagueScreen.weekPlayed = false;
                this.app.turnuvaoynaniyor = false;
                if (this.stage == 1) {
                    // For a group, every other team in the group becomes an opponent.
                    for (int k = 0; k < this.selectedFlags.length; ++k) {
                        this.selectedFlags[k] = true;
                    }
                }
                // Slot 0 holds the player's team, and each set flag fills the next slot. For
                // example, with chosenIndex 3, flag 2 maps to row 2 and flag 3 maps to row 4,
                // skipping the player's row.
                this.chosenTeams[0] = this.selectedTeam;
                int slot = 1;
                for (int l = 0; l < this.itemCount; ++l) {
                    if (this.selectedFlags[l]) {
                        int teamRow = l;
                        if (l >= this.chosenIndex) {
                            teamRow = l + 1;
                        }
                        this.chosenTeams[slot] = this.teamIds[teamRow];
                        ++slot;
                    }
                }
                // Selection sort puts the ids in ascending order, so the player's team may leave
                // slot 0. For example, {5, 0, 1, ...} becomes {0, 1, ..., 5, ...}; selectedTeam
                // still names it.
                for (int i = 0; i < this.chosenTeams.length - 1; ++i) {
                    for (int j = i + 1; j < this.chosenTeams.length; ++j) {
                        if (this.chosenTeams[j] < this.chosenTeams[i]) {
                            final int swap = this.chosenTeams[i];
                            this.chosenTeams[i] = this.chosenTeams[j];
                            this.chosenTeams[j] = swap;
                        }
                    }
                }
                Display.getDisplay(this.app).setCurrent(this.app.leagueScreen);
                this.app.leagueScreen.setFullScreenMode(true);
                this.app.leagueScreen.loadResources();
                return;
            }
            else {
                return;
            }
        }
        else {
            // UP moves the cursor and scrolls up when it passes the top of the visible window.
            // DOWN stops at the last item and scrolls when the cursor passes the window's last
            // row, using visibleRows from the last paint.
            switch (gameAction) {
                case Canvas.UP: {
                    --this.selectedIndex;
                    if (this.selectedIndex < 0) {
                        this.selectedIndex = 0;
                    }
                    if (this.selectedIndex < this.scrollOffset) {
                        --this.scrollOffset;
                        if (this.scrollOffset < 0) {
                            this.scrollOffset = 0;
                            this.selectedIndex = 0;
                        }
                        break;
                    }
                    break;
                }
                case Canvas.DOWN: {
                    ++this.selectedIndex;
                    if (this.selectedIndex > this.itemCount - 1) {
                        this.selectedIndex = this.itemCount - 1;
                    }
                    if (this.selectedIndex > this.scrollOffset + this.visibleRows - 1) {
                        ++this.scrollOffset;
                        break;
                    }
                    break;
                }
                // FIRE repeats the confirm logic for stages 0 and 1. In stage 2 it toggles the
                // highlighted opponent instead of finishing.
                case Canvas.FIRE: {
                    if (this.stage == 0) {
                        if (this.itemCount == 5 && this.selectedIndex == 0) {
                            this.backgroundImage = null;
                            this.fontImage = null;
                            this.spriteImage = null;
                            this.cursorImage = null;
                            this.keepMusic = true;
                            Display.getDisplay(this.app).setCurrent(this.app.leagueScreen);
                            this.app.leagueScreen.setFullScreenMode(true);
                            this.app.leagueScreen.loadResources();
                            return;
                        }
                        ++this.stage;
                        this.groupIndex = this.selectedIndex - (this.itemCount - 4);
                        this.setupStage(this.stage);
                        this.repaint();
                    }
                    else if (this.stage == 1 && this.groupIndex == 0) {
                        this.chosenIndex = this.selectedIndex;
                        this.selectedTeam = this.teamIds[this.selectedIndex];
                        ++this.stage;
                        this.setupStage(this.stage);
                        this.repaint();
                    }
                    else if (this.stage == 1 && this.groupIndex > 0) {
                        this.chosenIndex = this.selectedIndex;
                        this.selectedTeam = this.teamIds[this.selectedIndex];
                        --this.itemCount;
                        this.backgroundImage = null;
                        this.fontImage = null;
                        this.spriteImage = null;
                        this.cursorImage = null;
                        this.keepMusic = true;
                        if (this.app.leagueScreen != null) {
                            this.app.leagueScreen = null;
                        }
                        this.app.leagueScreen = new TournamentCanvas2(this.app);
                        this.app.leagueScreen.currentWeek = 0;
                        this.app.leagueScreen.weekPlayed = false;
                        this.app.turnuvaoynaniyor = false;
                        for (int k = 0; k < this.selectedFlags.length; ++k) {
                            this.selectedFlags[k] = true;
                        }
                        this.chosenTeams[0] = this.selectedTeam;
                        int slot = 1;
                        for (int l = 0; l < this.itemCount; ++l) {
                            if (this.selectedFlags[l]) {
                                int teamRow = l;
                                if (l >= this.chosenIndex) {
                                    teamRow = l + 1;
                                }
                                this.chosenTeams[slot] = this.teamIds[teamRow];
                                ++slot;
                            }
                        }
                        for (int i = 0; i < this.chosenTeams.length - 1; ++i) {
                            for (int j = i + 1; j < this.chosenTeams.length; ++j) {
                                if (this.chosenTeams[j] < this.chosenTeams[i]) {
                                    final int swap = this.chosenTeams[i];
                                    this.chosenTeams[i] = this.chosenTeams[j];
                                    this.chosenTeams[j] = swap;
                                }
                            }
                        }
                        Display.getDisplay(this.app).setCurrent(this.app.leagueScreen);
                        this.app.leagueScreen.setFullScreenMode(true);
                        this.app.leagueScreen.loadResources();
                        return;
                    }
                    else if (this.stage == 2) {
                        if (!this.selectedFlags[this.selectedIndex]) {
                            // A new pick is refused once maxSelect opponents are chosen; clearing
                            // a pick is always allowed.
                            if (this.selectedCount < this.maxSelect) {
                                this.selectedFlags[this.selectedIndex] = true;
                                ++this.selectedCount;
                            }
                        }
                        else {
                            this.selectedFlags[this.selectedIndex] = false;
                            --this.selectedCount;
                        }
                    }
                    break;
                }
            }
        }
        this.repaint();
    }

    protected final void keyRepeated(final int keyCode) {
        // A held key repeats its action, so the cursor steps once per repeat.
        this.keyPressed(keyCode);
    }

    /**
     * The four button rectangles are checked in order, and the first hit sends its key code into
     * keyPressed. A press inside the list box records y and the time for pointerReleased.
     */
    protected final void pointerPressed(final int x, final int y) {
        System.out.println("EKRANA BASILDI!");
        // key codes sent for the up, down, left soft and right soft buttons
        final int[] keyCodes = {-1, -2, -6, -7};
        int hit = 0;
        for (int i = 0; i < this.buttonRects.length - 1; ++i) {
            if (x >= this.buttonRects[i][0] && x < this.buttonRects[i][0] + this.buttonRects[i][2] && y >= this.buttonRects[i][1] && y < this.buttonRects[i][1] + this.buttonRects[i][3]) {
                this.keyPressed(keyCodes[i]);
                hit = 1;
                break;
            }
        }
        if (hit == 0 && x >= this.buttonRects[4][0] && x < this.buttonRects[4][0] + this.buttonRects[4][2] && y >= this.buttonRects[4][1] && y < this.buttonRects[4][1] + this.buttonRects[4][3]) {
            this.pointerY = y;
            this.pressTime = System.currentTimeMillis();
        }
    }

    protected final void pointerReleased(final int x, final int y) {
        // The release counts as a tap only if y is exactly the pressed y. The row comes from y;
        // for example, listTop 80, rowHeight 35, y 150 and scrollOffset 2 give 70 / 35 + 2 = 4.
        if (x >= this.buttonRects[4][0] && x < this.buttonRects[4][0] + this.buttonRects[4][2] && y >= this.buttonRects[4][1] && y < this.buttonRects[4][1] + this.buttonRects[4][3] && y == this.pointerY) {
            final int row = (y - this.listTop) / this.rowHeight + this.scrollOffset;
            // ignore taps outside the listed rows
            if (y < this.listTop || row >= this.itemCount) {
                return;
            }
            this.selectedIndex = row;
            // A tap under 1500 ms selects the row and passes key code -5 to keyPressed. keyPressed
            // handles it through getGameAction unless it equals a soft key code. A longer press
            // only moves the cursor.
            if (System.currentTimeMillis() - this.pressTime < 1500L) {
                this.keyPressed(-5);
                return;
            }
            this.repaint();
        }
    }

    protected final void pointerDragged(final int x, final int y) {
        // Each drag event inside the list scrolls one row. pointerY is not updated while dragging,
        // so the direction is always measured against the original press point.
        if (x >= this.buttonRects[4][0] && x < this.buttonRects[4][0] + this.buttonRects[4][2] && y >= this.buttonRects[4][1] && y < this.buttonRects[4][1] + this.buttonRects[4][3] && ++this.dragCounter >= 0) {
            this.dragCounter = 0;
            if (y < this.pointerY) {
                // Dragging upward scrolls forward only when the list is taller than the box and
                // unseen rows remain. For example, with listHeight 260, scrollLimit 60 and padding
                // 20, the box holds 180 / 35 = 5 rows.
                if (this.itemCount > (this.listHeight - this.scrollLimit - this.listPadding) / this.rowHeight && this.scrollOffset < this.itemCount - this.visibleRows) {
                    ++this.scrollOffset;
                    this.repaint();
                }
            }
            else if (this.scrollOffset > 0) {
                --this.scrollOffset;
                this.repaint();
            }
        }
    }

    protected final void showNotify() {
        if (this.app.muzikdurumu) {
            try {
                // A loop count of -1 makes the player repeat without end. Exceptions are ignored,
                // so a failed start leaves the screen working without sound.
                this.app.muzikcalar.setLoopCount(-1);
                this.app.muzikcalar.start();
                this.app.muzikdurumu = true;
            }
            catch (Exception ex) {}
        }
        this.repaint();
    }

    protected final void hideNotify() {
        // The music stops unless a screen change on this canvas set keepMusic. The flag is then
        // cleared, so a later hide stops it.
        if (this.app.muzikdurumu && !this.keepMusic) {
            try {
                this.app.muzikcalar.stop();
            }
            catch (Exception ex) {}
        }
        this.keepMusic = false;
    }
}
