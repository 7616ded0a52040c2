/*
 * Runs an eleven-a-side 3D football match on an M3G game canvas. A thread loop in run reads key
 * bits set by the key and pointer handlers, steers the human team 0, drives the computer team 1
 * and flies the ball, then calls updateCamera and updatePhase before render draws the frame. The
 * integer phase, with subPhase and its frame timer, is the state machine these methods share:
 * values below 5 are intro and kickoff, 5 is open play, and higher values are restarts, goals and
 * half or full time. Per-player data sits in [team][index] arrays mirrored by M3gPlayerTransform.
 * render builds every resource while its loading bar fills, and endMatch hands over to the score
 * screen.
 */
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Light;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.SkinnedMesh;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.World;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * GameCanvas built with key events enabled, so keyPressed and keyReleased receive every key, while
 * the game loop only polls the keyState and numKeyState bits those callbacks maintain.
 */
public final class FootballGameCanvas extends GameCanvas implements Runnable {
    /**
     * Owning MIDlet. Its public fields give the screen size and left soft key code, hold the
     * sound, vibration and name-display switches that this canvas reads and toggles, and receive
     * the score screen created by endMatch.
     */
    private Taso3D2010sac midlet = null;
    /**
     * Game loop thread started by start; endMatch drops the reference after the loop has been told
     * to stop.
     */
    private Thread thread;
    private Graphics screenGraphics;
    /**
     * MIDI players built by loadImagesAndSounds; the index is the sound argument of playSound, and
     * entries whose creation failed stay null.
     */
    private Player[] sounds;
    /**
     * Keeps the run loop alive; cleared by endMatch and by the two exit paths that call it, after
     * which the loop breaks before its next render.
     */
    private boolean running;
    /**
     * Gate for all key input; it becomes true when loading completes in render or when showNotify
     * runs, and false while hidden or after the match ends.
     */
    private boolean ready;
    /**
     * While set, run skips both the game update and rendering, spinning without sleeping until
     * showNotify clears it.
     */
    private boolean paused;
    /**
     * Marks the match as over so that the next hideNotify releases meshes, textures and images
     * instead of just stopping sounds.
     */
    private boolean finished;
    /**
     * Toggled by the Keys menu item; when set, render overlays the touch-key grid during the match
     * phases 5 to 21.
     */
    private boolean showTouchKeys;
    /**
     * Set by any kick or pass; the next frame of run turns it into a flight length and a per-frame
     * velocity toward ballTarget and then clears it.
     */
    private boolean startPass;
    /**
     * True between a kick and the frame the ball arrives or is picked up; while set nobody carries
     * the ball and movePlayer treats any touch as an interception attempt.
     */
    private boolean ballInFlight;
    /**
     * When true the flight ends by handing the ball to activePlayer[passingTeam]; when false the
     * ball simply stops where it lands.
     */
    private boolean passHasReceiver;
    /**
     * While set, render draws messages[messageIndex] and advances messageTimer; when the timer
     * runs out it advances subPhase, which is how every restart leaves its announcement step.
     */
    private boolean showMessage;
    /**
     * Set by updatePhase once subPhaseTimer exceeds subPhaseDuration; consumed on the same call,
     * which moves to the next sub-phase.
     */
    private boolean subPhaseTimedOut;
    /**
     * True while the camera is posed for a kickoff or set-piece view; savedCameraTransform then
     * holds the play camera that is restored when the override ends.
     */
    private boolean cameraOverride;
    /**
     * Set when the kickoff view is active; updateCamera builds the kickoff camera while it is set
     * and cameraOverride is false, and it is cleared when open play starts.
     */
    private boolean kickoffCamera;
    /**
     * When set, the next kickoff restarts the real-time clock; it is raised in intro phase 0 and
     * at the end of the first half, so kickoffs after goals keep the running clock.
     */
    private boolean clockNeedsStart;
    /**
     * Set when a keeper starts a dive toward the ball; movePlayer then lets the keeper jump
     * straight to the target and lays him down on the next moving step.
     */
    private boolean keeperDiving;
    /**
     * True while a keeper lies on the ground after a dive; run counts keeperTimer up to
     * keeperHoldTime and then stands him up again.
     */
    private boolean keeperDown;
    /**
     * True while a keeper has the ball in hand; other players cannot take it, and after
     * keeperHoldTime frames run makes the keeper throw it to a teammate.
     */
    private boolean keeperHoldsBall;
    /**
     * Set for a penalty kick; movePlayer treats every touch as a miss while it is set, and it is
     * cleared when the flight ends, the ball rebounds or a goal or out of play is detected.
     */
    private boolean ballUncatchable;
    private boolean[][] playerVisible;
    private boolean spareFlag;
    /**
     * Copied into the score screen's useAltScreen field by endMatch.
     */
    public boolean turnuva_modu;
    /**
     * Screen mode: -1 while the loading bar runs, 0 during the match and 1 while the pause menu is
     * shown; only mode 0 advances gameplay and animation.
     */
    private short screenState;
    /**
     * Selected row of the pause menu, wrapped at both ends by keyPressed.
     */
    private short menuIndex;
    /**
     * Per menu row, 0 or 1, choosing which of the two texts in menuItems is drawn and which
     * setting is active.
     */
    private short[] menuOptionStates;
    /**
     * Milliseconds slept after each rendered frame.
     */
    private int frameDelay;
    private int screenWidth;
    private int screenHeight;
    /**
     * Width and height of one glyph tile in the font image; text is drawn one tile per character
     * at charWidth spacing.
     */
    private int charWidth;
    private int charHeight;
    /**
     * GameCanvas UP/DOWN/LEFT/RIGHT/FIRE_PRESSED bits, set and cleared by keyPressed and
     * keyReleased and polled by run.
     */
    private int keyState;
    /**
     * Bits 0x200 to 0x8000 for the number keys 1, 3, 7, 9, 0, star and pound; 1, 3, 7 and 9 select
     * diagonal moves and star shoots or switches player.
     */
    private int numKeyState;
    /**
     * Frames since the last explicit garbage collection; run collects once it passes 60.
     */
    private int frameCounter;
    private int soundCount;
    /**
     * Length in pixels of the loading bar; it grows by 2 per frame, so loading runs after 50
     * frames when it reaches 100.
     */
    private int loadProgress;
    /**
     * Row of touchKeyMap used for taps (0 or 1); tapping the top-middle cell flips it and render
     * mirrors the key image to match.
     */
    private int keyLayout;
    /**
     * messageIndex selects the text in messages, messageTimer counts frames shown and
     * messageDuration (10) is how many frames a message lasts.
     */
    private int messageIndex;
    private int messageTimer;
    private int messageDuration;
    /**
     * Frame counter and limit for the intro and kickoff steps in updateCamera; -1 stops counting
     * once play has started.
     */
    private int introTimer;
    private int introDuration;
    /**
     * Two teams of eleven; every per-player array is sized [teamCount][teamSize].
     */
    private int teamCount;
    private int teamSize;
    /**
     * Direction sign of team 0 (team 1 gets the opposite); setupFormation copies it into
     * teamDirection and the half-time step negates it to swap ends.
     */
    private int sideSign;
    /**
     * 0 in the first half and 1 in the second; the clock adds half * halfDuration seconds.
     */
    private int half;
    /**
     * Current match phase: 0 to 4 intro and kickoff, 5 open play, 6 the foul announcement, 9 free
     * kick, 10 penalty, 12 throw-in, 14 ball out over a goal line, 16 corner, 18 goal and 22 half
     * or full time.
     */
    private int phase;
    /**
     * previousPhase and the matching previousSubPhase are saved at the end of updatePhase, so the
     * next call can tell that the phase changed and retarget every player.
     */
    private int previousPhase;
    /**
     * Restart to run after the foul message (9 for a free kick, 10 for a penalty), copied into
     * phase when that message ends.
     */
    private int pendingPhase;
    /**
     * Step inside a phase: 0 while its message is shown, 1 while the restart is set up or aimed, 2
     * when it is taken; -1 means no step is active.
     */
    private int subPhase;
    private int previousSubPhase;
    /**
     * Frames spent in the current sub-phase, or -1 when not counting; subPhaseDuration is the
     * limit before updatePhase moves on.
     */
    private int subPhaseTimer;
    private int subPhaseDuration;
    /**
     * Team carrying the ball, or -1 while it is loose or in flight.
     */
    private int controllingTeam;
    /**
     * Team that made the kick now in flight, or -1; it receives the ball when a pass with a
     * receiver lands.
     */
    private int passingTeam;
    /**
     * Team given the ball when the kickoff step ends; -1 once play has begun.
     */
    private int kickoffTeam;
    /**
     * Team that scored the last goal, or -1; it drives the goal celebration and the next kickoff
     * goes to the other team.
     */
    private int scoringTeam;
    /**
     * Length in frames of the current flight and the frame reached so far; the ball lands after
     * flightFrames frames.
     */
    private int flightFrames;
    private int flightFrame;
    /**
     * keeperTeam is the team of the keeper who dived or holds the ball (-1 when none), keeperTimer
     * counts frames down or holding, and keeperHoldTime (20) is how long either lasts.
     */
    private int keeperTeam;
    private int keeperTimer;
    private int keeperHoldTime;
    /**
     * Team numbers passed to TeamData for names, kits and hair, and used to cut the flags out of
     * the flag sheet; read once when loading completes.
     */
    public int[] teamIndices = new int[2];
    /**
     * Per team, the player who carries, chases or is marked as controlled, or -1; team 0's entry
     * is the player the keys steer.
     */
    private int[] activePlayer;
    /**
     * Per team, the pass receiver chosen by findPassTarget or by a set-piece rule, or -1 when
     * there is none.
     */
    private int[] targetPlayer;
    /**
     * Per team, the two players involved in the last slide-tackle foul; their animations are reset
     * when the restart begins.
     */
    private int[] foulPlayer;
    /**
     * Per team, which of the five home positions in zonePositions the players head for (0 to 4),
     * set by updateFormationZones.
     */
    private int[] formationZone;
    /**
     * Goals per team; the pause-menu exit overwrites them before endMatch reports them.
     */
    private int[] scores;
    /**
     * animState selects a row of animTable, animFrame is the time passed to SkinnedMesh.animate
     * (advanced 66 per frame by render) and animLoops counts overflows against the row's repeat
     * count.
     */
    private int[][] animState;
    private int[][] animFrame;
    private int[][] animLoops;
    /**
     * Packed 0xRRGGBB kit colours: rows 0 and 1 for the two teams and row 2 for the keepers;
     * loadTextures paints the kit textures from them.
     */
    private int[][] teamColors;
    /**
     * Hair variant per player: 0 draws no hair texture, n greater than 0 uses hairTextures[n - 1].
     */
    private int[][] hairStyles;
    /**
     * Key code sent for each tap cell, in row-major order on a 3-wide, 4-high grid: -1 to -5
     * become direction and fire bits, 42 is star (shoot) and 49, 51, 55 and 57 are number keys for
     * diagonals. Row 1 is row 0 with the direction cells turned half a turn; cell 1 holds 0
     * because tapping it flips the layout instead.
     */
    private int[][] touchKeyMap = {{42, 0, -5, 49, -1, 51, -3, -6, -4, 55, -2, 57},
            {42, 0, -5, 57, -2, 55, -4, -6, -3, 51, -1, 49}};
    /**
     * Players per line (keeper, defenders, midfielders, forwards): team 0 plays 3-5-2 and team 1
     * 4-4-2. Indices follow these counts, so for team 1 the keeper is 0, defenders 1 to 4,
     * midfielders 5 to 8 and forwards 9 and 10.
     */
    private int[][] formation = {{1, 3, 5, 2}, {1, 4, 4, 2}};
    // animation table: first frame, last frame, loop flag, next animation, repeat count
    private int[][] animTable = {{0, 0, 0, 0, 0}, {66, 627, 1, 0, 0}, {660, 4290, 0, 0, 0}, {6435, 7062, 0, 0, 0},
            {9867, 9999, 0, 0, 20}, {10362, 11088, 0, 0, 0}, {11187, 11451, 0, 0, 12}, {12639, 13002, 0, 0, 12},
            {2592, 2658, 0, 0, 0}, {13068, 13563, 0, 0, 10}, {13596, 14124, 0, 1, 0}, {14157, 14685, 0, 1, 0},
            {6435, 6435, 1, 0, 0}};
    /**
     * Millisecond time at which the current half's clock would read zero; set at kickoff and
     * shifted on resume so paused time is not counted.
     */
    private long matchStartTime;
    /**
     * Seconds of play since the match began, including the first half once in the second; render
     * scales it to match minutes.
     */
    private long elapsedSeconds;
    /**
     * Value of elapsedSeconds when the pause menu opened, used to rebuild matchStartTime on
     * resume.
     */
    private long pausedSeconds;
    private long spareTime;
    /**
     * Real seconds per half; render maps it to 45 match minutes.
     */
    private long halfDuration;
    /**
     * Per player frame counter started at 1 when a run ends; after 20 frames the player gets a
     * fresh jittered target.
     */
    private short[][] idleTimer;
    private short[][] formationTable;
    /**
     * Pitch size in world units: the goal lines are at x = plus or minus halfLength (384) and the
     * touchlines at y = plus or minus halfWidth (192).
     */
    private float pitchLength;
    private float pitchWidth;
    private float halfLength;
    private float halfWidth;
    /**
     * Goal mouth width and height: a ball crossing the goal line with |y| below 32 and z below 32
     * counts as a goal.
     */
    private float goalWidth;
    private float goalHeight;
    /**
     * Ball position in M3G world coordinates; players store their y with the opposite sign, so
     * comparisons against players use -ballY.
     */
    private float ballX;
    private float ballY;
    private float ballZ;
    /**
     * Ball movement per frame; when the ball is carried these copy the carrier's step, and they
     * are cleared once applied unless a flight is running.
     */
    private float ballVelX;
    private float ballVelY;
    private float ballVelZ;
    /**
     * Height the current flight started from; above 1 the flight first descends or climbs from it
     * instead of following the plain arc.
     */
    private float ballStartZ;
    /**
     * Point the next kick or pass aims at, in world coordinates; it tracks the ball position
     * whenever the ball moves.
     */
    private float ballTargetX;
    private float ballTargetY;
    /**
     * Camera translation read back from cameraTransform; render uses cameraX and cameraY to cull
     * players and updateCamera uses them to choose stands.
     */
    private float cameraX;
    private float cameraY;
    private float cameraZ;
    /**
     * Ball movement this frame that updateCamera should copy onto the camera; cleared after use.
     */
    private float cameraDeltaX;
    private float cameraDeltaY;
    private float cameraDeltaZ;
    /**
     * For the ball, -ballY plus or minus 0.414 or 2.414 times ballX (tangents of 22.5 and 67.5
     * degrees); angleToBall compares the same expressions for a player to find which 45-degree
     * sector the ball is in.
     */
    private float ballLine1;
    private float ballLine2;
    private float ballLine3;
    private float ballLine4;
    /**
     * Scratch copy of a player's world position used by attachBall.
     */
    private float playerPosX;
    private float playerPosY;
    /**
     * Step applied to the keyboard-controlled player each frame: 4 units straight or 2.83 per axis
     * diagonally; zeroed when the player stops or passes.
     */
    private float moveX;
    private float moveY;
    private float moveZ;
    /**
     * Facing of the keyboard-controlled player in degrees, always a multiple of 45; pass
     * directions and ball placement index directionOffsets with facing / 45.
     */
    private float facing;
    /**
     * Signs (plus or minus 1, never 0) of the restart spot's x and y, choosing the pitch end and
     * side for camera, arrow and player placement.
     */
    private float restartSignX;
    private float restartSignY;
    /**
     * Spot where a foul or throw-in restart happens, in player coordinates (y negated relative to
     * the world).
     */
    private float restartX;
    private float restartY;
    /**
     * Length of a direct set-piece shot, derived from the distance to goal when the aim is set up.
     */
    private float kickPower;
    /**
     * Sideways tilt in degrees applied when a keeper lands from a dive, toward the side of the
     * ball.
     */
    private float keeperDiveAngle;
    /**
     * x position where the computer carrier got the ball; it dribbles up to 96 units beyond this
     * before passing.
     */
    private float dribbleStartX;
    /**
     * Shared 4x4 row-major scratch matrix; entries 3, 7 and 11 are the x, y and z translation read
     * from or written to a Transform.
     */
    private float[] matrix = new float[16];
    /**
     * Per team plus or minus 1: the team's keeper stands at x = teamDirection * 360 and it attacks
     * the goal at x = -teamDirection * 384.
     */
    private float[] teamDirection;
    /**
     * Facing for a step whose sign pair indexes a 3x3 grid as -stepY * 3 + stepX + 4; the centre
     * entry -1 stands for no step. For example a step of +x only gives index 5 and facing 180.
     */
    private float[] directionAngles = {45.0F, 90.0F, 135.0F, 0.0F, -1.0F, 180.0F, 315.0F, 270.0F, 225.0F};
    /**
     * Offset of 6 units in front of a player for each facing / 45 (diagonals 6 divided by root 2);
     * for example facing 90 gives index 2, which is (0, -6) in world units.
     */
    private float[][] directionOffsets = {{-6.0F, 0.0F}, {-4.243F, -4.243F}, {0.0F, -6.0F}, {4.243F, -4.243F},
            {6.0F, 0.0F}, {4.243F, 4.243F}, {0.0F, 6.0F}, {-4.243F, 4.243F}};
    /**
     * Per player ten floats: 0 x, 1 y (negated world y), 2 height, 3 facing in degrees, and 4 to 6
     * the x, y and height step being applied this frame.
     */
    private float[][][] playerState;
    /**
     * Per player point (x, y, height) the automatic movement walks toward, written by
     * updatePlayerTarget and the header and keeper rules in run.
     */
    private float[][][] playerTarget;
    /**
     * Per player rectangle in player coordinates: min x, min y, width, height, max x and max y;
     * findDefender picks players whose rectangle contains the ball.
     */
    private float[][][] playerZones;
    /**
     * Per player five home points, one per formationZone value, filled by setupFormation.
     */
    private float[][][][] zonePositions;
    /**
     * Arrow aim: base angle in degrees, current swing added to it, swing change per frame and the
     * swing size at which the step reverses.
     */
    private double arrowBaseAngle;
    private double arrowSwing;
    private double arrowSwingStep;
    private double arrowSwingLimit;
    /**
     * Characters present in the font image, in tile order: a character's index here times
     * charWidth is its x in the image. Text is upper-cased before lookup.
     */
    private String fontChars = "?.-: ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    /**
     * Announcement texts indexed by messageIndex; entry 0 is drawn with goalImage instead of the
     * font.
     */
    private String[] messages;
    /**
     * Per team two strings from TeamData: index 0 is shown on the panels and the score screen,
     * index 1 in the score line at the top.
     */
    private String[][] teamNames;
    private String[][] playerNames;
    private String[][] menuItems;
    /**
     * Source for shot spread, catch and save chances and player target jitter.
     */
    private Random random = new Random();
    private Graphics3D g3d = Graphics3D.getInstance();
    private World M3gWorld;
    /**
     * Four stand groups found by id in the stadium world; updateCamera hides some of them in open
     * play.
     */
    private Group[] standGroups;
    private Mesh occluderMesh;
    private Mesh shadowMesh;
    private Mesh ballMesh;
    private Mesh ballShadowMesh;
    private Mesh arrowMesh;
    /**
     * Two skinned meshes shared by all 22 players: before each player is drawn, render sets its
     * kit and hair textures and animation time. Index 1 is used for the set-piece taker and the
     * opposing keeper.
     */
    private SkinnedMesh[] M3gPlayerMesh;
    /**
     * One recoloured kit texture per teamColors row, so index 2 is the keeper kit.
     */
    private Texture2D[] texdiz;
    private Texture2D[] hairTextures;
    private Transform worldTransform;
    private Transform cameraTransform;
    private Transform savedCameraTransform;
    private Transform lightTransform;
    /**
     * Starting transform every player transform is reset to: models stand up along world z and sit
     * 7.5 units higher.
     */
    private Transform playerBaseTransform;
    private Transform ballTransform;
    private Transform shadowTransform;
    private Transform ballShadowTransform;
    private Transform arrowTransform;
    /**
     * Per player world transform; movePlayer keeps it in step with playerState by undoing the old
     * facing, translating and applying the new facing.
     */
    private Transform[][] M3gPlayerTransform;
    private Camera camera = new Camera();
    private Light ambientLight;
    private Light pointLight;
    private Background background = new Background();
    private Image skinImage;
    private Image markerImage;
    private Image panelImage;
    private Image nameBackground;
    private Image fontImage;
    private Image goalImage;
    private Image keysImage;
    private Image[] flagImages;

    /**
     * Sets up scalar state only; the arrays, meshes and images are built later by render while
     * screenState is -1, so no gameplay code runs before that loading completes.
     */
    public FootballGameCanvas(Taso3D2010sac midlet) {
        super(false);
        this.midlet = midlet;
        // Full screen is set before the size is used; the screen size is taken from the midlet
        // rather than from this canvas.
        setFullScreenMode(true);
        screenGraphics = getGraphics();
        // Starting in the loading state makes run only render, which drives the loading bar and
        // the actual loading.
        screenState = -1;
        loadProgress = 0;
        frameDelay = 1;
        running = false;
        paused = false;
        ready = false;
        spareFlag = false;
        screenWidth = this.midlet.ekraneni;
        screenHeight = this.midlet.ekranboyu;
        // Clip and 3D viewport both cover the midlet-supplied screen size.
        screenGraphics.setClip(0, 0, screenWidth, screenHeight);
        g3d.setViewport(0, 0, screenWidth, screenHeight);
        numKeyState = 0;
        frameCounter = 0;
        teamCount = 2;
        teamSize = 11;
        sideSign = 1;
        half = 0;
        // phase, subPhase and the previous and pending values start at -1 so nothing in
        // updatePhase or render matches a real phase until loading sets phase 0.
        phase = -1;
        previousPhase = phase;
        pendingPhase = phase;
        subPhase = -1;
        previousSubPhase = subPhase;
        controllingTeam = -1;
        passingTeam = -1;
        // Pitch is 768 by 384 units with the centre at the origin; most positions elsewhere are
        // derived from these halves.
        pitchLength = 768.0F;
        pitchWidth = 384.0F;
        halfLength = pitchLength / 2.0F;
        halfWidth = pitchWidth / 2.0F;
        goalWidth = 64.0F;
        goalHeight = 32.0F;
        restartSignX = 0.0F;
        restartSignY = 0.0F;
        startPass = false;
        ballInFlight = false;
        passHasReceiver = false;
        flightFrames = 0;
        flightFrame = 0;
        messageDuration = 10;
        // Order matters: every messageIndex value set elsewhere points into this array, for
        // example 3 for a throw-in and 9 for the kickoff.
        messages = new String[13];
        messages[0] = "GOAL";
        messages[1] = "OUT";
        messages[2] = "CORNER";
        messages[3] = "THROW-IN";
        messages[4] = "FREEKICK";
        messages[5] = "PENALTY";
        messages[6] = "YELLOW CARD";
        messages[7] = "RED CARD";
        messages[8] = "INJURY";
        messages[9] = "KICK OFF";
        messages[10] = "OFFSIDE";
        messages[11] = "HALF TIME";
        messages[12] = "FULL TIME";
        charWidth = 8;
        charHeight = 7;
        cameraDeltaX = 0.0F;
        cameraDeltaY = 0.0F;
        cameraDeltaZ = 0.0F;
        showMessage = false;
        subPhaseTimedOut = false;
        subPhaseTimer = -1;
        // A sub-phase lasts 100 frames before updatePhase moves it on, unless code moves it
        // earlier.
        subPhaseDuration = 100;
        arrowBaseAngle = 0.0;
        arrowSwing = 0.0;
        // Arrow swings 5 degrees per frame and reverses past 40 degrees by default; set pieces
        // reset these values.
        arrowSwingStep = -5.0;
        arrowSwingLimit = 40.0;
        cameraOverride = false;
        introTimer = 0;
        introDuration = 100;
        kickoffCamera = false;
        keeperDiving = false;
        keeperDown = false;
        keeperTimer = -1;
        // Keepers stay down, or hold the ball, for 20 frames before getting up or throwing.
        keeperHoldTime = 20;
        keeperTeam = -1;
        kickoffTeam = 0;
        scoringTeam = -1;
        // A half lasts 300 real seconds.
        halfDuration = 300L;
        elapsedSeconds = 0L;
        pausedSeconds = 0L;
        spareTime = 0L;
        clockNeedsStart = true;
        turnuva_modu = false;
        ballUncatchable = false;
        // Touch layout 1 and the touch-key overlay are active from the start.
        keyLayout = 1;
        showTouchKeys = true;
    }

    /**
     * Starts the game thread; input stays blocked because ready becomes true only when render
     * finishes loading or showNotify runs.
     */
    public final void start() {
        running = true;
        ready = false;
        thread = new Thread(this);
        thread.start();
    }

    /**
     * One pass per frame: in match mode it handles team 0's keys, drives the computer player,
     * advances any flight, recomputes the ball lines, calls updateCamera and updatePhase, then
     * moves every automatic player; render and flush follow in every unpaused mode. The order
     * matters because a kick set by input is turned into velocity the same frame, and movePlayer
     * reads the ball lines and phase set just before.
     */
    public final void run() {
        while (running) {
            if (!paused) {
                if (screenState == 0) {
                    // Remembered so that a facing change made below re-attaches the ball in front
                    // of the player.
                    float previousFacing = facing;
                    // During throw-in setup the thrower must face into the pitch: for restartSignY
                    // 1 facing stays within 45 to 135 and otherwise within 225 to 315, snapping to
                    // 90 or 270 when outside.
                    if (phase == 12 && subPhase == 1) {
                        if (restartSignY == 1.0F && (facing < 45.0F || facing > 135.0F)) {
                            facing = 90.0F;
                        } else if (restartSignY == -1.0F && (facing < 225.0F || facing > 315.0F)) {
                            facing = 270.0F;
                        }
                    }
                    // Keys act only when input is ready, some key bit is held, the controlled
                    // player is not mid slide (state 6) and team 0 is not holding the ball while
                    // its own keeper lies down.
                    if (ready && (keyState > 0 || numKeyState > 0) && animState[0][activePlayer[0]] != 6
                            && (controllingTeam != 0 || !keeperDown || keeperTeam != 0)) {
                        // FIRE_PRESSED is set by `keyPressed` from key code -5.
                        if ((keyState & FIRE_PRESSED) != 0) {
                            // Fire during the intro jumps straight to the kickoff step with a
                            // 30-frame timer and the KICK OFF message; keyState is cleared so this
                            // press does not also kick.
                            if (phase < 4 && !kickoffCamera) {
                                phase = 4;
                                kickoffCamera = true;
                                introTimer = 0;
                                introDuration = 30;
                                showMessage = true;
                                messageIndex = 9;
                                keyState = 0;
                            } else if ((phase == 18 || phase == 22) && subPhase == 1) {
                                subPhase = 2;
                            }
                            // With the ball, fire always starts kick animation 8; what the kick
                            // does depends on the phase below.
                            if (controllingTeam == 0) {
                                animState[0][activePlayer[0]] = 8;
                                animFrame[0][activePlayer[0]] = animTable[animState[0][activePlayer[0]]][0];
                                // Open play and throw-in setup make a pass or throw; other phases
                                // only use fire to confirm a set-piece aim.
                                if (phase != 5 && (phase != 12 || subPhase != 1)) {
                                    // Confirming the aim of a free kick, penalty, goal kick or
                                    // corner restores the saved play camera and moves to sub-phase
                                    // 2, where updatePhase takes the kick.
                                    if ((phase == 9 || phase == 10 || phase == 14 || phase == 16) && subPhase == 1) {
                                        savedCameraTransform.get(matrix);
                                        // A penalty uses a fixed camera at x = restartSignX * 313
                                        // instead of the saved one.
                                        if (phase == 10) {
                                            cameraX = restartSignX * 313.0F;
                                            cameraY = -70.0F;
                                            cameraZ = 76.4602F;
                                            matrix[3] = cameraX;
                                            matrix[7] = cameraY;
                                            matrix[11] = cameraZ;
                                        }
                                        cameraTransform.set(matrix);
                                        cameraOverride = false;
                                        subPhase = 2;
                                        subPhaseTimer = 0;
                                        // Re-enabled in case a corner view hid it.
                                        occluderMesh.setRenderingEnable(true);
                                    }
                                } else {
                                    // With a highlighted receiver the ball aims 6 units in front
                                    // of him along his facing, so it lands at his feet; for
                                    // example a receiver facing 180 gets the ball 6 units toward
                                    // +x.
                                    if (targetPlayer[0] != -1) {
                                        M3gPlayerTransform[0][targetPlayer[0]].get(matrix);
                                        ballTargetX = matrix[3]
                                                + directionOffsets[(int) playerState[0][targetPlayer[0]][3] / 45][0];
                                        ballTargetY = matrix[7]
                                                + directionOffsets[(int) playerState[0][targetPlayer[0]][3] / 45][1];
                                        facing = playerState[0][targetPlayer[0]][3];
                                        passHasReceiver = true;
                                    } else {
                                        // Without a receiver the ball goes 120 units (6 times 20)
                                        // along the player's facing and nobody is set to receive
                                        // it.
                                        ballTargetX = ballX + directionOffsets[(int) facing / 45][0] * 20.0F;
                                        ballTargetY = ballY + directionOffsets[(int) facing / 45][1] * 20.0F;
                                        passHasReceiver = false;
                                    }
                                    // A throw-in plays animation 3 instead of the kick.
                                    if (phase == 12 && subPhase == 1) {
                                        animState[0][activePlayer[0]] = 3;
                                        animFrame[0][activePlayer[0]] = animTable[animState[0][activePlayer[0]]][0];
                                    }
                                    // startPass is converted into flight data later this same
                                    // frame.
                                    startPass = true;
                                    ballInFlight = true;
                                    passingTeam = controllingTeam;
                                    // Keyboard control moves to the receiver at once, standing
                                    // still, so he can be steered as soon as the ball lands.
                                    if (passHasReceiver) {
                                        activePlayer[0] = targetPlayer[0];
                                        animState[0][activePlayer[0]] = 0;
                                        animFrame[0][activePlayer[0]] = animTable[animState[0][activePlayer[0]]][0];
                                        moveX = 0.0F;
                                        moveY = 0.0F;
                                    }
                                    // Nobody controls the ball while it flies; the landing or an
                                    // interception sets the new owner.
                                    controllingTeam = -1;
                                    // Vibration only when the midlet's titresimdurumu switch is
                                    // on.
                                    if (midlet.titresimdurumu) {
                                        Display.getDisplay(midlet).vibrate(100);
                                    }
                                }
                            } else if (activePlayer[0] != -1) {
                                // Without the ball and with the ball above 15 units, fire makes
                                // the controlled player jump (target height 5) if he stands on the
                                // ground within 6 units of it.
                                if (ballZ > 15.0F) {
                                    if (playerState[0][activePlayer[0]][0] > ballX - 6.0F
                                            && playerState[0][activePlayer[0]][0] < ballX + 6.0F
                                            && playerState[0][activePlayer[0]][1] > -ballY - 6.0F
                                            && playerState[0][activePlayer[0]][1] < -ballY + 6.0F
                                            && playerState[0][activePlayer[0]][2] == 0.0F) {
                                        // Same height-5 target used by the automatic header rule.
                                        playerTarget[0][activePlayer[0]][0] = playerState[0][activePlayer[0]][0];
                                        playerTarget[0][activePlayer[0]][1] = playerState[0][activePlayer[0]][1];
                                        playerTarget[0][activePlayer[0]][2] = 5.0F;
                                    }
                                } else if ((controllingTeam == 1 || controllingTeam == -1 && ballInFlight
                                        && passingTeam == 1) && !keeperHoldsBall
                                        && (animState[0][activePlayer[0]] == 0 || animState[0][activePlayer[0]] == 1)) {
                                    // slide tackle
                                    animState[0][activePlayer[0]] = 6;
                                    // Restarting at the first frame of the slide animation;
                                    // movePlayer later checks this state for the tackle.
                                    animFrame[0][activePlayer[0]] = animTable[animState[0][activePlayer[0]]][0];
                                    // Slide speed is a quarter of the 6-unit offset, 1.5 units per
                                    // frame along the facing; the y sign flips because offsets are
                                    // world units while moveY is in player coordinates.
                                    moveX = directionOffsets[(int) facing / 45][0] / 4.0F;
                                    moveY = -directionOffsets[(int) facing / 45][1] / 4.0F;
                                }
                            }
                        }
                        // Single-direction branch: taken when no number key is held and the d-pad
                        // holds at most one axis; up plus left, for example, falls through to the
                        // diagonal branches.
                        if (numKeyState == 0 && ((keyState & UP_PRESSED) == 0 && (keyState & DOWN_PRESSED) == 0
                                || (keyState & LEFT_PRESSED) == 0 && (keyState & RIGHT_PRESSED) == 0)) {
                            // In open play each d-pad direction moves 4 units per frame and sets
                            // the facing: up 270, down 90, left 0, right 180.
                            if ((keyState & UP_PRESSED) != 0) {
                                if (phase == 5) {
                                    moveX = 0.0F;
                                    moveY = -4.0F;
                                    facing = 270.0F;
                                }
                            } else if ((keyState & DOWN_PRESSED) != 0) {
                                if (phase == 5) {
                                    moveX = 0.0F;
                                    moveY = 4.0F;
                                    facing = 90.0F;
                                }
                            } else if ((keyState & LEFT_PRESSED) != 0) {
                                if (phase == 5) {
                                    moveX = -4.0F;
                                    moveY = 0.0F;
                                    facing = 0.0F;
                                } else if (phase == 12 && (restartSignY == 1.0F && facing >= 90.0F && facing <= 135.0F
                                        || restartSignY == -1.0F && facing >= 225.0F && facing <= 270.0F)) {
                                    // During throw-in setup left and right turn the thrower by 45
                                    // degrees within his allowed cone; for example with
                                    // restartSignY 1 and facing 90, left gives 45.
                                    facing -= restartSignY * 45.0F;
                                }
                            } else if ((keyState & RIGHT_PRESSED) != 0) {
                                if (phase == 5) {
                                    moveX = 4.0F;
                                    moveY = 0.0F;
                                    facing = 180.0F;
                                } else if (phase == 12 && (restartSignY == 1.0F && facing >= 45.0F && facing <= 90.0F
                                        || restartSignY == -1.0F && facing >= 270.0F && facing <= 315.0F)) {
                                    facing += restartSignY * 45.0F;
                                }
                            }
                        } else if ((keyState & UP_PRESSED) != 0 && (keyState & LEFT_PRESSED) != 0 || (numKeyState & 0x200) != 0) {
                            // Diagonals move 2.83 on each axis (about 4 divided by root 2) so
                            // diagonal speed matches straight speed; number keys 1, 3, 7 and 9
                            // choose the same diagonals.
                            if (phase == 5) {
                                moveX = -2.83F;
                                moveY = -2.83F;
                                facing = 315.0F;
                            }
                        } else if ((keyState & UP_PRESSED) != 0 && (keyState & RIGHT_PRESSED) != 0 || (numKeyState & 0x400) != 0) {
                            if (phase == 5) {
                                moveX = 2.83F;
                                moveY = -2.83F;
                                facing = 225.0F;
                            }
                        } else if ((keyState & DOWN_PRESSED) != 0 && (keyState & LEFT_PRESSED) != 0 || (numKeyState & 0x800) != 0) {
                            if (phase == 5) {
                                moveX = -2.83F;
                                moveY = 2.83F;
                                facing = 45.0F;
                            }
                        } else if ((keyState & DOWN_PRESSED) != 0 && (keyState & RIGHT_PRESSED) != 0 || (numKeyState & 0x1000) != 0) {
                            if (phase == 5) {
                                moveX = 2.83F;
                                moveY = 2.83F;
                                facing = 135.0F;
                            }
                        } else if ((numKeyState & 0x4000) != 0) {
                            // Star shoots when team 0 has the ball and otherwise switches control
                            // to the defender chosen by findDefender.
                            if (controllingTeam == 0) {
                                // A shot is allowed only when the carrier faces toward the goal
                                // being attacked: facing 270 to 90 through 0 for direction 1, or
                                // 90 to 270 for direction -1.
                                if (phase == 5 && (teamDirection[0] == 1.0F
                                        && (playerState[0][activePlayer[0]][3] >= 270.0F
                                        || playerState[0][activePlayer[0]][3] <= 90.0F)
                                        || teamDirection[0] == -1.0F && playerState[0][activePlayer[0]][3] >= 90.0F
                                        && playerState[0][activePlayer[0]][3] <= 270.0F)) {
                                    // shot at goal
                                    ballTargetX = -teamDirection[0] * 384.0F;
                                    ballTargetY = 0.0F;
                                    // From inside the attacking half beyond |x| 200 and within |y|
                                    // 120 the shot instead aims just beyond the goal line at 424
                                    // plus nextFloat's value (below 1, so % 40 leaves it
                                    // unchanged), and 50 minus a value from 0 to 99 across; with
                                    // |y| limited to 32 for a goal, many of these miss.
                                    if (playerState[0][activePlayer[0]][0] / Math.abs(playerState[0][activePlayer[0]][0])
                                            != teamDirection[0]
                                            && Math.abs(playerState[0][activePlayer[0]][0]) > 200.0F
                                            && Math.abs(playerState[0][activePlayer[0]][1]) < 120.0F) {
                                        ballTargetX = -teamDirection[0] * (424.0F + Math.abs(random.nextFloat()) % 40.0F);
                                        ballTargetY = 50.0F - Math.abs(random.nextInt()) % 100;
                                    }
                                    // A shot has no receiver, so the ball just stops where it
                                    // lands unless someone catches it.
                                    passHasReceiver = false;
                                    animState[0][activePlayer[0]] = 8;
                                    animFrame[0][activePlayer[0]] = animTable[animState[0][activePlayer[0]]][0];
                                    startPass = true;
                                    ballInFlight = true;
                                    passingTeam = controllingTeam;
                                    moveX = 0.0F;
                                    moveY = 0.0F;
                                    controllingTeam = -1;
                                }
                            } else if (phase == 5) {
                                // Without the ball the star key hands control to the team 0 player
                                // findDefender picks for defending against team 1.
                                activePlayer[0] = findDefender(1);
                            }
                        } else if ((numKeyState & 0x2000) != 0) {
                            if (phase == 5) {}
                        } else if ((numKeyState & 0x8000) != 0 && phase == 5) {}
                    } else if (activePlayer[0] != -1
                            && animFrame[0][activePlayer[0]] > animTable[animState[0][activePlayer[0]]][1] - 66) {
                        // With no keys acting, once the controlled player's animation reaches its
                        // last step he stops and returns to idle state 0.
                        moveX = 0.0F;
                        moveY = 0.0F;
                        animState[0][activePlayer[0]] = 0;
                        animFrame[0][activePlayer[0]] = animTable[animState[0][activePlayer[0]]][0];
                        // The ball is re-attached to his feet except during set-piece phases,
                        // where updatePhase places it.
                        if (controllingTeam == 0 && phase != 14 && phase != 16 && phase != 9 && phase != 10) {
                            attachBall(0, activePlayer[0], playerState[0][activePlayer[0]][3]);
                        }
                    }
                    // Steps that would take the controlled player beyond |x| 394 or |y| 202 (10
                    // units past the lines) are cancelled on that axis.
                    if (Math.abs(playerState[0][activePlayer[0]][0] + moveX) > 394.0F) {
                        moveX = 0.0F;
                    }
                    if (Math.abs(playerState[0][activePlayer[0]][1] + moveY) > 202.0F) {
                        moveY = 0.0F;
                    }
                    // In open play the controlled player moves unless his own team's pass to a
                    // receiver is still in the air.
                    if (phase == 5) {
                        if ((!ballInFlight || passingTeam != 0 || !passHasReceiver) && activePlayer[0] != -1) {
                            movePlayer(0, activePlayer[0], playerState[0][activePlayer[0]][0] + moveX,
                                    playerState[0][activePlayer[0]][1] + moveY, playerState[0][activePlayer[0]][2]);
                        }
                    } else if ((!ballInFlight || passingTeam != 0 || !passHasReceiver) && subPhase != 0 && phase != 9
                            && phase != 10 && (phase != 14 || subPhase != 1) && (phase != 16 || subPhase != 1)
                            && phase != 18 && activePlayer[0] != -1) {
                        // Outside open play he moves only outside the announcement step and not
                        // during free kicks, penalties, goal-kick or corner aiming or the goal
                        // phase.
                        movePlayer(0, activePlayer[0], playerState[0][activePlayer[0]][0] + moveX,
                                playerState[0][activePlayer[0]][1] + moveY, playerState[0][activePlayer[0]][2]);
                    }
                    // While team 0 carries the ball it follows the player: in open play its
                    // velocity copies the step (y negated to world coordinates), it is re-attached
                    // after a turn and the pass target is recomputed for the marker each frame.
                    if (controllingTeam == 0 && subPhase != 0) {
                        if (phase == 5) {
                            ballVelX = moveX;
                            ballVelY = -moveY;
                        }
                        if (facing != previousFacing || phase == 12 && subPhase == 1) {
                            attachBall(0, activePlayer[0], facing);
                        }
                        if (activePlayer[0] != -1) {
                            targetPlayer[0] = findPassTarget(0, activePlayer[0], playerState[0][activePlayer[0]][0],
                                    playerState[0][activePlayer[0]][1], playerState[0][activePlayer[0]][3], 0, false, -1);
                        }
                    }
                    // Whenever team 1 neither has nor just passed the ball, its chasing player is
                    // re-chosen every frame.
                    if (phase == 5 && controllingTeam != 1 && passingTeam != 1) {
                        activePlayer[1] = findDefender(0);
                    }
                    // computer controlled team
                    if ((phase == 5 || phase == 12 && subPhase == 1) && activePlayer[1] != -1) {
                        // Default is the automatic target from updatePlayerTarget; the branches
                        // below replace it for chasing, dribbling, passing and following the
                        // keeper.
                        float targetX = playerTarget[1][activePlayer[1]][0];
                        float targetY = playerTarget[1][activePlayer[1]][1];
                        float targetZ = playerTarget[1][activePlayer[1]][2];
                        if (phase == 5) {
                            if (controllingTeam != 1) {
                                // When team 1's own pass to a receiver is flying the chaser stands
                                // still; otherwise he runs to where the ball will be next frame,
                                // unless a keeper holds it.
                                if (passHasReceiver && passingTeam == 1) {
                                    targetX = playerState[1][activePlayer[1]][0];
                                    targetY = playerState[1][activePlayer[1]][1];
                                } else if (!keeperHoldsBall) {
                                    targetX = ballX + ballVelX;
                                    targetY = -ballY - ballVelY;
                                }
                            } else if (controllingTeam == 1) {
                                if (!ballInFlight) {
                                    // Blocked is set when any team 0 player stands within the box
                                    // from the carrier's x to x + 4 and within 4 units in y,
                                    // unless a keeper holds the ball; the scan stops at the first
                                    // such player.
                                    int blocked = 0;
                                    int i2 = teamSize - 1;
                                    while (i2 >= 0) {
                                        if (!(playerState[0][i2][0] >= playerState[1][activePlayer[1]][0])
                                                || !(playerState[0][i2][0] < playerState[1][activePlayer[1]][0] + 4.0F)
                                                || !(playerState[0][i2][1] > playerState[1][activePlayer[1]][1] - 4.0F)
                                                || !(playerState[0][i2][1] < playerState[1][activePlayer[1]][1] + 4.0F)) {
                                            i2--;
                                            continue;
                                        }
                                        if (!keeperHoldsBall) {
                                            blocked = 1;
                                        }
                                        break;
                                    }
                                    // A fallen carrier (state 7) does nothing until his animation
                                    // ends.
                                    if (animState[1][activePlayer[1]] != 7) {
                                        if (blocked != 0) {
                                            // When blocked, the carrier passes to the nearest
                                            // teammate ahead, or to the nearest in any direction,
                                            // aiming 6 units in front of the receiver toward the
                                            // attacked goal.
                                            targetPlayer[1] = findPassTarget(1, activePlayer[1],
                                                    playerState[1][activePlayer[1]][0], playerState[1][activePlayer[1]][1],
                                                    playerState[1][activePlayer[1]][3], 1, true, -1);
                                            M3gPlayerTransform[1][targetPlayer[1]].get(matrix);
                                            ballTargetX = matrix[3]
                                                    + directionOffsets[(int) (90.0F - teamDirection[1] * 90.0F) / 45][0];
                                            ballTargetY = matrix[7]
                                                    + directionOffsets[(int) (90.0F - teamDirection[1] * 90.0F) / 45][1];
                                            startPass = true;
                                            ballInFlight = true;
                                            passHasReceiver = true;
                                            passingTeam = controllingTeam;
                                            activePlayer[1] = targetPlayer[1];
                                            animState[1][activePlayer[1]] = 0;
                                            animFrame[1][activePlayer[1]] = animTable[animState[1][activePlayer[1]]][0];
                                            playerTarget[1][activePlayer[1]][0] = 0.0F;
                                            playerTarget[1][activePlayer[1]][1] = 0.0F;
                                            controllingTeam = -1;
                                        } else if (activePlayer[1] != 0 && animState[1][activePlayer[1]] != 7) {
                                            // Shooting zone: in the attacking half with |x| beyond
                                            // 224, |y| under 160 and y below (320 - (|x| - 224)) /
                                            // 2; for example at |x| 300 the limit is y below 122.
                                            if (playerState[1][activePlayer[1]][0] * teamDirection[1] < 0.0F
                                                    && Math.abs(playerState[1][activePlayer[1]][0]) > 224.0F
                                                    && Math.abs(playerState[1][activePlayer[1]][1]) < 160.0F
                                                    && playerState[1][activePlayer[1]][1]
                                                    < (320.0F - (Math.abs(playerState[1][activePlayer[1]][0]) - 224.0F))
                                                    / 2.0F) {
                                                // shot at goal
                                                ballTargetX = -teamDirection[1] * 384.0F;
                                                ballTargetY = 0.0F;
                                                // Same shot spread as team 0's: from beyond |x| 200
                                                // and within |y| 120 the aim moves just past the
                                                // goal line and up to 50 units across.
                                                if (playerState[1][activePlayer[1]][0]
                                                        / Math.abs(playerState[1][activePlayer[1]][0]) != teamDirection[1]
                                                        && Math.abs(playerState[1][activePlayer[1]][0]) > 200.0F
                                                        && Math.abs(playerState[1][activePlayer[1]][1]) < 120.0F) {
                                                    ballTargetX = -teamDirection[1]
                                                            * (424.0F + Math.abs(random.nextFloat()) % 40.0F);
                                                    ballTargetY = 50.0F - Math.abs(random.nextInt()) % 100;
                                                }
                                                passHasReceiver = false;
                                                animState[1][activePlayer[1]] = 8;
                                                animFrame[1][activePlayer[1]] = animTable[animState[1][activePlayer[1]]][0];
                                                startPass = true;
                                                ballInFlight = true;
                                                passingTeam = controllingTeam;
                                                playerTarget[1][activePlayer[1]][0] = 0.0F;
                                                playerTarget[1][activePlayer[1]][1] = 0.0F;
                                                controllingTeam = -1;
                                            } else if (!(Math.abs(playerState[1][activePlayer[1]][0] - dribbleStartX) > 96.0F)
                                                    && !(Math.abs(playerState[1][activePlayer[1]][0]) > 370.0F)) {
                                                // dribble forward
                                                targetX = playerState[1][activePlayer[1]][0] - teamDirection[1] * 4.0F;
                                                // Dribbling moves the carrier 4 units per frame
                                                // toward the attacked goal and pushes the ball along
                                                // at the same speed until he is 96 units past
                                                // dribbleStartX or beyond |x| 370.
                                                targetY = playerState[1][activePlayer[1]][1];
                                                ballVelX = -(teamDirection[1] * 4.0F);
                                                ballVelY = 0.0F;
                                            } else {
                                                // Past the dribble limit the carrier passes to the
                                                // nearest teammate ahead, or the nearest in any
                                                // direction, aiming in front of that teammate's
                                                // facing.
                                                targetPlayer[1] = findPassTarget(1, activePlayer[1],
                                                        playerState[1][activePlayer[1]][0],
                                                        playerState[1][activePlayer[1]][1],
                                                        playerState[1][activePlayer[1]][3], 1, true, -1);
                                                M3gPlayerTransform[1][targetPlayer[1]].get(matrix);
                                                ballTargetX = matrix[3]
                                                        + directionOffsets[(int) playerState[1][targetPlayer[1]][3] / 45][0];
                                                ballTargetY = matrix[7]
                                                        + directionOffsets[(int) playerState[1][targetPlayer[1]][3] / 45][1];
                                                passHasReceiver = true;
                                                startPass = true;
                                                ballInFlight = true;
                                                passingTeam = controllingTeam;
                                                activePlayer[1] = targetPlayer[1];
                                                animState[1][activePlayer[1]] = 0;
                                                animFrame[1][activePlayer[1]] = animTable[animState[1][activePlayer[1]]][0];
                                                playerTarget[1][activePlayer[1]][0] = 0.0F;
                                                playerTarget[1][activePlayer[1]][1] = 0.0F;
                                                controllingTeam = -1;
                                            }
                                        } else if (keeperHoldsBall && keeperDown) {
                                            // When the keeper holds the ball while down, the
                                            // active player walks to the keeper.
                                            targetX = playerState[1][0][0];
                                            targetY = playerState[1][0][1];
                                        }
                                    }
                                } else {
                                    // While team 1 holds control with the ball in the air, the
                                    // active player heads for his own keeper's position.
                                    targetX = playerState[1][0][0];
                                    targetY = playerState[1][0][1];
                                }
                            }
                        } else if (phase == 12 && subPhase == 1 && controllingTeam == 1
                                && playerState[1][activePlayer[1]][0] == restartX
                                && playerState[1][activePlayer[1]][1] == -restartY - restartSignY * 4.1F) {
                            // computer throw-in
                            M3gPlayerTransform[1][activePlayer[1]].postRotate(-playerState[1][activePlayer[1]][3], 0.0F,
                                    1.0F, 0.0F);
                            // The transform is turned back to facing 0, given the pending step and
                            // turned to the throw angle: directionAngles[4 - restartSignY * 3] is
                            // 90 for restartSignY 1 and 270 for -1.
                            M3gPlayerTransform[1][activePlayer[1]]
                                    .postTranslate(playerState[1][activePlayer[1]][4], playerState[1][activePlayer[1]][6],
                                    playerState[1][activePlayer[1]][5]);
                            float throwAngle = directionAngles[4 - (int) restartSignY * 3];
                            M3gPlayerTransform[1][activePlayer[1]].postRotate(throwAngle, 0.0F, 1.0F, 0.0F);
                            playerState[1][activePlayer[1]][3] = throwAngle;
                            attachBall(1, activePlayer[1], playerState[1][activePlayer[1]][3]);
                            // Receiver choice for 4-4-2: when teamDirection equals restartSignY it
                            // is player 5, or 9 beyond x 96, or 1 below x -96; otherwise the
                            // thrower's next index, or 10 beyond x 96, or 4 below x -96.
                            if (teamDirection[1] == (int) restartSignY) {
                                targetPlayer[1] = formation[1][0] + formation[1][1];
                                if (restartX > 96.0F) {
                                    targetPlayer[1] = formation[1][0] + formation[1][1] + formation[1][2];
                                } else if (restartX < -96.0F) {
                                    targetPlayer[1] = formation[1][0];
                                }
                            } else {
                                targetPlayer[1] = activePlayer[1] + 1;
                                if (restartX > 96.0F) {
                                    targetPlayer[1] = formation[1][0] + formation[1][1] + formation[1][2]
                                            + formation[1][3] - 1;
                                } else if (restartX < -96.0F) {
                                    targetPlayer[1] = formation[1][0] + formation[1][1] - 1;
                                }
                            }
                            // The throw aims 6 units in front of the receiver along his facing.
                            M3gPlayerTransform[1][targetPlayer[1]].get(matrix);
                            ballTargetX = matrix[3] + directionOffsets[(int) playerState[1][targetPlayer[1]][3] / 45][0];
                            ballTargetY = matrix[7] + directionOffsets[(int) playerState[1][targetPlayer[1]][3] / 45][1];
                            startPass = true;
                            ballInFlight = true;
                            passHasReceiver = true;
                            animState[1][activePlayer[1]] = 3;
                            animFrame[1][activePlayer[1]] = animTable[animState[1][activePlayer[1]]][0];
                            passingTeam = controllingTeam;
                            activePlayer[1] = targetPlayer[1];
                            animState[1][activePlayer[1]] = 0;
                            animFrame[1][activePlayer[1]] = animTable[animState[1][activePlayer[1]]][0];
                            controllingTeam = -1;
                            // A computer throw goes straight back to open play.
                            phase = 5;
                            subPhase = -1;
                        }
                        // The chaser moves unless he is the keeper holding the ball or has fallen.
                        if ((!keeperHoldsBall || activePlayer[1] != 0) && animState[1][activePlayer[1]] != 7) {
                            movePlayer(1, activePlayer[1], targetX, targetY, targetZ);
                        }
                    }
                    if (startPass) {
                        // Flight length is 4 frames plus distance / 16 (integer); for example a
                        // 200-unit pass takes 4 + 12 = 16 frames at 12.5 units per frame.
                        flightFrames = 4 + ((int) Math.sqrt(Math.abs((ballTargetX - ballX) * (ballTargetX - ballX)
                                + (ballTargetY - ballY) * (ballTargetY - ballY))) >> 4);
                        flightFrame = 0;
                        ballVelX = (ballTargetX - ballX) / flightFrames;
                        ballVelY = (ballTargetY - ballY) / flightFrames;
                        ballVelZ = 0.0F;
                        // Height at kick time decides whether the flight starts from the ground or
                        // from a raised ball.
                        ballStartZ = ballZ;
                        startPass = false;
                    }
                    if (ballInFlight) {
                        // Flight frames count from 1 up to flightFrames; frame flightFrames + 1 is
                        // the landing.
                        flightFrame++;
                        // A keeper's hold ends on the second frame of any flight.
                        if (flightFrame == 2) {
                            keeperHoldsBall = false;
                        }
                        float halfFlight;
                        // Height follows a triangle peaking halfway through the first flightFrames
                        // - 3 frames, then a low tail over the last 3 frames; for a 16-frame
                        // flight the arc peaks at frame 7 and returns to zero at frame 14.
                        if (flightFrame <= flightFrames - 3) {
                            halfFlight = (flightFrames - 3 + 1.0F) / 2.0F;
                        } else {
                            halfFlight = flightFrames - 2;
                        }
                        float arcFactor = (halfFlight - Math.abs(halfFlight - flightFrame)) / halfFlight;
                        // Peak height is 30 for a 16-frame flight, 2.5 more per extra frame,
                        // capped at 40 from 20 frames; flights under 12 frames stay on the ground.
                        float maxHeight = 30.0F + (flightFrames - 16.0F) * 2.5F;
                        if (flightFrames >= 20) {
                            maxHeight = 40.0F;
                        }
                        if (flightFrames < 12) {
                            maxHeight = 0.0F;
                        }
                        // Over the last three frames the height is a quarter of the peak, so a
                        // 16-frame flight runs at about 7.5 units then.
                        if (flightFrame > flightFrames - 3) {
                            maxHeight /= 4.0F;
                        }
                        float height = arcFactor * maxHeight;
                        // Velocity is set so the ball reaches exactly the arc height this frame.
                        if (flightFrames >= 12 && flightFrame <= flightFrames) {
                            ballVelZ = height - ballZ;
                        } else {
                            ballVelZ = 0.0F;
                        }
                        // A ball kicked from above 1 (from a keeper's hands or a throw-in at 15)
                        // drops linearly to 1 on short flights, or on long ones climbs linearly
                        // from its start to the peak during the first half and then follows the
                        // arc.
                        if (ballStartZ > 1.0F) {
                            if (flightFrames < 12) {
                                ballVelZ = -((ballStartZ - 1.0F) / flightFrames);
                            } else if (flightFrame < flightFrames / 2) {
                                ballVelZ = ballStartZ + flightFrame * (maxHeight - ballStartZ) / (flightFrames / 2) - ballZ;
                            } else {
                                ballStartZ = 1.0F;
                            }
                        }
                        // After the last frame the ball settles at height 1 and stops; if a
                        // receiver was set he takes control.
                        if (flightFrame > flightFrames) {
                            ballVelX = 0.0F;
                            ballVelY = 0.0F;
                            ballVelZ = 1.0F - ballZ;
                            ballStartZ = 1.0F;
                            if (passHasReceiver) {
                                controllingTeam = passingTeam;
                                // When the receiver is not a keeper while a keeper still holds the
                                // ball, control goes to the keeper's team and the hold ends.
                                if (activePlayer[controllingTeam] != 0 && keeperHoldsBall) {
                                    controllingTeam = keeperTeam;
                                    keeperHoldsBall = false;
                                    keeperTimer = -1;
                                    keeperTeam = -1;
                                }
                                if (controllingTeam == 0) {
                                    facing = playerState[controllingTeam][activePlayer[controllingTeam]][3];
                                }
                                // Ball is placed in front of the receiver's facing and
                                // dribbleStartX restarts at his position.
                                attachBall(controllingTeam, activePlayer[controllingTeam],
                                        playerState[controllingTeam][activePlayer[controllingTeam]][3]);
                                passHasReceiver = false;
                                dribbleStartX = playerState[controllingTeam][activePlayer[controllingTeam]][0];
                                // A landing during the foul announcement leaves the phase alone;
                                // otherwise play resumes in open play.
                                if (phase != 6) {
                                    phase = 5;
                                    subPhase = -1;
                                }
                            }
                            passingTeam = -1;
                            ballInFlight = false;
                            ballUncatchable = false;
                        }
                    }
                    // The ball and its shadow move together; the shadow copies only x and y.
                    if (ballVelX != 0.0F || ballVelY != 0.0F || ballVelZ != 0.0F) {
                        ballTransform.postTranslate(ballVelX, ballVelY, ballVelZ);
                        ballShadowTransform.postTranslate(ballVelX, ballVelY, 0.0F);
                        ballX += ballVelX;
                        ballY += ballVelY;
                        ballZ += ballVelZ;
                        ballTargetX = ballX;
                        ballTargetY = ballY;
                        // On the pitch and outside intro step 3, the camera is asked to copy the
                        // ball's movement.
                        if (Math.abs(ballX) <= halfLength) {
                            if (Math.abs(ballY) <= halfWidth && phase != 3) {
                                cameraDeltaX = ballVelX;
                                cameraDeltaY = ballVelY;
                            }
                        } else if (Math.abs(ballX - ballVelX) <= 410.0F && Math.abs(ballX) >= 410.0F
                                || Math.abs(ballY - ballVelY) >= 32.0F && Math.abs(ballY) <= 32.0F
                                || Math.abs(ballY - ballVelY) <= 32.0F && Math.abs(ballY) >= 32.0F) {
                            // ball hit the goal net or post
                            ballTransform.postTranslate(-ballVelX, -ballVelY, -ballVelZ);
                            ballShadowTransform.postTranslate(-ballVelX, -ballVelY, 0.0F);
                            ballX -= ballVelX;
                            ballY -= ballVelY;
                            ballZ -= ballVelZ;
                            ballTargetX = ballX;
                            ballTargetY = ballY;
                            ballTransform.postTranslate(0.0F, 0.0F, 1.0F - ballZ);
                            ballZ = 1.0F;
                            ballUncatchable = false;
                        }
                        // Once a flight has ended, velocities are used once and cleared, so a
                        // carried ball moves only when the carrier sets them again.
                        if (!ballInFlight) {
                            ballVelX = 0.0F;
                            ballVelY = 0.0F;
                            ballVelZ = 0.0F;
                        }
                    }
                    // Refreshed every frame before movePlayer calls angleToBall.
                    ballLine1 = -ballY + 0.414F * ballX;
                    ballLine2 = -ballY + 2.414F * ballX;
                    ballLine3 = -ballY - 2.414F * ballX;
                    ballLine4 = -ballY - 0.414F * ballX;
                    updateCamera();
                    updatePhase();
                    // keeperSideTeam is the team whose own half the ball is in: sideSign times the
                    // ball's side is 1 for team 0 and -1 for team 1.
                    float ballSide = ballX / Math.abs(ballX);
                    int keeperSideTeam = (int) ((sideSign * ballSide - 1.0F) / -2.0F);
                    for (int team = 0; team < teamCount; team++) {
                        for (int index = 0; index < teamSize; index++) {
                            // Players walk to their playerTarget automatically except the
                            // controlled player in open play and the receiver of their team's
                            // flying pass.
                            int automatic = 1;
                            if (index == activePlayer[team] && phase == 5) {
                                automatic = 0;
                            }
                            if (ballInFlight && team == passingTeam && index == targetPlayer[team]) {
                                automatic = 0;
                            }
                            // After 20 frames of standing, a player gets a fresh target with new
                            // random jitter.
                            if (idleTimer[team][index] > 0) {
                                idleTimer[team][index]++;
                                if (idleTimer[team][index] >= 20) {
                                    idleTimer[team][index] = 0;
                                    if (automatic != 0) {
                                        updatePlayerTarget(team, index);
                                    }
                                }
                            }
                            if (automatic != 0) {
                                // Any automatic player within 6 units of a ball above height 15,
                                // and below height 5 himself, jumps to height 5 with animation 5;
                                // otherwise his height target returns to the ground.
                                if (ballZ > 15.0F) {
                                    if (playerState[team][index][0] > ballX - 6.0F
                                            && playerState[team][index][0] < ballX + 6.0F
                                            && playerState[team][index][1] > -ballY - 6.0F
                                            && playerState[team][index][1] < -ballY + 6.0F
                                            && playerState[team][index][2] < 5.0F) {
                                        // header jump
                                        playerTarget[team][index][0] = playerState[team][index][0];
                                        playerTarget[team][index][1] = playerState[team][index][1];
                                        playerTarget[team][index][2] = 5.0F;
                                        animState[team][index] = 5;
                                        animFrame[team][index] = animTable[animState[team][index]][0];
                                    }
                                } else {
                                    playerTarget[team][index][2] = 0.0F;
                                }
                            }
                            if (team == keeperSideTeam && index == 0) {
                                // The keeper of the ball's half dives when the ball is within 30
                                // units of the goal line inside the pitch and |y| is under 40,
                                // unless already diving, down or holding; he aims 4 units off the
                                // ball and at its height when that is below 35.
                                if (Math.abs(ballX) > Math.abs(halfLength) - 30.0F && Math.abs(ballX) <= halfLength
                                        && Math.abs(ballY) < 40.0F && !keeperDiving && !keeperDown && !keeperHoldsBall) {
                                    playerTarget[keeperSideTeam][0][0] = ballX;
                                    playerTarget[keeperSideTeam][0][1] = -ballY + 4.0F;
                                    if (ballZ < 35.0F) {
                                        playerTarget[keeperSideTeam][0][2] = ballZ;
                                    }
                                    keeperDiving = true;
                                    keeperTimer = 0;
                                    animState[keeperSideTeam][0] = 4;
                                    animFrame[keeperSideTeam][0] = animTable[animState[keeperSideTeam][0]][0];
                                }
                                if (keeperDown) {
                                    // On the first frame down the keeper is set to height 2 and a
                                    // held ball to height 1.
                                    if (keeperTimer == 0) {
                                        M3gPlayerTransform[keeperTeam][index].get(matrix);
                                        matrix[11] = 2.0F;
                                        playerState[keeperTeam][index][2] = 0.0F;
                                        M3gPlayerTransform[keeperTeam][index].set(matrix);
                                        if (keeperHoldsBall) {
                                            ballTransform.get(matrix);
                                            matrix[11] = 1.0F;
                                            ballZ = 1.0F;
                                            ballTransform.set(matrix);
                                        }
                                    }
                                    keeperTimer++;
                                    // After keeperHoldTime frames the keeper is rebuilt upright at
                                    // his position facing the attacked goal (90 - 90 *
                                    // teamDirection) and ballZ of a held ball is set to 10.
                                    if (keeperTimer > keeperHoldTime) {
                                        keeperTimer = 0;
                                        keeperDown = false;
                                        M3gPlayerTransform[keeperTeam][index].set(playerBaseTransform);
                                        M3gPlayerTransform[keeperTeam][index]
                                                .postTranslate(playerState[keeperTeam][0][0], 0.0F,
                                                playerState[keeperTeam][0][1]);
                                        M3gPlayerTransform[keeperTeam][index]
                                                .postRotate(90.0F - 90.0F * teamDirection[keeperTeam], 0.0F, 1.0F, 0.0F);
                                        playerState[keeperTeam][index][3] = 90.0F - teamDirection[keeperTeam] * 90.0F;
                                        animState[keeperTeam][index] = 0;
                                        animFrame[keeperTeam][index] = animTable[animState[keeperTeam][index]][0];
                                        if (keeperHoldsBall) {
                                            ballTransform.get(matrix);
                                            matrix[11] = 10.0F - ballZ;
                                            ballZ = 10.0F;
                                            ballTransform.set(matrix);
                                        }
                                    }
                                } else if (keeperHoldsBall) {
                                    // A standing keeper holding the ball counts frames and, after
                                    // keeperHoldTime with no kick pending, throws it.
                                    if (keeperTimer > -1) {
                                        keeperTimer++;
                                    }
                                    if (keeperTimer > keeperHoldTime && !startPass) {
                                        // goalkeeper throws the ball out
                                        keeperTimer = -1;
                                        // If no keeper team was recorded it is taken from the
                                        // ball's side.
                                        if (keeperTeam == -1) {
                                            if (ballX / Math.abs(ballX) == teamDirection[0]) {
                                                keeperTeam = 0;
                                            } else {
                                                keeperTeam = 1;
                                            }
                                        }
                                        // The throw goes to the nearest teammate ahead, or the
                                        // nearest in any direction, aimed in front of him toward
                                        // the attacked goal.
                                        targetPlayer[keeperTeam] = findPassTarget(keeperTeam, activePlayer[keeperTeam],
                                                playerState[keeperTeam][activePlayer[keeperTeam]][0],
                                                playerState[keeperTeam][activePlayer[keeperTeam]][1],
                                                playerState[keeperTeam][activePlayer[keeperTeam]][3], keeperTeam, true, -1);
                                        M3gPlayerTransform[keeperTeam][targetPlayer[keeperTeam]].get(matrix);
                                        ballTargetX = matrix[3]
                                                + directionOffsets[(int) (90.0F - teamDirection[keeperTeam] * 90.0F) / 45][0];
                                        ballTargetY = matrix[7]
                                                + directionOffsets[(int) (90.0F - teamDirection[keeperTeam] * 90.0F) / 45][1];
                                        startPass = true;
                                        ballInFlight = true;
                                        passHasReceiver = true;
                                        passingTeam = keeperTeam;
                                        activePlayer[keeperTeam] = targetPlayer[keeperTeam];
                                        controllingTeam = -1;
                                    }
                                }
                            }
                            // Automatic players walk only while idle, running or diving; other
                            // animations hold them still until they end.
                            if (automatic != 0 && (animState[team][index] == 0 || animState[team][index] == 1
                                    || animState[team][index] == 4)) {
                                movePlayer(team, index, playerTarget[team][index][0], playerTarget[team][index][1],
                                        playerTarget[team][index][2]);
                            }
                        }
                    }
                }
                // Once `endMatch` has run, `hideNotify` frees what `render` draws: the loop ends here.
                if (!running) {
                    break;
                }
                // Rendering runs in every unpaused mode, including loading and the pause menu.
                render(screenGraphics);
                flushGraphics();
                frameCounter++;
                // Garbage is collected once every 61 frames.
                if (frameCounter > 60) {
                    Runtime.getRuntime().gc();
                    frameCounter = 0;
                }
                try {
                    // Sleeping frameDelay milliseconds yields the processor between frames.
                    Thread.sleep(frameDelay);
                } catch (Exception e) {}
            }
        }
    }

    /**
     * Draws one frame for screenState: -1 shows the loading bar and, once it is full, builds every
     * resource and starts phase 0; 0 draws the scene, markers, HUD, messages, panels and touch
     * keys; 1 draws the frozen scene with the pause menu. It also advances the player animation
     * clocks and the message timer, so these run once per rendered frame.
     */
    private void render(Graphics graphics) {
        if (screenState == -1) {
            // The font is loaded on the first loading frame so the Loading text can be drawn.
            if (loadProgress == 0 && fontImage == null) {
                try {
                    fontImage = Image.createImage("/resimler/font3.png");
                } catch (Exception e) {}
            }
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, getWidth(), getHeight());
            // A 100-pixel bar centred horizontally, 60 pixels above the bottom, with the text 30
            // pixels above it.
            int barX = getWidth() - 100 >> 1;
            int barY = getHeight() - 60;
            String s = "Loading";
            int textX = getWidth() - s.length() * charWidth >> 1;
            int textY = barY - 30;
            for (int c = 0; c < s.length(); c++) {
                // Since the index is always below the string length, row is 0 and column is the
                // index itself.
                int indexOf = fontChars.indexOf(s.substring(c, c + 1).toUpperCase());
                int column = indexOf % fontChars.length();
                int row = indexOf / fontChars.length();
                graphics.drawRegion(fontImage, column * charWidth, row * charHeight, charWidth, charHeight, 0,
                        textX + c * charWidth, textY, Graphics.TOP | Graphics.LEFT);
            }
            graphics.setColor(128, 0, 0);
            graphics.drawLine(barX, barY, barX + loadProgress, barY);
            graphics.setColor(64, 0, 0);
            graphics.drawLine(barX, barY + 1, barX + loadProgress, barY + 1);
            graphics.drawLine(barX, barY + 2, barX + loadProgress, barY + 2);
            // Two pixels per frame: the build below runs on the 50th loading frame.
            loadProgress += 2;
            if (loadProgress >= 100) {
                TeamData teamData = new TeamData();
                // Everything below runs once and must finish before screenState 0, because run and
                // render read these arrays unconditionally from then on.
                scores = new int[teamCount];
                for (int t = 0; t < teamCount; t++) {
                    scores[t] = 0;
                }
                teamNames = new String[teamCount][2];
                teamNames[0] = teamData.getTeamInfo(teamIndices[0]);
                teamNames[1] = teamData.getTeamInfo(teamIndices[1]);
                formationTable = new short[teamCount][4];
                formationTable[0][0] = 0;
                formationTable[0][1] = 3;
                formationTable[0][2] = 5;
                formationTable[0][3] = 2;
                formationTable[1][0] = 1;
                formationTable[1][1] = 4;
                formationTable[1][2] = 4;
                formationTable[1][3] = 2;
                teamColors = new int[teamCount + 1][3];
                for (int t = 0; t < teamCount; t++) {
                    // Each kit colour triplet from TeamData is packed to 0xRRGGBB; for example
                    // 255, 0, 0 packs to 0xFF0000.
                    int[][] colors = teamData.getKit(teamIndices[t], 0);
                    for (int c = 0; c < colors.length; c++) {
                        teamColors[t][c] = colors[c][0] << 16 & 0xff0000 | colors[c][1] << 8 & 0xff00
                                | colors[c][2] & 0xff;
                    }
                }
                // Row 2 is the keepers' kit: a fixed first colour and black second.
                teamColors[2][0] = 5374020;
                teamColors[2][1] = 0;
                // Names are generated as Player 1 to Player 11; render upper-cases them to find
                // font glyphs.
                playerNames = new String[teamCount][teamSize];
                hairStyles = new int[teamCount][teamSize];
                for (int t = 0; t < teamCount; t++) {
                    for (int p = 0; p < teamSize; p++) {
                        playerNames[t][p] = "Player " + (p + 1);
                        hairStyles[t][p] = teamData.getHairStyle(teamIndices[t], p);
                    }
                }
                // All per-player arrays are sized here, before setupFormation and resetPlayers
                // fill them.
                playerZones = new float[teamCount][teamSize][6];
                zonePositions = new float[teamCount][teamSize][5][2];
                M3gPlayerTransform = new Transform[teamCount][teamSize];
                animState = new int[teamCount][teamSize];
                animFrame = new int[teamCount][teamSize];
                animLoops = new int[teamCount][teamSize];
                playerState = new float[teamCount][teamSize][10];
                formationZone = new int[teamCount];
                activePlayer = new int[teamCount];
                targetPlayer = new int[teamCount];
                foulPlayer = new int[teamCount];
                idleTimer = new short[teamCount][teamSize];
                playerTarget = new float[teamCount][teamSize][3];
                teamDirection = new float[2];
                playerVisible = new boolean[teamCount][teamSize];
                for (int t = 0; t < teamCount; t++) {
                    for (int p = 0; p < teamSize; p++) {
                        playerVisible[t][p] = true;
                        M3gPlayerTransform[t][p] = new Transform();
                    }
                }
                Runtime.getRuntime().gc();
                if (midlet.instantPlayScreen != null) {
                    midlet.instantPlayScreen = null;
                }
                worldTransform = new Transform();
                try {
                    // The stadium world is the root of the scene; the nodes below are looked up in
                    // it by user id.
                    M3gWorld = (World) Loader.load("/objeler/stat.m3g")[0];
                } catch (Exception e) {
                    System.out.println("Loading error:" + e);
                }
                occluderMesh = (Mesh) M3gWorld.find(311);
                standGroups = new Group[4];
                standGroups[0] = (Group) M3gWorld.find(1101);
                standGroups[1] = (Group) M3gWorld.find(670);
                standGroups[2] = (Group) M3gWorld.find(1224);
                standGroups[3] = (Group) M3gWorld.find(1360);
                background.setColor(0);
                try {
                    markerImage = Image.createImage("/resimler/aktif.png");
                } catch (Exception e) {}
                Runtime.getRuntime().gc();
                cameraTransform = new Transform();
                savedCameraTransform = new Transform();
                // 60-degree field of view with near plane 1 and far plane 1000 at the screen
                // aspect.
                camera.setPerspective(60.0F, (float) getWidth() / getHeight(), 1.0F, 1000.0F);
                // Intro camera start; updateCamera animates it through phases 0 and 1.
                cameraTransform.postTranslate(200.0F, 60.0F, 160.0F);
                cameraTransform.postRotate(90.0F, 1.0F, 0.0F, 0.0F);
                cameraTransform.postRotate(160.0F, 0.0F, 1.0F, 0.0F);
                cameraTransform.get(matrix);
                cameraX = matrix[3];
                cameraY = matrix[7];
                cameraZ = matrix[11];
                Runtime.getRuntime().gc();
                ambientLight = new Light();
                pointLight = new Light();
                lightTransform = new Transform();
                // White ambient light at intensity 1.2 plus the point light below, both placed in
                // the light slots used by the immediate-mode renders.
                ambientLight.setMode(Light.AMBIENT);
                ambientLight.setColor(16777215);
                ambientLight.setIntensity(1.2F);
                g3d.addLight(ambientLight, worldTransform);
                g3d.setLight(0, ambientLight, worldTransform);
                // A point light placed 100 units above the origin by `lightTransform`.
                pointLight.setMode(Light.OMNI);
                pointLight.setColor(16777215);
                pointLight.setIntensity(3.0F);
                lightTransform.postTranslate(0.0F, 0.0F, 100.0F);
                g3d.addLight(pointLight, lightTransform);
                g3d.setLight(1, pointLight, lightTransform);
                Runtime.getRuntime().gc();
                // Order matters: loadTextures reads the texture format of player mesh 0,
                // resetPlayers needs teamDirection from setupFormation, and the flags need
                // teamIndices.
                loadPlayerModels();
                try {
                    ballTransform = new Transform();
                    World world = (World) Loader.load("/objeler/top.m3g")[0];
                    // The ball mesh is detached from its loaded world so it can be rendered on its
                    // own with ballTransform.
                    ballMesh = (Mesh) world.find(18);
                    world.removeChild(ballMesh);
                    // Perspective correction is turned off on all three of the ball's appearances.
                    ballMesh.getAppearance(0).getPolygonMode().setPerspectiveCorrectionEnable(false);
                    ballMesh.getAppearance(1).getPolygonMode().setPerspectiveCorrectionEnable(false);
                    ballMesh.getAppearance(2).getPolygonMode().setPerspectiveCorrectionEnable(false);
                    ballX = 0.0F;
                    // The ball starts off the pitch at y 1000; intro step 3 pulls it to the centre
                    // spot.
                    ballY = 1000.0F;
                    ballZ = 1.0F;
                    ballTargetX = ballX;
                    ballTargetY = ballY;
                    ballVelZ = 0.0F;
                    ballVelY = 0.0F;
                    ballVelX = 0.0F;
                    ballLine1 = -ballY + 0.414F * ballX;
                    ballLine2 = -ballY + 2.414F * ballX;
                    ballLine3 = -ballY - 2.414F * ballX;
                    ballLine4 = -ballY - 0.414F * ballX;
                    ballTransform.postTranslate(ballX, ballY, ballZ);
                    ballShadowTransform = new Transform();
                    ballShadowMesh = (Mesh) ((World) Loader.load("/objeler/topgolgesi.m3g")[0]).find(15);
                    world.removeChild(ballShadowMesh);
                    // The shadow sits 0.6 below the ball.
                    ballShadowTransform.postTranslate(ballX, ballY, ballZ - 0.6F);
                } catch (Exception e) {
                    System.out.println("Loading error:" + e);
                }
                Runtime.getRuntime().gc();
                loadTextures();
                setupFormation();
                resetPlayers();
                loadImagesAndSounds();
                // Each menu row has an on and off text; menuOptionStates picks the column.
                menuItems = new String[6][2];
                menuItems[0][0] = "Continue";
                menuItems[0][1] = "Continue";
                menuItems[1][0] = "Sounds On";
                menuItems[1][1] = "Sounds Off";
                menuItems[2][0] = "Vibration On";
                menuItems[2][1] = "Vibration Off";
                menuItems[3][0] = "Key On";
                menuItems[3][1] = "Keys Off";
                menuItems[4][0] = "Names On";
                menuItems[4][1] = "Names Off";
                menuItems[5][0] = "Exit";
                menuItems[5][1] = "Exit";
                menuIndex = 0;
                menuOptionStates = new short[menuItems.length];
                for (int m = 0; m < menuItems.length; m++) {
                    menuOptionStates[m] = 0;
                }
                // Initial menu states mirror the midlet's sound, vibration and name switches.
                if (!midlet.efektdurumu) {
                    menuOptionStates[1] = 1;
                }
                if (!midlet.titresimdurumu) {
                    menuOptionStates[2] = 1;
                }
                if (!midlet.isimdurumu) {
                    menuOptionStates[4] = 1;
                }
                // Switching to match mode and setting ready lets run begin gameplay on its next
                // pass.
                screenState = 0;
                phase = 0;
                previousPhase = phase;
                pendingPhase = phase;
                ready = true;
            }
            return;
        }
        try {
            // The instance is fetched again each frame before binding the target.
            g3d = Graphics3D.getInstance();
            // The depth buffer is enabled.
            g3d.bindTarget(graphics, true, Graphics3D.ANTIALIAS | Graphics3D.DITHER | Graphics3D.TRUE_COLOR);
            // Draw order: stadium, ball shadow, ball, aiming arrow, then each player's shadow and
            // body.
            g3d.clear(background);
            g3d.setCamera(camera, cameraTransform);
            g3d.render(M3gWorld, worldTransform);
            g3d.render(ballShadowMesh, ballShadowTransform);
            g3d.render(ballMesh, ballTransform);
            // The aiming arrow shows only while team 0 aims a free kick, penalty, goal kick or
            // corner.
            if (screenState == 0 && (phase == 9 || phase == 10 || phase == 14 || phase == 16) && subPhase == 1
                    && controllingTeam == 0) {
                // aiming arrow for set pieces
                M3gPlayerTransform[controllingTeam][activePlayer[controllingTeam]].get(matrix);
                // Arrow drawn 1.3 units above the ground at the taker's position.
                matrix[11] = 1.3F;
                // For a goal kick the arrow is built fresh at the taker's position, laid flat and
                // turned 90 degrees instead of copying the taker's rotation.
                if (phase == 14) {
                    arrowTransform.set(new float[]{1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F,
                            0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F});
                    arrowTransform.postTranslate(matrix[3], matrix[7], matrix[11]);
                    arrowTransform.postRotate(90.0F, 1.0F, 0.0F, 0.0F);
                    arrowTransform.postRotate(90.0F, 0.0F, 1.0F, 0.0F);
                } else {
                    arrowTransform.set(matrix);
                }
                // Swing grows by arrowSwingStep per frame and reverses once past the limit; with
                // step -5 and limit 40 it runs 0, -5 ... -45 then back up to +45.
                arrowTransform.postRotate((float) (arrowBaseAngle + arrowSwing), 0.0F, 1.0F, 0.0F);
                if (screenState == 0) {
                    arrowSwing += arrowSwingStep;
                }
                if (Math.abs(arrowSwing) > arrowSwingLimit) {
                    arrowSwingStep = -arrowSwingStep;
                }
                g3d.render(arrowMesh, arrowTransform);
            }
            for (int team = 0; team < teamCount; team++) {
                for (int index = 0; index < teamSize; index++) {
                    if (screenState == 0) {
                        // Each frame adds 66 to a player's animation time; leaving the row's range
                        // steps it back and counts a loop, and once loops exceed the row's repeat
                        // count a non-looping row switches to its next row. For example state 4
                        // (9867 to 9999, 20 repeats) reaches 9999 after two frames and returns to
                        // state 0 after 21 more.
                        animFrame[team][index] += 66;
                        if (animFrame[team][index] > animTable[animState[team][index]][1]
                                || animFrame[team][index] < animTable[animState[team][index]][0]) {
                            animFrame[team][index] -= 66;
                            animLoops[team][index]++;
                            if (animLoops[team][index] > animTable[animState[team][index]][4]) {
                                if (animTable[animState[team][index]][2] == 0) {
                                    animState[team][index] = animTable[animState[team][index]][3];
                                }
                                animFrame[team][index] = animTable[animState[team][index]][0];
                                animLoops[team][index] = 0;
                            }
                        }
                    }
                    // During the intro and set-piece setup every player is drawn; otherwise only
                    // those within 120 units of the camera in x and between -cameraY - 240 and
                    // -cameraY in player y.
                    if ((phase <= 4 || subPhase == 1 || !(playerState[team][index][0] < cameraX - 120.0F)
                            && !(playerState[team][index][0] > cameraX + 120.0F))
                            && (phase <= 4 || subPhase == 1 || !(playerState[team][index][1] < -cameraY - 240.0F)
                            && !(playerState[team][index][1] > -cameraY))) {
                        int meshIndex = 0;
                        // Mesh 1 is used for the set-piece taker and the other team's keeper
                        // during aiming; everyone else uses mesh 0.
                        if (phase != 5 && subPhase == 1 && (phase == 9 || phase == 10 || phase == 14 || phase == 16)
                                && (team == controllingTeam && index == activePlayer[team]
                                || team == 1 - controllingTeam && index == 0)) {
                            meshIndex = 1;
                        }
                        // Keepers wear kit row 2 whichever team they play for.
                        int kit = team;
                        if (index == 0) {
                            kit = 2;
                        }
                        M3gPlayerMesh[meshIndex].getAppearance(0).setTexture(0, texdiz[kit]);
                        // Hair goes in texture unit 1; 0 means none, so the unit is cleared.
                        if (hairStyles[team][index] > 0) {
                            M3gPlayerMesh[meshIndex].getAppearance(0).setTexture(1,
                                    hairTextures[hairStyles[team][index] - 1]);
                        } else {
                            M3gPlayerMesh[meshIndex].getAppearance(0).setTexture(1, null);
                        }
                        // Shared meshes must be posed with this player's time right before drawing
                        // him.
                        M3gPlayerMesh[meshIndex].animate(animFrame[team][index]);
                        // While a keeper lies down, the shadows of both index-0 players are
                        // skipped.
                        if (!keeperDown || index != 0) {
                            shadowTransform.get(matrix);
                            // Shadow takes the player's x and world y (negated player y), keeping
                            // its own height and rotation.
                            matrix[3] = playerState[team][index][0];
                            matrix[7] = -playerState[team][index][1];
                            shadowTransform.set(matrix);
                            g3d.render(shadowMesh, shadowTransform);
                        }
                        g3d.render(M3gPlayerMesh[meshIndex], M3gPlayerTransform[team][index]);
                    }
                }
            }
            // Markers are drawn in open play and set pieces, not during the intro or goal phase.
            if (phase > 4 && phase != 18) {
                if (activePlayer[0] != -1) {
                    // Markers are projected 20 units above the player. Tile (0,0) marks the
                    // controlled player and tile (8,0) the pass target.
                    int[] screen = projectToScreen(playerState[0][activePlayer[0]][0], -playerState[0][activePlayer[0]][1],
                            playerState[0][activePlayer[0]][2] + 20.0F, 1.0F);
                    // During a team 0 free kick the controlled player's marker is lifted another
                    // 20 pixels.
                    if (phase == 9 && controllingTeam == 0) {
                        screen[1] -= 20;
                    }
                    graphics.drawRegion(markerImage, 0, 0, 8, 8, 0, screen[0], screen[1], Graphics.BOTTOM | Graphics.HCENTER);
                }
                if (controllingTeam == 0 && targetPlayer[0] != -1) {
                    int[] screen = projectToScreen(playerState[0][targetPlayer[0]][0], -playerState[0][targetPlayer[0]][1],
                            playerState[0][targetPlayer[0]][2] + 20.0F, 1.0F);
                    graphics.drawRegion(markerImage, 8, 0, 8, 8, 0, screen[0], screen[1], Graphics.BOTTOM | Graphics.HCENTER);
                }
            }
            g3d.releaseTarget();
        } catch (Exception e) {
            System.out.println("Error:" + e);
        }
        if (screenState == 0) {
            // The HUD appears in phases 5 to 21; the name panels need the name switch.
            if (phase > 4 && phase < 22) {
                if (midlet.isimdurumu) {
                    graphics.drawImage(nameBackground, 8, screenHeight - 14, Graphics.BOTTOM | Graphics.LEFT);
                    graphics.drawImage(nameBackground, 50, screenHeight - 14, Graphics.BOTTOM | Graphics.LEFT);
                    graphics.drawImage(nameBackground, 8, screenHeight - 8, Graphics.BOTTOM | Graphics.LEFT);
                    graphics.drawImage(nameBackground, 50, screenHeight - 8, Graphics.BOTTOM | Graphics.LEFT);
                    graphics.drawImage(nameBackground, screenWidth - 50, screenHeight - 14, Graphics.BOTTOM | Graphics.RIGHT);
                    graphics.drawImage(nameBackground, screenWidth - 8, screenHeight - 14, Graphics.BOTTOM | Graphics.RIGHT);
                    graphics.drawImage(nameBackground, screenWidth - 50, screenHeight - 8, Graphics.BOTTOM | Graphics.RIGHT);
                    graphics.drawImage(nameBackground, screenWidth - 8, screenHeight - 8, Graphics.BOTTOM | Graphics.RIGHT);
                    // Bottom-left names team 1 unless sideSign is -1, so the display follows which
                    // end team 0 attacks.
                    int leftTeam = 1;
                    if (sideSign == -1) {
                        leftTeam = 0;
                    }
                    for (int c = 0; c < playerNames[leftTeam][activePlayer[leftTeam]].length(); c++) {
                        int indexOf = fontChars.indexOf(
                                playerNames[leftTeam][activePlayer[leftTeam]].substring(c, c + 1).toUpperCase());
                        graphics.drawRegion(fontImage, indexOf * charWidth, 0, charWidth, charHeight, 0,
                                14 + c * charWidth, screenHeight - 10, Graphics.BOTTOM | Graphics.LEFT);
                    }
                    for (int c = 0; c < playerNames[1 - leftTeam][activePlayer[1 - leftTeam]].length(); c++) {
                        int indexOf = fontChars.indexOf(
                                playerNames[1 - leftTeam][activePlayer[1 - leftTeam]].substring(c, c + 1).toUpperCase());
                        graphics.drawRegion(fontImage, indexOf * charWidth, 0, charWidth, charHeight, 0,
                                screenWidth - 86 + c * charWidth, screenHeight - 10, Graphics.BOTTOM | Graphics.LEFT);
                    }
                    // A small bar in each team's first kit colour marks whose name is on that
                    // side.
                    graphics.setColor(teamColors[leftTeam][0]);
                    graphics.fillRect(6, screenHeight - 20, 2, 12);
                    graphics.setColor(teamColors[1 - leftTeam][0]);
                    graphics.fillRect(screenWidth - 8, screenHeight - 20, 2, 12);
                }
                // Real seconds are scaled so a half of halfDuration seconds shows 45 match
                // minutes; for example 150 seconds shows 22:30.
                long gameSeconds = elapsedSeconds * 2700L / halfDuration;
                int seconds = (int) gameSeconds % 60;
                String secondsText = "" + seconds;
                if (secondsText.length() == 1) {
                    secondsText = "0" + secondsText;
                }
                int minutes = ((int) gameSeconds - seconds) / 60;
                String minutesText = "" + minutes;
                if (minutesText.length() == 1) {
                    minutesText = "0" + minutesText;
                }
                String clock = minutesText + ":" + secondsText;
                for (int c = 0; c < clock.length(); c++) {
                    int indexOf = fontChars.indexOf(clock.substring(c, c + 1));
                    graphics.drawRegion(fontImage, indexOf * charWidth, 0, charWidth, charHeight, 0,
                            screenWidth - 48 + c * charWidth, 8, Graphics.TOP | Graphics.LEFT);
                }
                // Score line uses the short team names.
                String score = teamNames[0][1] + " " + scores[0] + "-" + scores[1] + " " + teamNames[1][1];
                for (int c = 0; c < score.length(); c++) {
                    int indexOf = fontChars.indexOf(score.substring(c, c + 1).toUpperCase());
                    graphics.drawRegion(fontImage, indexOf * charWidth, 0, charWidth, charHeight, 0,
                            8 + c * charWidth, 8, Graphics.TOP | Graphics.LEFT);
                }
            }
            if (showMessage) {
                if (messageIndex == 0) {
                    // GOAL uses its own image; other messages are drawn from the font, centred
                    // just above the middle of the screen.
                    graphics.drawImage(goalImage, screenWidth >> 1, (screenHeight >> 1) - (screenHeight >> 4), Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    for (int c = 0; c < messages[messageIndex].length(); c++) {
                        int indexOf = fontChars.indexOf(messages[messageIndex].substring(c, c + 1).toUpperCase());
                        graphics.drawRegion(fontImage, indexOf * charWidth, 0, charWidth, charHeight, 0,
                                (screenWidth - messages[messageIndex].length() * charWidth >> 1) + c * charWidth,
                                (screenHeight >> 1) - (screenHeight >> 4), Graphics.BOTTOM | Graphics.LEFT);
                    }
                }
                // After messageDuration frames the message ends and the phase moves to its next
                // sub-phase; kickoff and open play reset subPhase to -1 instead.
                messageTimer++;
                if (messageTimer >= messageDuration) {
                    showMessage = false;
                    messageTimer = 0;
                    subPhase++;
                    subPhaseTimer = 0;
                    if (phase == 4 || phase == 5) {
                        subPhase = -1;
                    }
                    if (subPhase == 1) {
                        // End of the foul announcement: the pending free kick or penalty starts
                        // its setup, team 1 gets a shorter 20-frame setup, the ball jumps to the
                        // restart spot next frame and both fouled players return to idle.
                        if (phase == 6) {
                            phase = pendingPhase;
                            subPhase = 1;
                            subPhaseTimer = 0;
                            if (controllingTeam == 1) {
                                subPhaseDuration = 20;
                            }
                            ballVelX = restartX - ballX;
                            ballVelY = -restartY - ballY;
                            animState[0][foulPlayer[0]] = 0;
                            animFrame[0][foulPlayer[0]] = animTable[animState[0][foulPlayer[0]]][0];
                            animState[1][foulPlayer[1]] = 0;
                            animFrame[1][foulPlayer[1]] = animTable[animState[1][foulPlayer[1]]][0];
                        } else if (phase != 12) {
                            // Goal kicks place the ball at x 350 and y 39 toward the restart
                            // corner, corners just inside the corner, and phase 20 at the restart
                            // spot; throw-ins keep the ball where it is.
                            if (phase == 14) {
                                ballVelX = restartSignX * 350.0F - ballX;
                                ballVelY = restartSignY * 39.0F - ballY;
                                ballVelZ = 1.0F - ballZ;
                            } else if (phase == 16) {
                                ballVelX = restartSignX * (halfLength - 6.0F) - ballX;
                                ballVelY = restartSignY * (halfWidth - 2.0F) - ballY;
                                ballVelZ = 1.0F - ballZ;
                            } else if (phase == 20) {
                                ballVelX = restartX - ballX;
                                ballVelY = -restartY - ballY;
                                ballVelZ = 1.0F - ballZ;
                            }
                        }
                    }
                }
            }
            // Team panel appears after the first 10 intro frames, at the kickoff following a goal
            // and during the half-time or full-time announcement.
            if ((phase == 0 || phase == 4 || phase == 22)
                    && (phase == 0 && introTimer > 10 || phase == 4 && scoringTeam != -1 || phase == 22 && subPhase == 1)) {
                int panelX = screenWidth - 160 >> 1;
                int panelY = screenHeight - panelImage.getHeight() >> 1;
                // The panel image is drawn at 160 successive x offsets, filling a 160-pixel band.
                for (int c = 0; c < 160; c++) {
                    graphics.drawImage(panelImage, panelX + c, panelY, Graphics.TOP | Graphics.LEFT);
                }
                // Flags sit 24 and 104 pixels into the panel; each full team name is centred, the
                // second 40 pixels below the first.
                for (int t = 0; t < teamCount; t++) {
                    graphics.drawImage(flagImages[t], panelX + 24 + t * 80, panelY + 20, Graphics.TOP | Graphics.LEFT);
                    for (int c = 0; c < teamNames[t][0].length(); c++) {
                        int indexOf = fontChars.indexOf(teamNames[t][0].substring(c, c + 1).toUpperCase());
                        graphics.drawRegion(fontImage, indexOf * charWidth, 0, charWidth, charHeight, 0,
                                panelX + 80 - (teamNames[t][0].length() * charWidth >> 1) + c * charWidth,
                                panelY + 20 + flagImages[0].getHeight() + 18 + t * 40, Graphics.TOP | Graphics.LEFT);
                    }
                }
                // The intro shows vs between the names; kickoffs and half time show each team's
                // score under its name instead.
                if (phase != 4 && phase != 22) {
                    if (phase == 0) {
                        String s = "vs";
                        for (int c = 0; c < s.length(); c++) {
                            int indexOf = fontChars.indexOf(s.substring(c, c + 1).toUpperCase());
                            graphics.drawRegion(fontImage, indexOf * charWidth, 0, charWidth, charHeight, 0,
                                    panelX + 80 - (s.length() * charWidth >> 1) + c * charWidth,
                                    panelY + 20 + flagImages[0].getHeight() + 18 + 20, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                } else {
                    for (int t = 0; t < teamCount; t++) {
                        String s = "" + scores[t];
                        for (int c = 0; c < s.length(); c++) {
                            int indexOf = fontChars.indexOf(s.substring(c, c + 1).toUpperCase());
                            graphics.drawRegion(fontImage, indexOf * charWidth, 0, charWidth, charHeight, 0,
                                    panelX + 80 - (s.length() * charWidth >> 1) + c * charWidth,
                                    panelY + 20 + flagImages[0].getHeight() + 18 + t * 40 + 12, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
            }
            // Touch grid of 3 columns by 4 rows: the top row draws only its two outer cells, using
            // key image frame 1 when team 0 has the ball and frame 0 otherwise.
            if (showTouchKeys && phase > 4 && phase < 22) {
                int cellWidth = screenWidth / 3;
                int cellX = cellWidth >> 1;
                int cellHeight = screenHeight >> 2;
                int cellY = cellHeight >> 1;
                for (int row = 0; row < 4; row++) {
                    for (int column = 0; column < 3; column++) {
                        if (row == 0) {
                            if (column != 1) {
                                int frame = 1;
                                if (controllingTeam != 0 && row == 0) {
                                    frame = 0;
                                }
                                graphics.drawRegion(keysImage, column * 67, frame * 66, 67, 66, 0,
                                        cellX + cellWidth * column, cellY + cellHeight * row, Graphics.HCENTER | Graphics.VCENTER);
                            }
                        } else {
                            int frameRow = row + 1;
                            int frameColumn = column;
                            // Layout 0 mirrors the direction rows, drawing image rows 4 to 2 and
                            // columns right to left.
                            if (row > 0 && keyLayout == 0) {
                                frameRow = 6 - frameRow;
                                frameColumn = 2 - frameColumn;
                            }
                            graphics.drawRegion(keysImage, frameColumn * 67, frameRow * 66, 67, 66, 0,
                                    cellX + cellWidth * column, cellY + cellHeight * row, Graphics.HCENTER | Graphics.VCENTER);
                        }
                    }
                }
                // Nothing else is drawn over the touch keys.
                return;
            }
        } else if (screenState == 1) {
            // Pause menu: the panel band, then each item centred and 20 pixels apart with the
            // selected one wrapped in dashes.
            int panelX = screenWidth - 160 >> 1;
            int panelY = screenHeight - panelImage.getHeight() >> 1;
            for (int c = 0; c < 160; c++) {
                graphics.drawImage(panelImage, panelX + c, panelY, Graphics.TOP | Graphics.LEFT);
            }
            // Items are centred vertically inside the panel.
            int itemsY = panelY + (panelImage.getHeight() - (charHeight + (menuItems.length - 1) * 20) >> 1);
            for (int m = 0; m < menuItems.length; m++) {
                String s = menuItems[m][menuOptionStates[m]];
                if (m == menuIndex) {
                    s = "-" + s + "-";
                }
                for (int c = 0; c < s.length(); c++) {
                    graphics.drawRegion(fontImage, fontChars.indexOf(s.substring(c, c + 1).toUpperCase()) * charWidth,
                            0, charWidth, charHeight, 0, (screenWidth >> 1) - (s.length() * charWidth >> 1) + c * charWidth,
                            itemsY + m * 20, Graphics.TOP | Graphics.LEFT);
                }
            }
            // Key icons drawn at the centres of touch cells 10 and 2, the cells that send the
            // menu's navigation and fire keys.
            graphics.drawRegion(keysImage, 67, 264, 67, 66, 0, screenWidth / 6 + screenWidth / 3,
                    screenHeight / 8 + screenHeight / 4 * 3, Graphics.HCENTER | Graphics.VCENTER);
            int keyX = screenWidth / 6 + (screenWidth / 3 << 1);
            int keyY = screenHeight / 8;
            graphics.drawRegion(keysImage, 134, 66, 67, 66, 0, keyX, keyY, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /**
     * Projects a world point to screen pixels through the inverted camera transform and the camera
     * projection, then divides by w. x is clamped to 3 .. width-4, and y is raised 20 pixels and
     * pulled to 8 at the top, with values at or below -512 sent to the bottom edge.
     */
    private int[] projectToScreen(float x, float y, float z, float w) {
        float[] point = new float[4];
        point[0] = x;
        point[1] = y;
        point[2] = z;
        point[3] = 1.0F;
        Transform projection = new Transform();
        camera.getProjection(projection);
        Transform view = new Transform();
        view.set(cameraTransform);
        view.invert();
        view.transform(point);
        projection.transform(point);
        // Normalised device coordinates -1 to 1 map to 0 to the screen size, with y flipped
        // because screen y grows downward.
        point[0] = point[0] / point[3] * (screenWidth >> 1) + (screenWidth >> 1);
        point[1] = (screenHeight >> 1) - point[1] / point[3] * (screenHeight >> 1);
        // Adding 0.5 before truncating rounds non-negative values to the nearest pixel.
        float rounding = 0.5F;
        int[] result = new int[4];
        result[0] = (int) (point[0] + rounding);
        result[1] = (int) (point[1] + rounding);
        result[2] = (int) (point[2] + rounding);
        result[3] = (int) (point[3] + rounding);
        if (result[0] < 3) {
            result[0] = 3;
        } else if (result[0] > screenWidth - 4) {
            result[0] = screenWidth - 4;
        }
        result[1] -= 20;
        if (result[1] < 8 && result[1] > -512) {
            result[1] = 8;
        } else if (result[1] <= -512) {
            result[1] = screenHeight;
        } else if (result[1] > screenHeight) {
            result[1] = screenHeight;
        }
        return result;
    }

    /**
     * Does nothing until ready. The left soft key opens the pause menu; in the menu, up and down
     * move the selection with wrap-around and fire activates it; otherwise number keys and the
     * fixed codes -1 to -5 are recorded as held bits that run polls.
     */
    protected final void keyPressed(int keyCode) {
        if (ready) {
            if (keyCode == midlet.solSoftTusu) {
                if (screenState == 0) {
                    screenState = 1;
                    if (phase > 4 && phase < 22) {
                        // Storing the clock lets resume shift matchStartTime so the pause is not
                        // counted.
                        pausedSeconds = elapsedSeconds;
                        return;
                    }
                }
            } else {
                if (screenState == 1) {
                    switch (getGameAction(keyCode)) {
                        case UP:
                            menuIndex--;
                            if (menuIndex < 0) {
                                menuIndex = (short) (menuItems.length - 1);
                                return;
                            }
                            break;
                        case DOWN:
                            menuIndex++;
                            if (menuIndex > menuItems.length - 1) {
                                menuIndex = 0;
                                return;
                            }
                            break;
                        case FIRE:
                            if (menuIndex == 0) {
                                screenState = 0;
                                menuOptionStates[0] = 0;
                                if (phase > 4 && phase < 22) {
                                    // Resume sets matchStartTime so the half's clock continues:
                                    // elapsedSeconds includes earlier halves, so half *
                                    // halfDuration is removed; for example 400 seconds in the
                                    // second half restarts the clock 100 seconds in.
                                    matchStartTime = System.currentTimeMillis() - (pausedSeconds - half * halfDuration) * 1000L;
                                    return;
                                }
                                break;
                            }
                            // Exiting from the menu records the match as 0 to 3 before endMatch
                            // shows the result.
                            if (menuIndex == menuItems.length - 1) {
                                midlet.yenioyunbasladi = false;
                                running = false;
                                ready = false;
                                finished = true;
                                scores[0] = 0;
                                scores[1] = 3;
                                endMatch();
                                return;
                            }
                            // Other rows toggle between 0 and 1 and apply the matching setting.
                            menuOptionStates[menuIndex]++;
                            if (menuOptionStates[menuIndex] > 1) {
                                menuOptionStates[menuIndex] = 0;
                            }
                            if (menuIndex == 1) {
                                if (menuOptionStates[1] == 0) {
                                    midlet.efektdurumu = true;
                                    return;
                                }
                                if (menuOptionStates[1] == 1) {
                                    // Switching sound off stops every player at once.
                                    for (int s = 0; s < sounds.length; s++) {
                                        try {
                                            sounds[s].stop();
                                        } catch (Exception e) {}
                                    }
                                    midlet.efektdurumu = false;
                                    return;
                                }
                                break;
                            }
                            if (menuIndex == 2) {
                                if (menuOptionStates[2] == 0) {
                                    midlet.titresimdurumu = true;
                                    return;
                                }
                                if (menuOptionStates[2] == 1) {
                                    midlet.titresimdurumu = false;
                                    return;
                                }
                                break;
                            }
                            if (menuIndex == 3) {
                                if (menuOptionStates[3] == 0) {
                                    showTouchKeys = true;
                                    return;
                                }
                                if (menuOptionStates[3] == 1) {
                                    showTouchKeys = false;
                                    return;
                                }
                                break;
                            }
                            if (menuIndex == 4) {
                                if (menuOptionStates[4] == 0) {
                                    midlet.isimdurumu = true;
                                    return;
                                }
                                if (menuOptionStates[4] == 1) {
                                    midlet.isimdurumu = false;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    return;
                }
                // Number keys map to bits 0x200 to 0x8000; 0 and pound set bits that only reach
                // empty branches in run.
                int numBit = -1;
                if (keyCode == KEY_NUM1) {
                    numBit = 512;
                } else if (keyCode == KEY_NUM3) {
                    numBit = 1024;
                } else if (keyCode == KEY_NUM7) {
                    numBit = 2048;
                } else if (keyCode == KEY_NUM9) {
                    numBit = 4096;
                } else if (keyCode == KEY_NUM0) {
                    numBit = 8192;
                } else if (keyCode == KEY_STAR) {
                    numBit = 16384;
                } else if (keyCode == KEY_POUND) {
                    numBit = 32768;
                }
                if (numBit != -1) {
                    numKeyState |= numBit;
                }
                int keyBit = -1;
                // Fixed codes -1 to -5, also sent by the touch grid, map to the up, down, left,
                // right and fire bits.
                if (keyCode == -1) {
                    keyBit = UP_PRESSED;
                } else if (keyCode == -2) {
                    keyBit = DOWN_PRESSED;
                } else if (keyCode == -3) {
                    keyBit = LEFT_PRESSED;
                } else if (keyCode == -4) {
                    keyBit = RIGHT_PRESSED;
                } else if (keyCode == -5) {
                    keyBit = FIRE_PRESSED;
                }
                if (keyBit != -1) {
                    keyState |= keyBit;
                }
            }
        }
    }

    /**
     * Clears the same bits keyPressed sets; unlike keyPressed it runs even while input is not
     * ready, so no bit stays set after a key is released.
     */
    protected final void keyReleased(int keyCode) {
        int numBit = -1;
        if (keyCode == KEY_NUM1) {
            numBit = 512;
        } else if (keyCode == KEY_NUM3) {
            numBit = 1024;
        } else if (keyCode == KEY_NUM7) {
            numBit = 2048;
        } else if (keyCode == KEY_NUM9) {
            numBit = 4096;
        } else if (keyCode == KEY_NUM0) {
            numBit = 8192;
        } else if (keyCode == KEY_STAR) {
            numBit = 16384;
        } else if (keyCode == KEY_POUND) {
            numBit = 32768;
        }
        if (numBit != -1) {
            numKeyState &= ~numBit;
        }
        int keyBit = -1;
        if (keyCode == -1) {
            keyBit = UP_PRESSED;
        } else if (keyCode == -2) {
            keyBit = DOWN_PRESSED;
        } else if (keyCode == -3) {
            keyBit = LEFT_PRESSED;
        } else if (keyCode == -4) {
            keyBit = RIGHT_PRESSED;
        } else if (keyCode == -5) {
            keyBit = FIRE_PRESSED;
        }
        if (keyBit != -1) {
            keyState &= ~keyBit;
        }
    }

    /**
     * Maps a tap to a cell of the 3 by 4 grid and sends its key code; on a 240 by 320 screen a tap
     * at (200, 100) is column 2, row 1, cell 5, which in layout 0 is the number 3 key for an
     * up-right diagonal.
     */
    protected final void pointerPressed(int x, int y) {
        if (screenState >= 0 && screenState <= 1) {
            int column = x * 3 / screenWidth;
            int cell = (y << 2) / screenHeight * 3 + column;
            // The top-middle cell flips the touch layout instead of sending a key.
            if (cell == 1) {
                keyLayout = 1 - keyLayout;
                return;
            }
            // Before the kickoff camera starts, any tap acts as fire, which jumps to the kickoff.
            if (screenState == 0 && phase < 4 && !kickoffCamera) {
                keyPressed(touchKeyMap[keyLayout][2]);
                return;
            }
            keyPressed(touchKeyMap[keyLayout][cell]);
        }
    }

    /**
     * Releases the key of the cell under the finger, which is a different cell from the press if
     * the finger has moved.
     */
    protected final void pointerReleased(int x, int y) {
        if (screenState >= 0 && screenState <= 1) {
            int column = x * 3 / screenWidth;
            int cell = (y << 2) / screenHeight * 3 + column;
            keyReleased(touchKeyMap[keyLayout][cell]);
        }
    }

    /**
     * Any drag clears every held key and number bit.
     */
    protected final void pointerDragged(int x, int y) {
        keyState = 0;
        numKeyState = 0;
    }

    /**
     * Camera for the frame: forces the kickoff view when requested, plays the scripted intro moves
     * for phases 0 to 3, starts open play when the kickoff timer ends, and otherwise follows the
     * ball through cameraDelta. It also chooses which stand groups render.
     */
    private void updateCamera() {
        if (kickoffCamera && !cameraOverride) {
            // The play camera chain: raised and pulled back behind the halfway line and tilted
            // down; the same chain is rebuilt when open play starts, after a goal and at half
            // time.
            cameraTransform = new Transform();
            cameraTransform.postTranslate(0.0F, -214.0F, 315.0F);
            cameraTransform.postRotate(35.0F, 1.0F, 0.0F, 0.0F);
            cameraTransform.postTranslate(0.0F, 0.0F, -280.0F);
            cameraTransform.postTranslate(0.0F, -16.0F, 0.0F);
            cameraTransform.postRotate(8.0F, 1.0F, 0.0F, 0.0F);
            cameraOverride = true;
        }
        if (phase < 5) {
            if (phase == 0) {
                clockNeedsStart = true;
                // Intro crowd sound plays with loop count 5 when sounds are on.
                if (introTimer == 0 && midlet.efektdurumu) {
                    playSound(0, 5);
                }
                if (introTimer > -1) {
                    // Intro fly-through: for 40 frames the camera drops 2 and turns 4 degrees per
                    // frame (160 degrees total), then slides 4 along x for 40 frames, then keeps
                    // dropping until introDuration (100) ends phase 0.
                    if (introTimer < 40) {
                        cameraTransform.postTranslate(0.0F, -2.0F, 0.0F);
                        cameraTransform.postRotate(-4.0F, 0.0F, 1.0F, 0.0F);
                    } else if (introTimer >= 40 && introTimer < 80) {
                        cameraTransform.postTranslate(4.0F, 0.0F, 0.0F);
                    } else {
                        cameraTransform.postTranslate(0.0F, -2.0F, 0.0F);
                    }
                    introTimer++;
                    if (introTimer > introDuration) {
                        introTimer = 0;
                        introDuration = 70;
                        phase = 1;
                    }
                }
            } else if (phase == 1) {
                if (introTimer > -1) {
                    introTimer++;
                    if (introTimer > introDuration) {
                        // End of phase 1: the intro tilt is undone, the translation cleared and
                        // the play camera chain applied on top.
                        cameraTransform.postRotate(-90.0F, 1.0F, 0.0F, 0.0F);
                        cameraTransform.get(this.matrix);
                        cameraTransform.postTranslate(-this.matrix[3], -this.matrix[7], -this.matrix[11]);
                        cameraTransform.postTranslate(0.0F, -214.0F, 315.0F);
                        cameraTransform.postRotate(35.0F, 1.0F, 0.0F, 0.0F);
                        cameraTransform.postTranslate(0.0F, 0.0F, -280.0F);
                        cameraTransform.postTranslate(0.0F, -16.0F, 0.0F);
                        cameraTransform.postRotate(8.0F, 1.0F, 0.0F, 0.0F);
                        introTimer = 0;
                        introDuration = 20;
                        phase = 2;
                    }
                }
            } else if (phase == 2) {
                // Phases 2 and 3 only wait 20 and 50 frames; the players and ball move meanwhile
                // through updatePlayerTarget and updatePhase.
                if (introTimer > -1) {
                    introTimer++;
                    if (introTimer > introDuration) {
                        introTimer = 0;
                        introDuration = 50;
                        phase = 3;
                    }
                }
            } else if (phase == 3) {
                if (introTimer > -1) {
                    introTimer++;
                    if (introTimer > introDuration) {
                        introTimer = 0;
                        introDuration = 30;
                        // Phase 4 starts with the KICK OFF message and a 30-frame wait.
                        phase = 4;
                        showMessage = true;
                        messageIndex = 9;
                    }
                }
            } else if (phase == 4 && introTimer > -1) {
                introTimer++;
                // When the kickoff wait ends, open play begins with kickoffTeam's player 9 on the
                // ball, the play camera reset, and the clock started only when clockNeedsStart is
                // set.
                if (introTimer > introDuration) {
                    introTimer = -1;
                    phase = 5;
                    controllingTeam = kickoffTeam;
                    activePlayer[controllingTeam] = 9;
                    cameraTransform = new Transform();
                    cameraTransform.postTranslate(0.0F, -214.0F, 315.0F);
                    cameraTransform.postRotate(35.0F, 1.0F, 0.0F, 0.0F);
                    cameraTransform.postTranslate(0.0F, 0.0F, -280.0F);
                    cameraTransform.postTranslate(0.0F, -16.0F, 0.0F);
                    cameraTransform.postRotate(8.0F, 1.0F, 0.0F, 0.0F);
                    cameraTransform.get(this.matrix);
                    cameraX = this.matrix[3];
                    cameraY = this.matrix[7];
                    cameraZ = this.matrix[11];
                    cameraDeltaX = 0.0F;
                    cameraDeltaY = 0.0F;
                    cameraDeltaZ = 0.0F;
                    cameraOverride = false;
                    kickoffCamera = false;
                    kickoffTeam = -1;
                    scoringTeam = -1;
                    if (clockNeedsStart) {
                        matchStartTime = System.currentTimeMillis();
                        clockNeedsStart = false;
                    }
                    // Kickoff sound 1 plays twice when sounds are on.
                    if (midlet.efektdurumu) {
                        playSound(1, 2);
                    }
                }
            }
        } else if (cameraDeltaX != 0.0F || cameraDeltaY != 0.0F) {
            // Ball tracking in x keeps the ball within a window of plus or minus 15 units of the
            // camera, with the back edge moved to 10 on the side the controlling team attacks
            // from; outside it the camera copies the ball's step plus 4 more to catch up.
            cameraTransform.get(this.matrix);
            float leftMargin = -15.0F;
            float rightMargin = 15.0F;
            if (controllingTeam != -1) {
                if (teamDirection[controllingTeam] == 1.0F) {
                    leftMargin = 10.0F;
                } else if (teamDirection[controllingTeam] == -1.0F) {
                    rightMargin = -10.0F;
                }
            }
            if (phase != 18 && !(ballX < this.matrix[3] + leftMargin)) {
                if (ballX > this.matrix[3] + rightMargin) {
                    this.matrix[3] += cameraDeltaX;
                    if (phase != 18 && ballX > this.matrix[3] + rightMargin) {
                        this.matrix[3] += 4.0F;
                    }
                }
            } else {
                this.matrix[3] += cameraDeltaX;
                if (phase != 18 && ballX < this.matrix[3] + leftMargin) {
                    this.matrix[3] -= 4.0F;
                }
            }
            // In y the ball is kept between 50 and 100 units in front of the camera's y, with the
            // same catch-up of 4; the goal phase copies the step without correction.
            if (phase != 18 && !(ballY > this.matrix[7] + 100.0F)) {
                if (ballY < this.matrix[7] + 50.0F) {
                    this.matrix[7] += cameraDeltaY;
                    if (phase != 18 && ballY < this.matrix[7] + 50.0F) {
                        this.matrix[7] -= 4.0F;
                    }
                }
            } else {
                this.matrix[7] += cameraDeltaY;
                if (phase != 18 && ballY > this.matrix[7] + 100.0F) {
                    this.matrix[7] += 4.0F;
                }
            }
            // Camera height never goes below zero.
            if (this.matrix[11] < 0.0F) {
                this.matrix[11] = 0.0F;
            }
            cameraTransform.set(this.matrix);
            cameraX = this.matrix[3];
            cameraY = this.matrix[7];
            cameraZ = this.matrix[11];
            cameraDeltaX = 0.0F;
            cameraDeltaY = 0.0F;
            cameraDeltaZ = 0.0F;
        }
        // In open play only the stand on the camera's side of halfway (group 0 or 1) renders and
        // groups 2 and 3 are hidden; all four show in every other phase.
        if (phase == 5) {
            if (cameraX < 0.0F) {
                standGroups[0].setRenderingEnable(true);
                standGroups[1].setRenderingEnable(false);
            } else {
                standGroups[0].setRenderingEnable(false);
                standGroups[1].setRenderingEnable(true);
            }
            standGroups[2].setRenderingEnable(false);
            standGroups[3].setRenderingEnable(false);
            return;
        }
        standGroups[0].setRenderingEnable(true);
        standGroups[1].setRenderingEnable(true);
        standGroups[2].setRenderingEnable(true);
        standGroups[3].setRenderingEnable(true);
    }

    /**
     * Advances the phase machine once per frame: sub-phase timeouts, ball-out and goal detection
     * in open play, setup and execution of each restart, the half clock, and retargeting every
     * player when anything changed. previousPhase and previousSubPhase are saved at the end so the
     * next call can detect changes.
     */
    private void updatePhase() {
        // The timer runs in every phase except open play; once it passes subPhaseDuration the
        // sub-phase advances, and beyond sub-phase 3 play returns to phase 5.
        if (subPhaseTimer > -1) {
            if (phase != 5) {
                subPhaseTimer++;
            }
            if (subPhaseTimer > subPhaseDuration) {
                subPhaseTimedOut = true;
            }
        }
        if (subPhase > 0 && subPhaseTimedOut) {
            subPhase++;
            subPhaseTimer = 0;
            subPhaseDuration = 100;
            subPhaseTimedOut = false;
            if (subPhase > 3) {
                phase = 5;
                subPhase = -1;
                subPhaseTimer = -1;
            }
        }
        // During intro step 3 and the kickoff view the ball is pulled to the centre spot on the
        // next frame.
        if (phase == 3 || phase == 4 && kickoffCamera) {
            ballVelX = -ballX;
            ballVelY = -ballY;
        }
        if (phase == 5) {
            // Within the goal lines but past a touchline means a throw-in.
            if (!(ballX < -halfLength) && !(ballX > halfLength)) {
                if (-ballY < -halfWidth || -ballY > halfWidth) {
                    // throw-in
                    phase = 12;
                    subPhase = 0;
                    showMessage = true;
                    messageIndex = 3;
                    // Signs of the ball's position decide the restart side; an exact 0 counts as
                    // 1.
                    restartSignX = ballX / Math.abs(ballX);
                    restartSignY = ballY / Math.abs(ballY);
                    if (restartSignX == 0.0F) {
                        restartSignX = 1.0F;
                    }
                    if (restartSignY == 0.0F) {
                        restartSignY = 1.0F;
                    }
                    restartX = ballX;
                    // The throw is taken on the touchline at the ball's x.
                    restartY = restartSignY * halfWidth;
                    keeperHoldsBall = false;
                    // Possession goes to the other team; if nobody held the ball (-1 gives 2) it
                    // goes to the team that did not make the last kick, for example passingTeam 0
                    // gives team 1.
                    controllingTeam = 1 - controllingTeam;
                    if (controllingTeam == 2) {
                        controllingTeam = 1 - passingTeam;
                    }
                    // Thrower choice: when teamDirection equals restartSignY it is the first
                    // midfielder plus one (5 for team 0, 6 for team 1), otherwise defenders plus
                    // midfielders minus one (7 for both).
                    if (teamDirection[controllingTeam] == (int) restartSignY) {
                        activePlayer[controllingTeam] = formation[controllingTeam][0] + formation[controllingTeam][1] + 1;
                    } else {
                        activePlayer[controllingTeam] = formation[controllingTeam][1] + formation[controllingTeam][2] - 1;
                    }
                }
            } else {
                // Past a goal line any flight is cancelled before deciding goal, goal kick or
                // corner.
                startPass = false;
                ballInFlight = false;
                passHasReceiver = false;
                // Within the goal mouth, |y| under 32 and height under 32.
                if (Math.abs(ballY) < goalWidth / 2.0F && ballZ < goalHeight) {
                    // goal
                    phase = 18;
                    subPhase = 0;
                    showMessage = true;
                    messageIndex = 0;
                    // A ball on team 1's end counts for team 0, otherwise for team 1.
                    if (ballX / Math.abs(ballX) == teamDirection[1]) {
                        scoringTeam = 0;
                    } else {
                        scoringTeam = 1;
                    }
                    scores[scoringTeam]++;
                    restartSignX = ballX / Math.abs(ballX);
                    restartSignY = ballY / Math.abs(ballY);
                    if (restartSignX == 0.0F) {
                        restartSignX = 1.0F;
                    }
                    if (restartSignY == 0.0F) {
                        restartSignY = 1.0F;
                    }
                    // Both formations return to the middle zone and the ball drops to the ground.
                    formationZone[0] = 2;
                    formationZone[1] = 2;
                    ballVelZ = 1.0F - ballZ;
                    keeperHoldsBall = false;
                    controllingTeam = -1;
                    ballUncatchable = false;
                    if (midlet.titresimdurumu) {
                        Display.getDisplay(midlet).vibrate(100);
                    }
                    if (midlet.efektdurumu) {
                        playSound(2, 1);
                    }
                } else if (ballX / Math.abs(ballX) * sideSign == -1.0F && (controllingTeam == 0 || passingTeam == 0)
                        || ballX / Math.abs(ballX) * sideSign == 1.0F && (controllingTeam == 1 || passingTeam == 1)) {
                    // goal kick
                    phase = 14;
                    subPhase = 0;
                    showMessage = true;
                    messageIndex = 1;
                    restartSignX = ballX / Math.abs(ballX);
                    restartSignY = ballY / Math.abs(ballY);
                    if (restartSignX == 0.0F) {
                        restartSignX = 1.0F;
                    }
                    if (restartSignY == 0.0F) {
                        restartSignY = 1.0F;
                    }
                    keeperHoldsBall = false;
                    controllingTeam = 1 - controllingTeam;
                    if (controllingTeam == 2) {
                        controllingTeam = 1 - passingTeam;
                    }
                    // The keeper takes a goal kick.
                    activePlayer[controllingTeam] = 0;
                    ballUncatchable = false;
                    if (midlet.efektdurumu) {
                        playSound(3, 1);
                    }
                } else {
                    // corner
                    phase = 16;
                    subPhase = 0;
                    showMessage = true;
                    messageIndex = 2;
                    restartSignX = ballX / Math.abs(ballX);
                    restartSignY = ballY / Math.abs(ballY);
                    if (restartSignX == 0.0F) {
                        restartSignX = 1.0F;
                    }
                    if (restartSignY == 0.0F) {
                        restartSignY = 1.0F;
                    }
                    keeperHoldsBall = false;
                    controllingTeam = 1 - controllingTeam;
                    if (controllingTeam == 2) {
                        controllingTeam = 1 - passingTeam;
                    }
                    // Corner taker is the first midfielder, or the last midfielder when
                    // restartSignX times restartSignY is 1.
                    activePlayer[controllingTeam] = formation[controllingTeam][0] + formation[controllingTeam][1];
                    if (restartSignX * restartSignY == 1.0F) {
                        activePlayer[controllingTeam] = formation[controllingTeam][0] + formation[controllingTeam][1]
                                + formation[controllingTeam][2] - 1;
                    }
                }
            }
        } else if (phase != 9 && phase != 10 && phase != 20) {
            if (phase == 14) {
                if (subPhase == 1) {
                    // For team 1 the aim ends as soon as the taker reaches his target: the play
                    // camera is restored and sub-phase 2 takes the kick.
                    if (cameraOverride) {
                        if (controllingTeam == 1
                                && playerState[controllingTeam][activePlayer[controllingTeam]][0]
                                == playerTarget[controllingTeam][activePlayer[controllingTeam]][0]
                                && playerState[controllingTeam][activePlayer[controllingTeam]][1]
                                == playerTarget[controllingTeam][activePlayer[controllingTeam]][1]) {
                            savedCameraTransform.get(matrix);
                            cameraTransform.set(matrix);
                            cameraOverride = false;
                            arrowBaseAngle = 0.0;
                            subPhase = 2;
                            subPhaseTimer = 0;
                        }
                    } else if (!cameraOverride) {
                        // Goal-kick view: the play camera is saved, then the camera sits 430 along
                        // x and 50 along y toward the restart corner at height 40 and turns to
                        // face the field; the arrow starts facing the attacked goal with a
                        // 40-degree swing and kickPower 360.
                        cameraTransform.get(matrix);
                        savedCameraTransform.set(matrix);
                        matrix[3] = restartSignX * 430.0F;
                        matrix[7] = restartSignY * 50.0F;
                        matrix[11] = 40.0F;
                        cameraTransform.set(matrix);
                        cameraTransform.postRotate(90.0F, 0.0F, restartSignX, 0.0F);
                        cameraTransform.postRotate(47.0F, 0.0F, 0.0F, restartSignX);
                        cameraTransform.postRotate(-15.0F, 1.0F, 0.0F, 0.0F);
                        cameraOverride = true;
                        arrowBaseAngle = 90.0F - teamDirection[controllingTeam] * 90.0F;
                        arrowSwing = 0.0;
                        arrowSwingStep = -5.0;
                        arrowSwingLimit = 40.0;
                        kickPower = 360.0F;
                    }
                } else if (subPhase == 2) {
                    // Entering sub-phase 2 restores the play camera for team 0.
                    if (cameraOverride && controllingTeam == 0) {
                        savedCameraTransform.get(matrix);
                        cameraTransform.set(matrix);
                        cameraOverride = false;
                        arrowBaseAngle = 0.0;
                        subPhase = 2;
                        subPhaseTimer = 0;
                    }
                    // The kick happens once the taker stands exactly on the ball; the kick
                    // animation starts four steps (264) in.
                    if (playerState[controllingTeam][activePlayer[controllingTeam]][0] == ballX
                            && playerState[controllingTeam][activePlayer[controllingTeam]][1] == -ballY) {
                        animState[controllingTeam][activePlayer[controllingTeam]] = 8;
                        animFrame[controllingTeam][activePlayer[controllingTeam]] =
                                animTable[animState[controllingTeam][activePlayer[controllingTeam]]][0] + 264;
                        int firstCandidate = formation[controllingTeam][1] + 1;
                        // Aim is the arrow angle plus 22.5, wrapped into 0 to 360 and floored to
                        // 45; for example base 0 with swing -30 gives -7.5, then 352.5, then 315.
                        float angle = (float) (arrowBaseAngle + arrowSwing) + 22.5F;
                        if (angle < 0.0F) {
                            angle += 360.0F;
                        }
                        if (angle > 360.0F) {
                            angle -= 360.0F;
                        }
                        if (angle % 45.0F != 0.0F) {
                            angle = (int) (angle / 45.0F) * 45.0F;
                        }
                        // Defenders are skipped: candidates start at the first midfielder (index
                        // defenders + 1) and the nearest one in the aimed sector, or nearest
                        // overall, receives.
                        targetPlayer[controllingTeam] = findPassTarget(controllingTeam, activePlayer[controllingTeam],
                                playerState[controllingTeam][activePlayer[controllingTeam]][0],
                                playerState[controllingTeam][activePlayer[controllingTeam]][1], angle, controllingTeam,
                                true, firstCandidate);
                        M3gPlayerTransform[controllingTeam][targetPlayer[controllingTeam]].get(matrix);
                        ballTargetX = matrix[3]
                                + directionOffsets[(int) playerState[controllingTeam][targetPlayer[controllingTeam]][3] / 45][0];
                        ballTargetY = matrix[7]
                                + directionOffsets[(int) playerState[controllingTeam][targetPlayer[controllingTeam]][3] / 45][1];
                        startPass = true;
                        ballInFlight = true;
                        passHasReceiver = true;
                        passingTeam = controllingTeam;
                        activePlayer[controllingTeam] = targetPlayer[controllingTeam];
                        animState[controllingTeam][activePlayer[controllingTeam]] = 0;
                        animFrame[controllingTeam][activePlayer[controllingTeam]] =
                                animTable[animState[controllingTeam][activePlayer[controllingTeam]]][0];
                        // The receiver holds his current position while the ball travels.
                        playerTarget[controllingTeam][activePlayer[controllingTeam]][0] =
                                playerState[controllingTeam][activePlayer[controllingTeam]][0];
                        playerTarget[controllingTeam][activePlayer[controllingTeam]][1] =
                                playerState[controllingTeam][activePlayer[controllingTeam]][1];
                        controllingTeam = -1;
                        phase = 5;
                        subPhase = -1;
                        subPhaseTimer = -1;
                    }
                }
            } else if (phase == 16) {
                if (subPhase == 1) {
                    // As with goal kicks, team 1's corner is taken once the taker reaches his
                    // target.
                    if (cameraOverride) {
                        if (controllingTeam == 1
                                && playerState[controllingTeam][activePlayer[controllingTeam]][0]
                                == playerTarget[controllingTeam][activePlayer[controllingTeam]][0]
                                && playerState[controllingTeam][activePlayer[controllingTeam]][1]
                                == playerTarget[controllingTeam][activePlayer[controllingTeam]][1]) {
                            savedCameraTransform.get(matrix);
                            cameraTransform.set(matrix);
                            cameraOverride = false;
                            subPhase = 2;
                            subPhaseTimer = 0;
                            occluderMesh.setRenderingEnable(true);
                        }
                    } else if (!cameraOverride) {
                        // Corner view: the camera sits 20 beyond the goal line and 30 beyond the
                        // touchline at height 60, with extra turns when restartSignY is 1; the
                        // arrow swings 2 degrees per frame within 10 degrees and kickPower is 240.
                        cameraTransform.get(matrix);
                        savedCameraTransform.set(matrix);
                        matrix[3] = restartSignX * (halfLength + 20.0F);
                        matrix[7] = restartSignY * (halfWidth + 30.0F);
                        matrix[11] = 60.0F;
                        cameraTransform.set(matrix);
                        cameraTransform.postRotate(15.0F, 0.0F, restartSignX, 0.0F);
                        cameraTransform.postRotate(12.0F, 0.0F, 0.0F, restartSignX);
                        cameraTransform.postRotate(12.0F, 1.0F, 0.0F, 0.0F);
                        if (restartSignY == 1.0F) {
                            cameraTransform.postRotate(150.0F, 0.0F, restartSignX * restartSignY, 0.0F);
                            cameraTransform.postRotate(18.0F, 0.0F, 0.0F, restartSignX * restartSignY);
                            cameraTransform.postRotate(-62.0F, 1.0F, 0.0F, 0.0F);
                        }
                        cameraOverride = true;
                        // The base angle subtracts its previous value, which is 0 after any
                        // earlier set piece.
                        arrowBaseAngle = 90.0F - restartSignX * restartSignY * 10.0F - arrowBaseAngle;
                        arrowSwing = 0.0;
                        arrowSwingStep = 2.0;
                        if (restartSignX * restartSignY == -1.0F) {
                            arrowSwingStep = -2.0;
                        }
                        arrowSwingLimit = 10.0;
                        arrowTransform.postRotate((float) arrowBaseAngle, 0.0F, 1.0F, 0.0F);
                        kickPower = 240.0F;
                        // For the corner with both signs positive the mesh found as occluderMesh
                        // is hidden while aiming.
                        if (restartSignX == 1.0F && restartSignY == 1.0F) {
                            occluderMesh.setRenderingEnable(false);
                        }
                    }
                } else if (subPhase == 2) {
                    if (cameraOverride && controllingTeam == 0) {
                        savedCameraTransform.get(matrix);
                        cameraTransform.set(matrix);
                        cameraOverride = false;
                        arrowBaseAngle = 0.0;
                        subPhase = 2;
                        subPhaseTimer = 0;
                    }
                    // A corner is taken at once in sub-phase 2, without waiting for the taker or
                    // using the arrow: the receiver is fixed to the first or last midfielder
                    // depending on the corner.
                    animState[controllingTeam][activePlayer[controllingTeam]] = 8;
                    animFrame[controllingTeam][activePlayer[controllingTeam]] =
                            animTable[animState[controllingTeam][activePlayer[controllingTeam]]][0] + 264;
                    targetPlayer[controllingTeam] = formation[controllingTeam][0] + formation[controllingTeam][1];
                    if (restartSignX * restartSignY == -1.0F) {
                        targetPlayer[controllingTeam] = formation[controllingTeam][0] + formation[controllingTeam][1]
                                + formation[controllingTeam][2] - 1;
                    }
                    M3gPlayerTransform[controllingTeam][targetPlayer[controllingTeam]].get(matrix);
                    ballTargetX = matrix[3]
                            + directionOffsets[(int) playerState[controllingTeam][targetPlayer[controllingTeam]][3] / 45][0];
                    ballTargetY = matrix[7]
                            + directionOffsets[(int) playerState[controllingTeam][targetPlayer[controllingTeam]][3] / 45][1];
                    startPass = true;
                    ballInFlight = true;
                    passHasReceiver = true;
                    passingTeam = controllingTeam;
                    activePlayer[controllingTeam] = targetPlayer[controllingTeam];
                    animState[controllingTeam][activePlayer[controllingTeam]] = 0;
                    animFrame[controllingTeam][activePlayer[controllingTeam]] =
                            animTable[animState[controllingTeam][activePlayer[controllingTeam]]][0];
                    moveX = playerState[controllingTeam][activePlayer[controllingTeam]][0];
                    moveY = playerState[controllingTeam][activePlayer[controllingTeam]][1];
                    controllingTeam = -1;
                    phase = 5;
                    subPhase = -1;
                    subPhaseTimer = -1;
                    arrowBaseAngle = 0.0;
                }
            } else if (phase == 18) {
                if (subPhase == 1) {
                    // While the goal is celebrated the camera pans 4 units per frame toward
                    // halfway and 3 in y until |cameraX| is within 300.
                    if (Math.abs(cameraX) > Math.abs(restartSignX) * 300.0F) {
                        cameraDeltaX = -restartSignX * 4.0F;
                        cameraDeltaY = 3.0F;
                    }
                } else if (subPhase == 2 && subPhaseTimer >= 2) {
                    subPhase = -1;
                    subPhaseTimer = -1;
                    cameraTransform = new Transform();
                    cameraTransform.postTranslate(0.0F, -214.0F, 315.0F);
                    cameraTransform.postRotate(35.0F, 1.0F, 0.0F, 0.0F);
                    cameraTransform.postTranslate(0.0F, 0.0F, -280.0F);
                    cameraTransform.postTranslate(0.0F, -16.0F, 0.0F);
                    cameraTransform.postRotate(8.0F, 1.0F, 0.0F, 0.0F);
                    phase = 4;
                    introTimer = 0;
                    introDuration = 30;
                    kickoffTeam = 1 - scoringTeam;
                    controllingTeam = -1;
                    cameraOverride = true;
                    kickoffCamera = true;
                    ballVelX = -ballX;
                    ballVelY = -ballY;
                }
            } else if (phase == 22) {
                if (subPhase == 1) {
                    // Whistle sound plays once at the start of the half-time or full-time panel.
                    if (subPhaseTimer == 0 && midlet.efektdurumu) {
                        playSound(0, 1);
                    }
                } else if (subPhase == 2) {
                    // After the first half: kickoff goes to team 1, ends swap through sideSign and
                    // the formation and players are rebuilt from their start positions.
                    if (half == 0) {
                        // second half
                        subPhase = -1;
                        subPhaseTimer = -1;
                        cameraTransform = new Transform();
                        cameraTransform.postTranslate(0.0F, -214.0F, 315.0F);
                        cameraTransform.postRotate(35.0F, 1.0F, 0.0F, 0.0F);
                        cameraTransform.postTranslate(0.0F, 0.0F, -280.0F);
                        cameraTransform.postTranslate(0.0F, -16.0F, 0.0F);
                        cameraTransform.postRotate(8.0F, 1.0F, 0.0F, 0.0F);
                        phase = 4;
                        introTimer = 0;
                        introDuration = 30;
                        kickoffTeam = 1;
                        controllingTeam = -1;
                        cameraOverride = true;
                        kickoffCamera = true;
                        ballVelX = -ballX;
                        ballVelY = -ballY;
                        half = 1;
                        sideSign = -sideSign;
                        setupFormation();
                        resetPlayers();
                    } else {
                        // After the second half the match ends and the score screen takes over.
                        midlet.yenioyunbasladi = false;
                        running = false;
                        ready = false;
                        finished = true;
                        endMatch();
                    }
                }
            }
        } else if (subPhase == 1) {
            // Free kick or penalty setup, done once: the camera sits 60 units behind the restart
            // spot looking toward the attacked goal, and the arrow and kick power are set from the
            // same view angle.
            if (!cameraOverride) {
                float offsetY = restartY;
                // Offset from the attacked goal's centre to the restart spot: the goal is at x =
                // -teamDirection * halfLength, y 0.
                float offsetX = restartX + teamDirection[controllingTeam] * halfLength;
                int angle = 999;
                // Both components are scaled so the larger becomes plus or minus 45, then an
                // integer angle is built per octant and folded into 0 to 180; for example offset
                // (184, 50) gives dy 12, dx 45 and angle 90 - 12 = 78.
                int scale = Math.abs((int) offsetX);
                if (Math.abs(offsetY) >= Math.abs(offsetX)) {
                    scale = Math.abs((int) offsetY);
                }
                if (scale == 0) {
                    scale = 1;
                }
                int dy = (int) offsetY * 45 / scale;
                int dx = (int) offsetX * 45 / scale;
                if (dy == 0 && dx == 0) {
                    angle = 0;
                } else if (dy == 0 && dx < 0) {
                    angle = 270;
                } else if (dy == 0 && dx > 0) {
                    angle = 90;
                } else if (dy > 0 && dx == 0) {
                    angle = 0;
                } else if (dy < 0 && dx == 0) {
                    angle = 180;
                } else if (dy > 0 && dx < 0) {
                    if (dx * 45 / dy >= -45 && dx * 45 / dy < 0) {
                        angle = 360 + dx * 45 / dy;
                    } else if (dy * -45 / dx > 0 && dy * -45 / dx <= 45) {
                        angle = 270 + dy * -45 / dx;
                    }
                } else if (dy > 0 && dx > 0) {
                    if (dx * 45 / dy > 0 && dx * 45 / dy <= 45) {
                        angle = dx * 45 / dy;
                    } else if (dy * 45 / dx > 0 && dy * 45 / dx <= 45) {
                        angle = 90 - dy * 45 / dx;
                    }
                } else if (dy < 0 && dx < 0) {
                    if (dx * -45 / dy >= -45 && dx * -45 / dy < 0) {
                        angle = 180 - dx * -45 / dy;
                    } else if (dy * -45 / dx >= -45 && dy * -45 / dx < 0) {
                        angle = 270 + dy * -45 / dx;
                    }
                } else if (dy < 0 && dx > 0) {
                    if (dx * -45 / dy > 0 && dx * -45 / dy <= 45) {
                        angle = 180 - dx * -45 / dy;
                    } else if (dy * 45 / dx >= -45 && dy * 45 / dx < 0) {
                        angle = 90 - dy * 45 / dx;
                    }
                }
                if (angle < 0) {
                    angle += 360;
                }
                if (angle > 359) {
                    angle -= 360;
                }
                if (angle > 180) {
                    angle = 360 - angle;
                }
                float viewAngle = angle;
                // A penalty always uses a view along x.
                if (phase == 10) {
                    viewAngle = teamDirection[controllingTeam] * 90.0F;
                }
                cameraTransform.get(matrix);
                savedCameraTransform.set(matrix);
                // Camera is 60 units from the spot at viewAngle - 90; for angle 78 that is about
                // 58.7 along x (signed by team direction) and -12.5 in y, and exactly 60 along x
                // at 90 degrees or for a penalty.
                matrix[3] = restartX + teamDirection[controllingTeam] * 60.0F
                        * (float) Math.cos(Math.toRadians(viewAngle - 90.0F));
                if (Math.abs(viewAngle) == 90.0F || phase == 10) {
                    matrix[3] = restartX + teamDirection[controllingTeam] * 60.0F;
                }
                matrix[7] = -restartY + 60.0F * (float) Math.sin(Math.toRadians(viewAngle - 90.0F));
                matrix[11] = 40.0F;
                cameraTransform.set(matrix);
                // The camera is rebuilt from identity: translate, tilt 90 about x, turn viewAngle
                // about y (penalties always about +y), then pitch down 15 degrees.
                cameraTransform = new Transform();
                cameraTransform.postTranslate(matrix[3], matrix[7], matrix[11]);
                cameraTransform.postRotate(90.0F, 1.0F, 0.0F, 0.0F);
                float rotationAxis = teamDirection[controllingTeam];
                if (phase == 10 && teamDirection[controllingTeam] == -1.0F) {
                    rotationAxis = 1.0F;
                }
                cameraTransform.postRotate(viewAngle, 0.0F, rotationAxis, 0.0F);
                cameraTransform.postRotate(-15.0F, 1.0F, 0.0F, 0.0F);
                cameraOverride = true;
                // The arrow starts along the view; for a penalty it points along x toward the
                // goal.
                arrowBaseAngle = viewAngle;
                if (phase == 10) {
                    arrowBaseAngle = -restartSignX * 90.0F;
                }
                arrowSwing = 0.0;
                arrowSwingStep = -5.0;
                arrowSwingLimit = 45.0;
                arrowTransform.postRotate((float) arrowBaseAngle, 0.0F, 1.0F, 0.0F);
                // Kick power is 1.2 times the x distance to the goal line divided by cos(viewAngle
                // - 90): 1.2 * 184 / 0.978 is about 226 for the example angle. A penalty doubles
                // the plain 1.2 times distance, for example 1.2 * 70.4 * 2, about 169.
                kickPower = 1.2F * Math.abs(restartX + teamDirection[controllingTeam] * halfLength)
                        / (float) Math.cos(Math.toRadians(viewAngle - 90.0F));
                if (phase == 10 || Math.abs(viewAngle) == 90.0F && controllingTeam == 1) {
                    kickPower = 1.2F * Math.abs(restartX + teamDirection[controllingTeam] * halfLength);
                }
                if (phase == 10) {
                    kickPower *= 2.0F;
                }
            }
        } else if (subPhase == 2) {
            // First frame of the kick step restores the play camera, moved to the restart x for a
            // free kick or a fixed spot for a penalty; the kick itself happens on the next call.
            if (cameraOverride) {
                savedCameraTransform.get(matrix);
                if (phase == 9) {
                    cameraX = restartX;
                    matrix[3] = cameraX;
                } else if (phase == 10) {
                    cameraX = restartSignX * 313.0F;
                    cameraY = -70.0F;
                    cameraZ = 76.4602F;
                    matrix[3] = cameraX;
                    matrix[7] = cameraY;
                    matrix[11] = cameraZ;
                }
                cameraTransform.set(matrix);
                cameraOverride = false;
                arrowBaseAngle = 0.0;
                subPhase = 2;
                subPhaseTimer = 0;
            } else {
                // The kick animation starts four steps (264) into its range.
                animState[controllingTeam][activePlayer[controllingTeam]] = 8;
                animFrame[controllingTeam][activePlayer[controllingTeam]] =
                        animTable[animState[controllingTeam][activePlayer[controllingTeam]]][0] + 264;
                // Direct shot when the restart is not phase 20 and the ball is in the attacking
                // half beyond |x| 200 and within |y| 100: the ball travels kickPower along the
                // arrow's swing, with no receiver.
                if (phase < 20 && ballX / Math.abs(ballX) != teamDirection[controllingTeam] && Math.abs(ballX) > 200.0F
                        && Math.abs(ballY) < 100.0F) {
                    // direct shot at goal
                    if (phase == 10 && controllingTeam == 1) {
                        // The computer's penalty picks a swing of -15 to 14 degrees instead of
                        // using the arrow.
                        arrowSwing = random.nextInt(30) - 15;
                    }
                    ballTargetX = ballX - teamDirection[controllingTeam]
                            * (float) (Math.cos(Math.toRadians(arrowSwing)) * kickPower);
                    ballTargetY = ballY - teamDirection[controllingTeam]
                            * (float) (Math.sin(Math.toRadians(arrowSwing)) * kickPower);
                    passHasReceiver = false;
                    activePlayer[controllingTeam] = 10;
                } else {
                    // Otherwise the kick is a pass: taker's facing plus the swing, wrapped and
                    // floored to 45, choosing from the midfielders and forwards only.
                    int firstCandidate = formation[controllingTeam][1] + 1;
                    float angle = playerState[controllingTeam][activePlayer[controllingTeam]][3]
                            + teamDirection[controllingTeam] * (float) arrowSwing;
                    if (angle < 0.0F) {
                        angle += 360.0F;
                    }
                    if (angle >= 360.0F) {
                        angle -= 360.0F;
                    }
                    if (angle % 45.0F != 0.0F) {
                        angle = (int) (angle / 45.0F) * 45.0F;
                    }
                    targetPlayer[controllingTeam] = findPassTarget(controllingTeam, activePlayer[controllingTeam],
                            playerState[controllingTeam][activePlayer[controllingTeam]][0],
                            playerState[controllingTeam][activePlayer[controllingTeam]][1], angle, controllingTeam, true,
                            firstCandidate);
                    M3gPlayerTransform[controllingTeam][targetPlayer[controllingTeam]].get(matrix);
                    ballTargetX = matrix[3]
                            + directionOffsets[(int) playerState[controllingTeam][targetPlayer[controllingTeam]][3] / 45][0];
                    ballTargetY = matrix[7]
                            + directionOffsets[(int) playerState[controllingTeam][targetPlayer[controllingTeam]][3] / 45][1];
                    passHasReceiver = true;
                    activePlayer[controllingTeam] = targetPlayer[controllingTeam];
                }
                startPass = true;
                ballInFlight = true;
                passingTeam = controllingTeam;
                animState[controllingTeam][activePlayer[controllingTeam]] = 0;
                animFrame[controllingTeam][activePlayer[controllingTeam]] =
                        animTable[animState[controllingTeam][activePlayer[controllingTeam]]][0];
                moveX = playerState[controllingTeam][activePlayer[controllingTeam]][0];
                moveY = playerState[controllingTeam][activePlayer[controllingTeam]][1];
                // A penalty ball cannot be caught by anyone until it lands or rebounds.
                if (phase == 10) {
                    ballUncatchable = true;
                }
                controllingTeam = -1;
                phase = 5;
                subPhase = -1;
                subPhaseTimer = -1;
            }
        }
        // Zones are recomputed every frame; a change triggers retargeting below.
        boolean zonesChanged = updateFormationZones();
        if (phase > 4 && phase != 22) {
            // The half ends in open play after halfDuration seconds, once no kick is pending and
            // the ball is within 284 of halfway, or unconditionally 20 seconds later.
            elapsedSeconds = (System.currentTimeMillis() - matchStartTime) / 1000L;
            if (phase == 5 && elapsedSeconds > halfDuration
                    && (!startPass && Math.abs(ballX) < halfLength - 100.0F || elapsedSeconds > halfDuration + 20L)) {
                phase = 22;
                subPhase = 0;
                showMessage = true;
                messageIndex = 11;
                // The second half shows FULL TIME; the first half arms the clock to restart at the
                // next kickoff.
                if (half == 1) {
                    messageIndex = 12;
                } else {
                    clockNeedsStart = true;
                }
            }
            // Adding earlier halves makes the shown clock continue from 45 minutes in the second
            // half.
            elapsedSeconds += half * halfDuration;
        }
        // Any change of phase, sub-phase or zone gives every player a new target with fresh
        // jitter.
        if (phase != previousPhase || subPhase != previousSubPhase || zonesChanged) {
            for (int team = 0; team < teamCount; team++) {
                for (int index = 0; index < teamSize; index++) {
                    updatePlayerTarget(team, index);
                }
            }
        }
        // During throw-in setup the ball is held overhead at height 15.
        if (phase == 12 && subPhase == 1 && ballZ != 15.0F) {
            ballTransform.get(matrix);
            matrix[11] = 15.0F;
            ballTransform.set(matrix);
            ballZ = 15.0F;
            ballVelZ = 0.0F;
        }
        previousPhase = phase;
        previousSubPhase = subPhase;
    }

    /**
     * Maps the ball's x to a zone (0 beyond x 288 through 4 below -288), mirrors it for teams with
     * direction -1, moves the possessing team one zone forward and the other back, clamps to 0..4
     * and applies phase overrides. Returns whether either team's zone changed; for example ballX
     * 150 gives zone 1, mirrored to 3 for a direction -1 team and 4 if it has the ball.
     */
    private boolean updateFormationZones() {
        boolean changed = false;
        // Possession counts for the last kicker while the ball flies; with neither set, no shift
        // is applied.
        int team = controllingTeam;
        if (team == -1) {
            team = passingTeam;
        }
        int zone = 2;
        if (ballX > 288.0F) {
            zone = 0;
        } else if (ballX > 96.0F) {
            zone = 1;
        } else if (ballX < -288.0F) {
            zone = 4;
        } else if (ballX < -96.0F) {
            zone = 3;
        }
        int[] previous = new int[teamCount];
        for (int t = 0; t < teamCount; t++) {
            previous[t] = formationZone[t];
            formationZone[t] = zone;
            if (teamDirection[t] == -1.0F) {
                formationZone[t] = 4 - zone;
            }
            if (team == t) {
                formationZone[t]++;
            } else if (team == 1 - t) {
                formationZone[t]--;
            }
            if (formationZone[t] < 0) {
                formationZone[t] = 0;
            } else if (formationZone[t] > 4) {
                formationZone[t] = 4;
            }
            // Overrides: kickoff steps use zone 1, goal kicks zone 2, corners push the attackers
            // to 4 and the defenders to 0, and the end of a goal returns both to 2.
            if (phase != 3 && phase != 4) {
                if (phase == 14) {
                    formationZone[t] = 2;
                } else if (phase == 16) {
                    if (team == t) {
                        formationZone[t] = 4;
                    } else if (team == 1 - t) {
                        formationZone[t] = 0;
                    }
                } else if (phase == 18 && subPhase == 2) {
                    formationZone[t] = 2;
                }
            } else {
                formationZone[t] = 1;
            }
        }
        if (previous[0] != formationZone[0] || previous[1] != formationZone[1]) {
            changed = true;
        }
        return changed;
    }

    /**
     * Builds one player's target from his home point for the current zone, plus random jitter of
     * -32 to 31 units and phase-specific shifts, then clamps it to the pitch less the margin (8
     * units by default). Keepers and the intro phases get no jitter, shift or margin.
     */
    private void updatePlayerTarget(int team, int index) {
        float x = zonePositions[team][index][formationZone[team]][0];
        float y = zonePositions[team][index][formationZone[team]][1];
        float jitterX = Math.abs(random.nextInt()) % 64 - 32;
        float jitterY = Math.abs(random.nextInt()) % 64 - 32;
        float shiftX = 0.0F;
        float shiftY = 0.0F;
        float marginX = 8.0F;
        float marginY = 8.0F;
        if (index == 0) {
            marginY = 0.0F;
            marginX = 0.0F;
            shiftY = 0.0F;
            shiftX = 0.0F;
            jitterY = 0.0F;
            jitterX = 0.0F;
        }
        if (phase < 5) {
            marginY = 0.0F;
            marginX = 0.0F;
            shiftY = 0.0F;
            shiftX = 0.0F;
            jitterY = 0.0F;
            jitterX = 0.0F;
        }
        if (phase == 5) {
            // In open play the attacking team beyond the middle zone changes its width by factor
            // 0.4 + (1 - zone) * 0.2, which is 0 in zone 3 and spreads 20 percent wider in zone 4;
            // the defending team in zones 0 to 2 narrows by 0.8, 0.6 or 0.4.
            if (controllingTeam == team && formationZone[team] > 2) {
                shiftY = -y * (0.4F + (1 - formationZone[team]) * 0.2F);
            } else if (controllingTeam == 1 - team && formationZone[team] <= 2) {
                shiftY = -y * (0.6F + (1 - formationZone[team]) * 0.2F);
            }
            // The team without the ball drops 64 units toward its own goal when the ball is within
            // 64 of its goal line.
            if (team != controllingTeam && ballX / Math.abs(ballX) == teamDirection[team]
                    && Math.abs(ballX) > halfLength - 64.0F) {
                shiftX = 64.0F * teamDirection[team];
            }
        } else if (phase == 0) {
            // Intro walk: a diagonal file off the pitch in phase 0, another near the touchline in
            // phase 1, then a row along y -100 on each team's own side in phase 2, 10 units apart
            // by index.
            x = 434.0F + (1 - team) * 10.0F + (teamSize - index) * 10.0F;
            y = -242.0F - team * 10.0F - (teamSize - index) * 10.0F;
        } else if (phase == 1) {
            x = 34.0F + (1 - team) * 10.0F + (teamSize - index) * 10.0F;
            y = 158.0F - team * 10.0F - (teamSize - index) * 10.0F;
        } else if (phase == 2) {
            x = 0.0F + teamDirection[team] * 5.0F + teamDirection[team] * (teamSize - 1 - index) * 10.0F;
            y = -100.0F;
        } else if (phase == 3) {
            // Forwards (9 and 10) drop back 60 and spread 40 units either side at the start of the
            // kickoff; at kickoff the kicking team's forwards instead stand 5 units from the
            // centre and team 0's midfielders drop 40 and narrow by 20 percent.
            if (index > 8) {
                shiftX = teamDirection[team] * 60.0F;
                shiftY = (19 - index * 2) * teamDirection[team] * 40.0F;
            }
        } else if (phase == 4) {
            if (index > 8) {
                if (team == kickoffTeam) {
                    x = teamDirection[team] * 5.0F;
                    y = teamDirection[team] * (index * 2 - 19) * 5.0F;
                } else {
                    shiftX = teamDirection[team] * 60.0F;
                    shiftY = (19 - index * 2) * teamDirection[team] * 40.0F;
                }
            } else if (index > 3 && team == 0) {
                shiftX = teamDirection[team] * -40.0F;
                shiftY = -y * 0.2F;
            }
        } else if (phase != 9 && phase != 10) {
            if (phase == 12) {
                // The thrower's target is 4.1 units beyond the touchline; a margin of -14 lets the
                // clamp allow |y| up to 206.
                if (subPhase == 1 && team == controllingTeam && index == activePlayer[team]) {
                    x = restartX;
                    y = -restartY - restartSignY * 4.1F;
                    shiftX = 0.0F;
                    jitterX = 0.0F;
                    jitterY = 0.0F;
                    marginX = 0.0F;
                    marginY = -14.0F;
                }
            } else if (phase == 14) {
                if (subPhase == 1) {
                    if (team == controllingTeam && index == activePlayer[team]) {
                        // The goal-kick taker walks to 22 units beyond the ball spot at x 350 and
                        // 50 units across, with margin -10 allowing up to |x| 394.
                        x = restartSignX * 350.0F + restartSignX * 22.0F;
                        y = -(restartSignY * 50.0F);
                        jitterX = 0.0F;
                        jitterY = 0.0F;
                        marginX = -10.0F;
                        marginY = 0.0F;
                    }
                } else if (subPhase == 2 && team == controllingTeam && index == activePlayer[team]) {
                    x = ballX;
                    y = -ballY;
                }
            } else if (phase == 16) {
                // At a corner everyone narrows to 10 percent of their width; attackers move 64
                // toward the attacked goal, non-defenders of the defending team retreat 64, and
                // the taker stands 4.1 beyond the ball.
                if (subPhase >= 1) {
                    shiftY = -y * 0.9F;
                    if (team == controllingTeam) {
                        shiftX = -64.0F * teamDirection[team];
                        if (index == activePlayer[team]) {
                            x = ballX;
                            y = -ballY - restartSignY * 4.1F;
                            shiftX = 0.0F;
                            shiftY = 0.0F;
                            jitterX = 0.0F;
                            jitterY = 0.0F;
                            marginX = 0.0F;
                            marginY = -14.0F;
                        }
                    } else if (index > formation[team][1]) {
                        shiftX = 64.0F * teamDirection[team];
                    }
                }
            } else if (phase == 18) {
                if (subPhase != 0 && subPhase != 1) {
                    // When the goal phase ends the scorer's players 6 to 10 return to idle with
                    // idleTimer 19, so they retarget on the next frame.
                    if (subPhase == 2 && team == scoringTeam && index >= 6) {
                        animState[team][index] = 0;
                        animFrame[team][index] = animTable[animState[team][index]][0];
                        idleTimer[team][index] = 19;
                    }
                } else if (team == scoringTeam && index >= 6) {
                    // goal celebration
                    x = restartSignX * (320.0F - (teamSize - 1 - index) * 10.0F);
                    y = -100.0F;
                    jitterX = 0.0F;
                    jitterY = 0.0F;
                    shiftX = 0.0F;
                    shiftY = 0.0F;
                    // A celebrating player who reaches his spot starts animation 9; spots run
                    // along y -100 from 220 to 320 toward the scored-on end.
                    if (playerState[team][index][0] == x && playerState[team][index][1] == y) {
                        animState[team][index] = 9;
                        animFrame[team][index] = animTable[animState[team][index]][0];
                    }
                } else {
                    // Everyone else walks back to his middle-zone home point.
                    x = zonePositions[team][index][2][0];
                    y = zonePositions[team][index][2][1];
                    jitterX = 0.0F;
                    jitterY = 0.0F;
                    shiftX = 0.0F;
                    shiftY = 0.0F;
                }
            } else if (phase == 22) {
                // At half time and full time everyone walks to the point 20 units beyond the pitch
                // corner at (364, -212).
                x = halfLength - 20.0F;
                y = -halfWidth - 20.0F;
                jitterX = 0.0F;
                jitterY = 0.0F;
                shiftX = 0.0F;
                shiftY = 0.0F;
            }
        } else if (subPhase == 1) {
            if (team == controllingTeam) {
                if (index == activePlayer[controllingTeam]) {
                    // The free-kick taker stands 6 units behind the ball along the arrow's base
                    // angle; a penalty taker stands 6 units behind along x.
                    x = restartX + teamDirection[controllingTeam] * 6.0F
                            * (float) Math.cos(Math.toRadians(arrowBaseAngle - 90.0));
                    if (phase == 10) {
                        x = restartX + teamDirection[controllingTeam] * 6.0F;
                    }
                    y = restartY - 6.0F * (float) Math.sin(Math.toRadians(arrowBaseAngle - 90.0));
                    if (phase == 10) {
                        y = restartY;
                    }
                    jitterX = 0.0F;
                    jitterY = 0.0F;
                } else if (phase == 9) {
                    if (index > 0 && playerState[team][index][0] / Math.abs(playerState[team][index][0]) == restartSignX
                            && Math.abs(playerState[team][index][0]) > Math.abs(restartX - 20.0F)
                            && Math.abs(playerState[team][index][0]) < Math.abs(restartX + 70.0F)
                            && Math.abs(playerState[team][index][1]) < Math.abs(restartY) + 20.0F
                            && Math.abs(playerState[team][index][1]) > Math.abs(restartY) + 70.0F) {
                        x -= teamDirection[controllingTeam] * 40.0F;
                        y += -restartSignY * 40.0F;
                        jitterX = 0.0F;
                        jitterY = 0.0F;
                        shiftX = 0.0F;
                        shiftY = 0.0F;
                    }
                } else if (phase == 10 && index > 0
                        && playerState[team][index][0] / Math.abs(playerState[team][index][0]) == restartSignX
                        && (Math.abs(playerState[team][index][0]) > 250.0F || Math.abs(x) > 250.0F)) {
                    x = restartSignX * 200.0F;
                    jitterX = 0.0F;
                    jitterY = 0.0F;
                    shiftX = 0.0F;
                    shiftY = 0.0F;
                }
            } else if (team == 1 - controllingTeam) {
                if (phase == 9) {
                    if (ballX / Math.abs(ballX) != teamDirection[controllingTeam] && Math.abs(ballX) > 200.0F
                            && Math.abs(ballY) < 100.0F && (index == 10 || index == 9 || index == 8 || index == 7)) {
                        // defensive wall
                        x = restartX + teamDirection[team] * 60.0F;
                        y = restartY * ((halfLength - Math.abs(x)) / (halfLength - Math.abs(restartX)))
                                + (index - 8.5F) * 5.0F;
                        jitterX = 0.0F;
                        jitterY = 0.0F;
                        shiftX = 0.0F;
                        shiftY = 0.0F;
                    } else if (index > 0
                            && playerState[team][index][0] / Math.abs(playerState[team][index][0]) == restartSignX
                            && Math.abs(playerState[team][index][0]) > Math.abs(restartX - 20.0F)
                            && Math.abs(playerState[team][index][0]) < Math.abs(restartX + 70.0F)
                            && Math.abs(playerState[team][index][1]) < Math.abs(restartY) + 20.0F
                            && Math.abs(playerState[team][index][1]) > Math.abs(restartY) + 70.0F) {
                        x -= teamDirection[controllingTeam] * 40.0F;
                        y += -restartSignY * 40.0F;
                        jitterX = 0.0F;
                        jitterY = 0.0F;
                        shiftX = 0.0F;
                        shiftY = 0.0F;
                    }
                } else if (phase == 10 && index > 0
                        && playerState[team][index][0] / Math.abs(playerState[team][index][0]) == restartSignX
                        && (Math.abs(playerState[team][index][0]) > 250.0F || Math.abs(x) > 250.0F)) {
                    x = restartSignX * 200.0F;
                    jitterX = 0.0F;
                    jitterY = 0.0F;
                    shiftX = 0.0F;
                    shiftY = 0.0F;
                }
            }
        }
        // Targets are clamped only after the intro's first two phases, whose positions lie off the
        // pitch.
        playerTarget[team][index][0] = x + shiftX + jitterX;
        if (phase > 1 && Math.abs(playerTarget[team][index][0]) > halfLength - marginX) {
            if (playerTarget[team][index][0] > halfLength - marginX) {
                playerTarget[team][index][0] = halfLength - marginX;
            }
            if (playerTarget[team][index][0] < -halfLength + marginX) {
                playerTarget[team][index][0] = -halfLength + marginX;
            }
        }
        playerTarget[team][index][1] = y + shiftY + jitterY;
        if (phase > 1 && Math.abs(playerTarget[team][index][1]) > halfWidth - marginY) {
            if (playerTarget[team][index][1] > halfWidth - marginY) {
                playerTarget[team][index][1] = halfWidth - marginY;
            }
            if (playerTarget[team][index][1] < -halfWidth + marginY) {
                playerTarget[team][index][1] = -halfWidth + marginY;
            }
        }
    }

    /**
     * Scans field players 1 to 10 of targetTeam, skipping the passer and any index below
     * firstCandidate, and keeps the nearest in the sector of direction and the nearest elsewhere,
     * by squared distance. Multiples of 90 test the cone between the two diagonals through (x, y);
     * diagonal directions test the quadrant. Returns the nearest in the sector, falling back to
     * the nearest elsewhere only when allowAnyDirection is set; -1 when nothing matches or
     * direction is not a multiple of 45 from 0 to 315.
     */
    private int findPassTarget(int team, int passer, float x, float y, float direction, int targetTeam,
            boolean allowAnyDirection, int firstCandidate) {
        int bestInDirection = -1;
        float bestInDirectionDistance = 1E08F;
        int bestOther = -1;
        float bestOtherDistance = 1E08F;
        // x - y and x + y of the passer; comparing a candidate's values to these tells which side
        // of each diagonal he is on.
        float diagonalA = x - y;
        float diagonalB = x + y;
        for (int candidate = 1; candidate < teamSize; candidate++) {
            if ((targetTeam != team || candidate != passer) && candidate >= firstCandidate) {
                float candidateA = playerState[targetTeam][candidate][0] - playerState[targetTeam][candidate][1];
                float candidateB = playerState[targetTeam][candidate][0] + playerState[targetTeam][candidate][1];
                float distance = (playerState[targetTeam][candidate][0] - x) * (playerState[targetTeam][candidate][0] - x)
                        + (playerState[targetTeam][candidate][1] - y) * (playerState[targetTeam][candidate][1] - y);
                switch ((int) direction) {
                    case 0:
                        // Facing 0 moves toward -x, so the sector is the cone below both
                        // diagonals; for example a candidate at (x - 50, y + 10) qualifies.
                        if (candidateA < diagonalA && candidateB < diagonalB) {
                            if (distance < bestInDirectionDistance) {
                                bestInDirection = candidate;
                                bestInDirectionDistance = distance;
                            }
                            break;
                        }
                        if (distance < bestOtherDistance) {
                            bestOther = candidate;
                            bestOtherDistance = distance;
                        }
                        break;
                    case 45:
                        if (playerState[targetTeam][candidate][0] < x && playerState[targetTeam][candidate][1] > y) {
                            if (distance < bestInDirectionDistance) {
                                bestInDirection = candidate;
                                bestInDirectionDistance = distance;
                            }
                            break;
                        }
                        if (distance < bestOtherDistance) {
                            bestOther = candidate;
                            bestOtherDistance = distance;
                        }
                        break;
                    case 90:
                        if (candidateA < diagonalA && candidateB > diagonalB) {
                            if (distance < bestInDirectionDistance) {
                                bestInDirection = candidate;
                                bestInDirectionDistance = distance;
                            }
                            break;
                        }
                        if (distance < bestOtherDistance) {
                            bestOther = candidate;
                            bestOtherDistance = distance;
                        }
                        break;
                    case 135:
                        if (playerState[targetTeam][candidate][0] > x && playerState[targetTeam][candidate][1] > y) {
                            if (distance < bestInDirectionDistance) {
                                bestInDirection = candidate;
                                bestInDirectionDistance = distance;
                            }
                            break;
                        }
                        if (distance < bestOtherDistance) {
                            bestOther = candidate;
                            bestOtherDistance = distance;
                        }
                        break;
                    case 180:
                        if (candidateA > diagonalA && candidateB > diagonalB) {
                            if (distance < bestInDirectionDistance) {
                                bestInDirection = candidate;
                                bestInDirectionDistance = distance;
                            }
                            break;
                        }
                        if (distance < bestOtherDistance) {
                            bestOther = candidate;
                            bestOtherDistance = distance;
                        }
                        break;
                    case 225:
                        if (playerState[targetTeam][candidate][0] > x && playerState[targetTeam][candidate][1] < y) {
                            if (distance < bestInDirectionDistance) {
                                bestInDirection = candidate;
                                bestInDirectionDistance = distance;
                            }
                            break;
                        }
                        if (distance < bestOtherDistance) {
                            bestOther = candidate;
                            bestOtherDistance = distance;
                        }
                        break;
                    case 270:
                        if (candidateA > diagonalA && candidateB < diagonalB) {
                            if (distance < bestInDirectionDistance) {
                                bestInDirection = candidate;
                                bestInDirectionDistance = distance;
                            }
                            break;
                        }
                        if (distance < bestOtherDistance) {
                            bestOther = candidate;
                            bestOtherDistance = distance;
                        }
                        break;
                    case 315:
                        if (playerState[targetTeam][candidate][0] < x && playerState[targetTeam][candidate][1] < y) {
                            if (distance < bestInDirectionDistance) {
                                bestInDirection = candidate;
                                bestInDirectionDistance = distance;
                            }
                            break;
                        }
                        if (distance < bestOtherDistance) {
                            bestOther = candidate;
                            bestOtherDistance = distance;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        if (allowAnyDirection) {
            if (bestInDirection != -1) {
                return bestInDirection;
            }
            return bestOther;
        }
        return bestInDirection;
    }

    /**
     * Picks who defends against the ball: scanning the defending team from index 10 down to 1
     * among players whose zone rectangle contains the ball, the first one standing between the
     * ball and his own goal wins; otherwise the nearest such player, otherwise player 2.
     */
    private int findDefender(int attackingTeam) {
        int team = 1 - attackingTeam;
        int chosen = -1;
        int nearest = -1;
        float nearestDistance = 9.999999E06F;
        for (int index = teamSize - 1; index >= 1; index--) {
            if (ballX >= playerZones[team][index][0] && ballX <= playerZones[team][index][4]
                    && -ballY >= playerZones[team][index][1] && -ballY <= playerZones[team][index][5]) {
                float dx = playerState[team][index][0] - ballX;
                float dy = playerState[team][index][1] + ballY;
                float distance = dx * dx + dy * dy;
                if (distance <= nearestDistance) {
                    nearest = index;
                    nearestDistance = distance;
                }
                // teamDirection times (player x - ball x) at or above zero means the player is on
                // his own goal's side of the ball.
                if (teamDirection[team] * (playerState[team][index][0] - ballX) >= 0.0F) {
                    chosen = index;
                    break;
                }
            }
        }
        if (chosen == -1) {
            chosen = nearest;
        }
        if (chosen == -1) {
            chosen = 2;
        }
        return chosen;
    }

    /**
     * Moves one player one step toward (x, y, z): each axis step is at most 4 units (2.83 each on
     * diagonals), with whole jumps in scripted phases; applies it to the transform and state, sets
     * the facing and run or idle animation, then in open play resolves slide tackles and ball
     * pickups. Step slots 4 to 6 are cleared after use.
     */
    private void movePlayer(int team, int index, float x, float y, float z) {
        float stepSignX = 0.0F;
        float stepSignY = 0.0F;
        if (playerState[team][index][0] != x) {
            float delta = x - playerState[team][index][0];
            // Step sign is plus or minus 1 and the step is capped at 4; a delta of 10 steps 4, a
            // delta of 2.5 steps 2.5.
            stepSignX = delta / Math.abs(delta);
            if (Math.abs(delta) > 4.0F) {
                playerState[team][index][4] = stepSignX * 4.0F;
            } else {
                playerState[team][index][4] = delta;
            }
            // Players jump straight to their target during intro step 2, the kickoff view, the end
            // of a goal and step 3 after a goal.
            if (phase != 5) {
                if (phase != 9 && phase != 10 && phase != 12 && phase != 14 && phase != 16 || subPhase != 1) {
                    if (phase == 2 || phase == 4 && kickoffCamera || phase == 18 && subPhase == 2
                            || phase == 3 && scoringTeam != -1) {
                        playerState[team][index][4] = delta;
                    }
                } else if (controllingTeam != -1) {
                    // During set-piece setup with an owner, throw-in players jump until the
                    // thrower is on his spot, and every set piece jumps on the timer's first
                    // frame.
                    if (phase == 12 && (playerState[controllingTeam][activePlayer[controllingTeam]][0] != restartX
                            || playerState[controllingTeam][activePlayer[controllingTeam]][1]
                            != -restartY - restartSignY * 4.1F)) {
                        playerState[team][index][4] = delta;
                    }
                    // The throwing team 0 player has no x sign, so his new facing comes from the y
                    // step alone.
                    if (phase == 12 && team == controllingTeam && index == activePlayer[controllingTeam]) {
                        stepSignX = 0.0F;
                    }
                    if ((phase == 9 || phase == 10 || phase == 14 || phase == 16) && subPhaseTimer == 1) {
                        playerState[team][index][4] = delta;
                    }
                }
            } else if (index == 0 && keeperDiving) {
                playerState[team][index][4] = delta;
            }
        } else {
            playerState[team][index][4] = 0.0F;
        }
        if (playerState[team][index][1] != y) {
            float delta = y - playerState[team][index][1];
            stepSignY = delta / Math.abs(delta);
            if (Math.abs(delta) > 4.0F) {
                playerState[team][index][5] = stepSignY * 4.0F;
            } else {
                playerState[team][index][5] = delta;
            }
            if (phase != 5) {
                if (phase != 9 && phase != 10 && phase != 12 && phase != 14 && phase != 16 || subPhase != 1) {
                    if (phase == 2 || phase == 4 && kickoffCamera || phase == 18 && subPhase == 2
                            || phase == 3 && scoringTeam != -1) {
                        playerState[team][index][5] = delta;
                    }
                } else if (controllingTeam != -1) {
                    if (phase == 12 && (playerState[controllingTeam][activePlayer[controllingTeam]][0] != restartX
                            || playerState[controllingTeam][activePlayer[controllingTeam]][1]
                            != -restartY - restartSignY * 4.1F)) {
                        playerState[team][index][5] = delta;
                    }
                    // The computer thrower's facing sign follows the touchline side rather than
                    // his step.
                    if (phase == 12 && controllingTeam == 1 && team == controllingTeam
                            && index == activePlayer[controllingTeam]) {
                        stepSignY = restartSignY;
                    }
                    if ((phase == 9 || phase == 10 || phase == 14 || phase == 16) && subPhaseTimer == 1) {
                        playerState[team][index][5] = delta;
                    }
                }
            } else if (index == 0 && keeperDiving) {
                playerState[team][index][5] = delta;
            }
        } else {
            playerState[team][index][5] = 0.0F;
        }
        // A step of 4 on both axes is cut to 2.83 each to keep diagonal speed at 4.
        if (Math.abs(playerState[team][index][4]) == 4.0F && Math.abs(playerState[team][index][5]) == 4.0F) {
            playerState[team][index][4] = stepSignX * 2.83F;
            playerState[team][index][5] = stepSignY * 2.83F;
        }
        // Height changes are applied in one step, and field players play the jump animation 5.
        if (playerState[team][index][2] != z) {
            playerState[team][index][6] = z - playerState[team][index][2];
            if (index != 0) {
                animState[team][index] = 5;
                animFrame[team][index] = animTable[animState[team][index]][0];
            }
        }
        if (playerState[team][index][4] == 0.0F && playerState[team][index][5] == 0.0F
                && playerState[team][index][6] == 0.0F) {
            // A player who is not moving and idle turns to face the ball, except the controlled
            // player in open play and everyone in the goal phase.
            if (animState[team][index] == 0) {
                if ((phase != 5 || index != activePlayer[team]) && phase != 18) {
                    float angle = angleToBall(team, index);
                    M3gPlayerTransform[team][index].get(matrix);
                    // Rotations are about the model's y axis, which the base transform turned
                    // upright; the current facing is undone before the new one is applied.
                    M3gPlayerTransform[team][index].postRotate(-playerState[team][index][3], 0.0F, 1.0F, 0.0F);
                    M3gPlayerTransform[team][index].postRotate(angle, 0.0F, 1.0F, 0.0F);
                    M3gPlayerTransform[team][index].get(matrix);
                    playerState[team][index][3] = angle;
                }
            } else if (animState[team][index] == 1) {
                // Ending a run starts idleTimer at 1 and returns the player to idle.
                idleTimer[team][index] = 1;
                animState[team][index] = 0;
                animFrame[team][index] = animTable[animState[team][index]][0];
            }
            // A thrower standing on his spot during setup switches to the throw-in hold animation
            // 12.
            if (phase == 12 && subPhase == 1 && team == controllingTeam && index == activePlayer[team]
                    && playerState[team][index][0] == restartX
                    && playerState[team][index][1] == -restartY - restartSignY * 4.1F) {
                animState[team][index] = 12;
                animFrame[team][index] = animTable[animState[team][index]][0];
            }
        } else {
            // Moving players play the run animation unless diving, sliding or in states 10 or 11.
            if (animState[team][index] != 4 && animState[team][index] != 6 && animState[team][index] != 10
                    && animState[team][index] != 11) {
                animState[team][index] = 1;
            }
            if (!keeperDown || team != keeperTeam || index != 0) {
                // Translation uses (x, height, y) because the base rotation maps model y to world
                // height and model z to world y.
                M3gPlayerTransform[team][index].postRotate(-playerState[team][index][3], 0.0F, 1.0F, 0.0F);
                M3gPlayerTransform[team][index].postTranslate(playerState[team][index][4], playerState[team][index][6],
                        playerState[team][index][5]);
            }
            // Facing from the step signs; for example step x +1 and y -1 gives index 3 + 1 + 4 = 8
            // and facing 225.
            float angle = directionAngles[(int) -stepSignY * 3 + (int) stepSignX + 4];
            // While jumping, players face the ball instead.
            if (playerState[team][index][6] != 0.0F) {
                angle = angleToBall(team, index);
            }
            // A downed keeper keeps his facing and gets no new rotation.
            if (keeperDown && team == keeperTeam && index == 0) {
                angle = playerState[team][index][3];
            } else {
                M3gPlayerTransform[team][index].postRotate(angle, 0.0F, 1.0F, 0.0F);
            }
            // A carrier who turns in open play or a throw-in has the ball re-attached in front of
            // his new facing.
            if (team == controllingTeam && index == activePlayer[team] && angle != playerState[team][index][3]
                    && (phase < 14 || phase > 18) && phase != 9 && phase != 10) {
                attachBall(team, index, angle);
            }
            playerState[team][index][0] += playerState[team][index][4];
            playerState[team][index][1] += playerState[team][index][5];
            playerState[team][index][2] += playerState[team][index][6];
            playerState[team][index][3] = angle;
            playerState[team][index][4] = 0.0F;
            playerState[team][index][5] = 0.0F;
            playerState[team][index][6] = 0.0F;
            if (phase == 5 && index == 0 && keeperDiving && !keeperDown) {
                // goalkeeper lands from the dive
                M3gPlayerTransform[team][index].postRotate(90.0F * (1.0F - teamDirection[team])
                        - playerState[team][index][3], 0.0F, 1.0F, 0.0F);
                // The keeper is turned to face down the pitch, then tipped 90 degrees about x
                // toward the ball's side (a fixed side when ballY is 0); run then counts his time
                // on the ground.
                playerState[team][index][3] = 90.0F * (1.0F - teamDirection[team]);
                keeperDiveAngle = -teamDirection[team] * 90.0F * (ballY / Math.abs(ballY));
                if (ballY == 0.0F) {
                    keeperDiveAngle = -teamDirection[team] * 90.0F;
                }
                M3gPlayerTransform[team][index].postRotate(keeperDiveAngle, 1.0F, 0.0F, 0.0F);
                keeperDiving = false;
                keeperDown = true;
                keeperTimer = 0;
                keeperTeam = team;
            }
        }
        if (phase == 5) {
            // A sliding player who reaches an opponent's field player within 5 units, while that
            // opponent is idle, running, in state 2 or kicking, knocks him down; it is a foul
            // unless the slider faces exactly opposite the opponent's facing.
            if (animState[team][index] == 6) {
                // slide tackle hits an opponent
                for (int opponent = 1; opponent < teamSize; opponent++) {
                    if (playerState[team][index][0] >= playerState[1 - team][opponent][0] - 5.0F
                            && playerState[team][index][0] <= playerState[1 - team][opponent][0] + 5.0F
                            && playerState[team][index][1] >= playerState[1 - team][opponent][1] - 5.0F
                            && playerState[team][index][1] <= playerState[1 - team][opponent][1] + 5.0F
                            && (animState[1 - team][opponent] <= 2 || animState[1 - team][opponent] == 8)) {
                        // Opposite of the opponent's facing, wrapped into 0 to 360.
                        float oppositeAngle = playerState[1 - team][opponent][3] + 180.0F;
                        if (oppositeAngle >= 360.0F) {
                            oppositeAngle -= 360.0F;
                        }
                        animState[1 - team][opponent] = 7;
                        animFrame[1 - team][opponent] = animTable[animState[1 - team][opponent]][0];
                        foulPlayer[team] = index;
                        foulPlayer[1 - team] = opponent;
                        if (playerState[team][index][3] != oppositeAngle) {
                            ballInFlight = false;
                            restartX = playerState[1 - team][opponent][0];
                            restartY = playerState[1 - team][opponent][1];
                            restartSignX = restartX / Math.abs(restartX);
                            restartSignY = restartY / Math.abs(restartY);
                            if (restartSignX == 0.0F) {
                                restartSignX = 1.0F;
                            }
                            if (restartSignY == 0.0F) {
                                restartSignY = 1.0F;
                            }
                            // A foul inside the slider's own penalty box (|x| at least 280, |y| at
                            // most 86 on his own end) gives a penalty from x 313.6 taken by player
                            // 9; anywhere else a free kick taken by player 7.
                            if (restartSignX == teamDirection[team] && Math.abs(restartX) >= 280.0F && restartY <= 86.0F
                                    && restartY >= -86.0F) {
                                messageIndex = 5;
                                pendingPhase = 10;
                                restartX = teamDirection[team] * 313.6F;
                                restartY = 0.0F;
                                restartSignX = restartX / Math.abs(restartX);
                                restartSignY = 1.0F;
                                if (restartSignX == 0.0F) {
                                    restartSignX = 1.0F;
                                }
                                activePlayer[1 - team] = 9;
                            } else {
                                messageIndex = 4;
                                pendingPhase = 9;
                                activePlayer[1 - team] = 7;
                            }
                            // Phase 6 shows the foul message; when it ends render starts
                            // pendingPhase with the fouled team in control.
                            phase = 6;
                            subPhase = 0;
                            subPhaseTimer = 0;
                            showMessage = true;
                            controllingTeam = 1 - team;
                            if (midlet.titresimdurumu) {
                                Display.getDisplay(midlet).vibrate(100);
                                return;
                            }
                            return;
                        }
                    }
                }
                // A sliding player never picks up the ball in the same call.
                return;
            }
            // Pickups are checked for the team without the ball, for non-passers while the ball is
            // loose, and for keepers always.
            if (phase == 5 && (team == 1 - controllingTeam || controllingTeam == -1 && team != passingTeam || index == 0)) {
                // Reach is 4 units, doubled near a player's own goal (beyond |x| 320, within |y|
                // 35) so keepers cover 8.
                float reach = 4.0F;
                if (animState[team][index] == 6) {
                    reach = 5.0F;
                }
                if (playerState[team][index][0] / Math.abs(playerState[team][index][0]) == teamDirection[team]
                        && Math.abs(playerState[team][index][0]) > 320.0F && Math.abs(playerState[team][index][1]) < 35.0F) {
                    reach *= 2.0F;
                }
                // No pickup while a keeper holds the ball, while fallen, or while the opposing
                // carrier is sliding.
                if (playerState[team][index][0] >= ballX - reach && playerState[team][index][0] <= ballX + reach
                        && -playerState[team][index][1] >= ballY - reach && -playerState[team][index][1] <= ballY + reach
                        && !keeperHoldsBall && animState[team][index] != 7
                        && (controllingTeam != 1 - team || animState[1 - team][activePlayer[1 - team]] != 6)) {
                    int missed = 0;
                    // Against a shot from beyond |x| 200 in the keeper's half, the save chance
                    // drops with distance: 99 - int((|x| - 200) / 23) * 24 / 8, so a shot from |x|
                    // 300 is saved unless the roll is above 87.
                    if (index == 0) {
                        if (controllingTeam == -1) {
                            int shooter = passingTeam;
                            if (shooter == -1) {
                                shooter = 1 - team;
                            }
                            if (playerState[shooter][activePlayer[shooter]][0]
                                    / Math.abs(playerState[shooter][activePlayer[shooter]][0]) == teamDirection[team]
                                    && Math.abs(playerState[shooter][activePlayer[shooter]][0]) > 200.0F) {
                                int saveChance = 99 - (int) ((Math.abs(playerState[shooter][activePlayer[shooter]][0])
                                        - 200.0F) / 23.0F) * 24 / 8;
                                if (Math.abs(random.nextInt()) % 100 > saveChance) {
                                    missed = 1;
                                }
                            }
                        }
                    } else if (ballInFlight) {
                        int catchChance = 10;
                        if (team == 0) {
                            catchChance = 50;
                        }
                        if (Math.abs(random.nextInt()) % 100 > catchChance) {
                            missed = 1;
                        }
                        if (ballZ > 20.0F) {
                            missed = 1;
                        }
                    }
                    if (ballUncatchable) {
                        missed = 1;
                    }
                    if (missed == 0) {
                        controllingTeam = team;
                        // A keeper catch starts the hold, plays sound 3 and clears all held keys
                        // so the catch does not trigger an immediate action.
                        if (index == 0) {
                            keeperHoldsBall = true;
                            keeperTeam = team;
                            keeperTimer = 0;
                            if (midlet.efektdurumu) {
                                playSound(3, 1);
                            }
                            keyState = 0;
                            numKeyState = 0;
                        }
                        // A non-heading catch makes this player the carrier, ends a slide, places
                        // the ball at his feet and ends the flight.
                        if (animState[team][index] != 5) {
                            activePlayer[team] = index;
                            if (animState[team][index] == 6) {
                                animState[team][index] = 0;
                                animFrame[team][index] = animTable[animState[team][index]][0];
                            }
                            attachBall(team, activePlayer[team], playerState[team][activePlayer[team]][3]);
                            // A team 1 field player's catch pushes the ball 6 units toward the
                            // attack on the next frame.
                            if (team == 1 && index != 0) {
                                ballVelX = -teamDirection[1] * 6.0F;
                            }
                            playerTarget[team][index][2] = 0.0F;
                            dribbleStartX = playerState[controllingTeam][activePlayer[controllingTeam]][0];
                            ballInFlight = false;
                            flightFrame = -1;
                            return;
                        }
                        // header: the ball bounces off
                        ballTargetX = ballX + directionOffsets[(int) (90.0F - teamDirection[1] * 90.0F) / 45][0] * 20.0F;
                        // A header sends the ball 120 units toward the goal team 1 attacks,
                        // whichever team heads it, with no receiver.
                        ballTargetY = ballY + directionOffsets[(int) (90.0F - teamDirection[1] * 90.0F) / 45][1] * 20.0F;
                        passHasReceiver = false;
                        startPass = true;
                        ballInFlight = true;
                        passingTeam = controllingTeam;
                        controllingTeam = -1;
                    }
                }
            }
        }
    }

    /**
     * Picks the 45-degree sector the ball lies in from the player: each of the four ball lines is
     * compared with the same line through the player, splitting the plane at 22.5 and 67.5 degrees
     * about both axes. For example a ball straight toward +x fails the second and fourth
     * comparisons and gives 180, the facing whose offset points to +x.
     */
    private float angleToBall(int team, int index) {
        float line1 = playerState[team][index][1] + 0.414F * playerState[team][index][0];
        float line2 = playerState[team][index][1] + 2.414F * playerState[team][index][0];
        float line3 = playerState[team][index][1] - 2.414F * playerState[team][index][0];
        float line4 = playerState[team][index][1] - 0.414F * playerState[team][index][0];
        float angle;
        if (ballLine1 >= line1) {
            if (ballLine3 >= line3) {
                if (ballLine2 >= line2) {
                    angle = 90.0F;
                } else {
                    angle = 45.0F;
                }
            } else if (ballLine4 >= line4) {
                angle = 135.0F;
            } else {
                angle = 180.0F;
            }
        } else if (ballLine3 >= line3) {
            if (ballLine4 >= line4) {
                angle = 0.0F;
            } else {
                angle = 315.0F;
            }
        } else if (ballLine2 >= line2) {
            angle = 225.0F;
        } else {
            angle = 270.0F;
        }
        return angle;
    }

    /**
     * Puts the ball 6 units in front of the player along direction, at height 1, and moves its
     * shadow below it; velocities are cleared and any flight ends. During team 0's throw-in setup
     * the offset is a tenth and the ball keeps its height; states 10 and 11 put it at the player's
     * centre; a holding keeper carries it at half the x offset and height 6.
     */
    private void attachBall(int team, int index, float direction) {
        // The player's world position is read from his transform rather than playerState.
        M3gPlayerTransform[team][index].get(matrix);
        playerPosX = matrix[3];
        playerPosY = matrix[7];
        ballTransform.get(matrix);
        ballX = matrix[3];
        ballY = matrix[7];
        ballZ = matrix[11];
        ballInFlight = false;
        float offsetX = directionOffsets[(int) direction / 45][0];
        if (phase == 12 && subPhase == 1 && controllingTeam == 0) {
            offsetX /= 10.0F;
        }
        if (animState[team][index] == 10 || animState[team][index] == 11) {
            offsetX = 0.0F;
        }
        matrix[3] = playerPosX + offsetX;
        float offsetY = directionOffsets[(int) direction / 45][1];
        if (phase == 12 && subPhase == 1 && controllingTeam == 0) {
            offsetY /= 10.0F;
        }
        if (animState[team][index] == 10 || animState[team][index] == 11) {
            offsetY = 0.0F;
        }
        matrix[7] = playerPosY + offsetY;
        // During throw-in setup the height set by updatePhase is kept.
        if (phase != 12 || subPhase != 1) {
            matrix[11] = 1.0F;
        }
        if (keeperHoldsBall) {
            matrix[3] = playerPosX + directionOffsets[(int) direction / 45][0] / 2.0F;
            matrix[11] = 6.0F;
        }
        ballTransform.set(matrix);
        ballX = matrix[3];
        ballY = matrix[7];
        if (phase != 12 || subPhase != 1) {
            ballZ = matrix[11];
        }
        ballTargetX = ballX;
        ballTargetY = ballY;
        ballVelX = 0.0F;
        ballVelY = 0.0F;
        if (phase != 12 || subPhase != 1) {
            ballVelZ = 0.0F;
        }
        // The shadow reuses the ball matrix at height 0.4.
        matrix[11] = 0.4F;
        ballShadowTransform.set(matrix);
    }

    /**
     * Stops every sound, then plays one with the given loop count; on platforms whose
     * microedition.platform contains the checked name the player is deallocated and prefetched
     * first. Any exception, including a missing player, is ignored.
     */
    private void playSound(int sound, int loopCount) {
        try {
            for (int s = 0; s < soundCount; s++) {
                sounds[s].stop();
            }
            if (System.getProperty("microedition.platform").indexOf("Nokia") >= 0) {
                sounds[sound].deallocate();
                sounds[sound].prefetch();
            }
            sounds[sound].setLoopCount(loopCount);
            sounds[sound].start();
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Loads two skinned-mesh variants, scales them by 200 and moves them to the origin, so each
     * player's transform alone positions them.
     */
    private void loadPlayerModels() {
        try {
            String[] files = {"/objeler/futbolcu80.m3g", "/objeler/futbolcu.m3g"};
            M3gPlayerMesh = new SkinnedMesh[files.length];
            playerBaseTransform = new Transform();
            for (int m = 0; m < M3gPlayerMesh.length; m++) {
                World world = (World) Loader.load(files[m])[0];
                // User id 109 is the skinned player mesh in both model files.
                M3gPlayerMesh[m] = (SkinnedMesh) world.find(109);
                world.removeChild(M3gPlayerMesh[m]);
                M3gPlayerMesh[m].getAppearance(0).getPolygonMode().setPerspectiveCorrectionEnable(false);
                // Replace blending with alpha threshold 0 draws the body opaque.
                M3gPlayerMesh[m].getAppearance(0).getCompositingMode().setBlending(CompositingMode.REPLACE);
                M3gPlayerMesh[m].getAppearance(0).getCompositingMode().setAlphaThreshold(0.0F);
                // Models are scaled up 200 times and their own translation removed, so each
                // player's transform alone positions them.
                M3gPlayerMesh[m].scale(200.0F, 200.0F, 200.0F);
                float[] translation = new float[3];
                M3gPlayerMesh[m].getTranslation(translation);
                M3gPlayerMesh[m].translate(-translation[0], -translation[1], -translation[2]);
            }
            float[] values = new float[16];
            playerBaseTransform.get(values);
            // Base transform: no translation, a 90-degree turn about x so the model stands along
            // world z, then a lift of 7.5.
            playerBaseTransform.postTranslate(-values[3], -values[7], -values[11]);
            playerBaseTransform.postRotate(90.0F, 1.0F, 0.0F, 0.0F);
            playerBaseTransform.postTranslate(0.0F, 7.5F, 0.0F);
            World world = (World) Loader.load("/objeler/golge.m3g")[0];
            shadowMesh = (Mesh) world.find(15);
            world.removeChild(shadowMesh);
            shadowTransform = new Transform();
            // Player shadows lie flat at height 1.
            shadowTransform.postTranslate(0.0F, 0.0F, 1.0F);
            shadowTransform.postRotate(90.0F, 1.0F, 0.0F, 0.0F);
            World arrowWorld = (World) Loader.load("/objeler/atis_oku.m3g")[0];
            arrowMesh = (Mesh) arrowWorld.find(16);
            arrowWorld.removeChild(arrowMesh);
            arrowTransform = new Transform();
            // Arrow lies flat at height 1.3; render replaces this transform while aiming.
            arrowTransform.postTranslate(0.0F, 0.0F, 1.3F);
            arrowTransform.postRotate(90.0F, 1.0F, 0.0F, 0.0F);
        } catch (Exception e) {
            System.out.println("Loading error:" + e);
        }
        Runtime.getRuntime().gc();
    }

    /**
     * Builds one kit texture per teamColors row by recolouring the skin image: the colours at
     * three fixed pixel offsets are replaced wherever they occur with that row's three colours.
     * Hair textures are loaded separately.
     */
    private void loadTextures() {
        try {
            skinImage = Image.createImage("/objeler/futbolcu_doku_esmer.png");
        } catch (Exception e) {}
        int[] pixels = new int[skinImage.getWidth() * skinImage.getHeight()];
        int[] samplePositions = {0, 1408, 13};
        int[] sampleColors = new int[samplePositions.length];
        texdiz = new Texture2D[teamCount + 1];
        for (int kit = 0; kit < teamColors.length; kit++) {
            // Pixels are re-read for each kit because the previous pass overwrote them.
            skinImage.getRGB(pixels, 0, skinImage.getWidth(), 0, 0, skinImage.getWidth(), skinImage.getHeight());
            for (int s = 0; s < samplePositions.length; s++) {
                sampleColors[s] = pixels[samplePositions[s]];
            }
            // replace the kit colours with the team colours
            for (int p = 0; p < pixels.length; p++) {
                for (int s = 0; s < sampleColors.length; s++) {
                    // A pixel takes the first matching sampled colour only.
                    if (pixels[p] == sampleColors[s]) {
                        pixels[p] = teamColors[kit][s];
                        break;
                    }
                }
            }
            // Kit textures copy the format of player mesh 0's texture image.
            texdiz[kit] = new Texture2D(new Image2D(M3gPlayerMesh[0].getAppearance(0).getTexture(0).getImage().getFormat(),
                    Image.createRGBImage(pixels, skinImage.getWidth(), skinImage.getHeight(), false)));
        }
        // The source image is no longer needed once the kits are built.
        skinImage = null;
        String[] files = {"/objeler/futbolcu_doku_zenci.png", "/objeler/futbolcu_doku_kel.png",
                "/objeler/futbolcu_doku_sarisin.png"};
        hairTextures = new Texture2D[files.length];
        for (int h = 0; h < files.length; h++) {
            try {
                // Decal blending lays the hair textures over the kit in texture unit 1.
                hairTextures[h] = new Texture2D(new Image2D(Image2D.RGBA, Image.createImage(files[h])));
                hairTextures[h].setBlending(Texture2D.FUNC_DECAL);
            } catch (Exception e) {}
        }
        Runtime.getRuntime().gc();
    }

    /**
     * Sets each team's direction from sideSign, then gives every player his zone rectangle and
     * five home points line by line through the formation. Each line's width is split evenly into
     * lineCount bands widened 12 units each side; for five midfielders at direction 1 the first
     * band is -204 to -103.2 with home y -153.6. Direction -1 mirrors the bands.
     */
    private void setupFormation() {
        for (int team = 0; team < teamCount; team++) {
            if (team == 0) {
                teamDirection[team] = sideSign;
            } else {
                teamDirection[team] = -sideSign;
            }
            int index = 0;
            for (int line = 0; line < formation[team].length; line++) {
                int lineCount = formation[team][line];
                int position = 0;
                for (int p = 0; p < lineCount; p++) {
                    if (line == 0) {
                        // Keepers get a single point at x 360 on their own side; defenders cover
                        // 576 units starting 96 toward their own goal from -288, midfielders -288
                        // to 288, and forwards start 96 toward the attacked goal.
                        playerZones[team][index][0] = teamDirection[team] * 360.0F;
                        playerZones[team][index][2] = 0.0F;
                        zonePositions[team][index][0][0] = teamDirection[team] * 360.0F;
                        zonePositions[team][index][1][0] = teamDirection[team] * 360.0F;
                        zonePositions[team][index][2][0] = teamDirection[team] * 360.0F;
                        zonePositions[team][index][3][0] = teamDirection[team] * 360.0F;
                        zonePositions[team][index][4][0] = teamDirection[team] * 360.0F;
                    } else if (line == 1) {
                        playerZones[team][index][0] = -288.0F + teamDirection[team] * 96.0F;
                        playerZones[team][index][2] = 576.0F;
                        zonePositions[team][index][0][0] = teamDirection[team] * 360.0F;
                        zonePositions[team][index][1][0] = teamDirection[team] * 288.0F;
                        zonePositions[team][index][2][0] = teamDirection[team] * 192.0F;
                        zonePositions[team][index][3][0] = teamDirection[team] * 192.0F;
                        zonePositions[team][index][4][0] = teamDirection[team] * 48.0F;
                    } else if (line == 2) {
                        playerZones[team][index][0] = -288.0F;
                        playerZones[team][index][2] = 576.0F;
                        zonePositions[team][index][0][0] = teamDirection[team] * 288.0F;
                        zonePositions[team][index][1][0] = teamDirection[team] * 192.0F;
                        zonePositions[team][index][2][0] = teamDirection[team] * 48.0F;
                        zonePositions[team][index][3][0] = teamDirection[team] * -147.0F;
                        zonePositions[team][index][4][0] = teamDirection[team] * -264.0F;
                    } else if (line == 3) {
                        playerZones[team][index][0] = -288.0F - teamDirection[team] * 96.0F;
                        playerZones[team][index][2] = 576.0F;
                        zonePositions[team][index][0][0] = teamDirection[team] * 96.0F;
                        zonePositions[team][index][1][0] = teamDirection[team] * 0.0F;
                        zonePositions[team][index][2][0] = teamDirection[team] * -96.0F;
                        zonePositions[team][index][3][0] = teamDirection[team] * -240.0F;
                        zonePositions[team][index][4][0] = teamDirection[team] * -336.0F;
                    }
                    playerZones[team][index][1] = teamDirection[team] * (-192.0F + position * (pitchWidth / lineCount))
                            - (teamDirection[team] - 1.0F) / -2.0F * (pitchWidth / lineCount);
                    playerZones[team][index][3] = pitchWidth / lineCount;
                    playerZones[team][index][1] -= 12.0F;
                    playerZones[team][index][3] += 24.0F;
                    playerZones[team][index][4] = playerZones[team][index][0] + playerZones[team][index][2];
                    playerZones[team][index][5] = playerZones[team][index][1] + playerZones[team][index][3];
                    zonePositions[team][index][0][1] = playerZones[team][index][1] + playerZones[team][index][3] / 2.0F;
                    zonePositions[team][index][1][1] = zonePositions[team][index][0][1];
                    zonePositions[team][index][2][1] = zonePositions[team][index][0][1];
                    zonePositions[team][index][3][1] = zonePositions[team][index][0][1];
                    zonePositions[team][index][4][1] = zonePositions[team][index][0][1];
                    position++;
                    index++;
                }
            }
        }
        Runtime.getRuntime().gc();
    }

    /**
     * Puts every player back in the off-pitch start file: transform reset from the base, facing
     * 45, idle animation, active player 9, no pass target, middle zone and zero steps.
     */
    private void resetPlayers() {
        for (int team = 0; team < teamCount; team++) {
            activePlayer[team] = 9;
            targetPlayer[team] = -1;
            foulPlayer[team] = -1;
            formationZone[team] = 2;
            for (int index = 0; index < teamSize; index++) {
                animState[team][index] = 0;
                animFrame[team][index] = animTable[animState[team][index]][0];
                animLoops[team][index] = 0;
                M3gPlayerTransform[team][index].set(playerBaseTransform);
                // File positions run 10 units apart by index, with the direction +1 team 10 units
                // further along x and team 1 10 units further along -y.
                playerTarget[team][index][0] = 434.0F + (teamDirection[team] + 1.0F) / 2.0F * 10.0F
                        + (teamSize - index) * 10.0F;
                playerTarget[team][index][1] = -242.0F - team * 10.0F - (teamSize - index) * 10.0F;
                playerTarget[team][index][2] = teamDirection[team] * 0.0F;
                playerState[team][index][0] = 434.0F + (teamDirection[team] + 1.0F) / 2.0F * 10.0F
                        + (teamSize - index) * 10.0F;
                playerState[team][index][1] = -242.0F - team * 10.0F - (teamSize - index) * 10.0F;
                playerState[team][index][2] = teamDirection[team] * 0.0F;
                M3gPlayerTransform[team][index].postTranslate(playerState[team][index][0], playerState[team][index][2],
                        playerState[team][index][1]);
                playerState[team][index][3] = 45.0F;
                M3gPlayerTransform[team][index].postRotate(playerState[team][index][3], 0.0F, 1.0F, 0.0F);
                playerState[team][index][4] = 0.0F;
                playerState[team][index][5] = 0.0F;
                playerState[team][index][6] = 0.0F;
                idleTimer[team][index] = 0;
                if (index == activePlayer[team]) {
                    moveX = 0.0F;
                    moveY = 0.0F;
                    moveZ = 0.0F;
                }
            }
        }
        Runtime.getRuntime().gc();
    }

    private void loadImagesAndSounds() {
        // Flags are 32 by 32 cells of a sheet six wide; team index 8, for example, is column 2,
        // row 1, at (64, 32).
        flagImages = new Image[2];
        try {
            panelImage = Image.createImage("/resimler/baslangic_arkaplan.png");
            nameBackground = Image.createImage("/resimler/isim_arkaplan.png");
            flagImages[0] = Image.createImage(Image.createImage("/resimler/bayraklar.png"), 32 * (teamIndices[0] % 6),
                    32 * (teamIndices[0] / 6), 32, 32, 0);
            flagImages[1] = Image.createImage(Image.createImage("/resimler/bayraklar.png"), 32 * (teamIndices[1] % 6),
                    32 * (teamIndices[1] / 6), 32, 32, 0);
            goalImage = Image.createImage("/resimler/golyazisi.png");
            keysImage = Image.createImage("/resimler/tuslar.png");
        } catch (Exception e) {}
        // Sound order matters: playSound uses 0 for the intro and half time, 1 for kickoff, 2 for
        // goals and 3 for goal kicks and keeper catches.
        String[] files = {"/sesler/ugultu.mid", "/sesler/tezahurat.mid", "/sesler/gol.mid", "/sesler/kurtaris.mid"};
        soundCount = files.length;
        InputStream[] streams = new InputStream[soundCount];
        sounds = new Player[soundCount];
        for (int s = 0; s < soundCount; s++) {
            try {
                streams[s] = getClass().getResourceAsStream(files[s]);
                // Players are created as MIDI; a failure leaves that entry null.
                sounds[s] = Manager.createPlayer(streams[s], "audio/midi");
                streams[s] = null;
            } catch (Exception e) {}
        }
        Runtime.getRuntime().gc();
    }

    /**
     * Ends the match and shows the score screen `TitleCanvas` with names and scores in lines 0, 1,
     * 3 and 4.
     * Players not yet closed are closed, whether sound effects are on or off.
     */
    private void endMatch() {
        running = false;
        ready = false;
        finished = true;
        // The loop has been told to stop, so the thread reference is dropped.
        thread = null;
        for (int s = 0; s < soundCount; s++) {
            // Each player not already closed is stopped and closed, and its slot cleared.
            if (sounds[s].getState() != Player.CLOSED) {
                try {
                    sounds[s].stop();
                    sounds[s].close();
                    sounds[s] = null;
                } catch (Exception e) {}
            }
        }
        midlet.scoreScreen = new TitleCanvas(midlet);
        midlet.scoreScreen.useAltScreen = turnuva_modu;
        midlet.scoreScreen.lines[0] = teamNames[0][0];
        midlet.scoreScreen.lines[1] = "" + scores[0];
        midlet.scoreScreen.lines[3] = teamNames[1][0];
        midlet.scoreScreen.lines[4] = "" + scores[1];
        midlet.scoreScreen.setFullScreenMode(true);
        Display.getDisplay(midlet).setCurrent(midlet.scoreScreen);
        // The score screen becomes current and is started, which leads to hideNotify on this
        // canvas.
        midlet.scoreScreen.restart();
    }

    /**
     * Resumes the loop and input whenever the canvas becomes visible.
     */
    protected final void showNotify() {
        running = true;
        ready = true;
        paused = false;
    }

    /**
     * Pauses the loop and blocks input. During the match only sounds are stopped, and only when
     * sound is on; after the match ended the meshes, textures and images are dropped and finished
     * is cleared so this happens once.
     */
    protected final void hideNotify() {
        paused = true;
        ready = false;
        if (!finished) {
            if (midlet.efektdurumu) {
                for (int s = 0; s < soundCount; s++) {
                    try {
                        sounds[s].stop();
                    } catch (Exception e) {}
                }
                return;
            }
        } else if (finished) {
            M3gWorld = null;
            M3gPlayerMesh = null;
            shadowMesh = null;
            ballMesh = null;
            ballShadowMesh = null;
            arrowMesh = null;
            for (int t = 0; t < texdiz.length; t++) {
                texdiz[t] = null;
            }
            for (int t = 0; t < hairTextures.length; t++) {
                hairTextures[t] = null;
            }
            markerImage = null;
            panelImage = null;
            nameBackground = null;
            flagImages[0] = null;
            flagImages[1] = null;
            goalImage = null;
            finished = false;
            keysImage = null;
        }
    }
}
