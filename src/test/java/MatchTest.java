/*
 * Plays one instant match from kick-off to the score screen. The match loop is held at kick-off
 * and stepped one tick at a time to check drawing, key and touch movement, a pass, a shot, a slide
 * tackle and a goal kick after the keeper walks out. It then runs freely with 3-second halves
 * through the second half to the score screen. giveBall stages possession before each action.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Transform;

import org.junit.Test;

/**
 * Jobs 4 and 6: an instant match loads, draws on the shown screen, kicks off, takes the player's
 * keys and touches, plays both halves with the sides changed, and ends on the score screen, which
 * any tap leaves.
 */
public class MatchTest extends MidletTestCase {
    private static FootballGameCanvas match;

    private static int intField(String name) throws Exception {
        return (Integer) get(match, name);
    }

    private static float[] player(int team, int index) throws Exception {
        return ((float[][][]) get(match, "playerState"))[team][index];
    }

    private static int active(int team) throws Exception {
        return ((int[]) get(match, "activePlayer"))[team];
    }

    /** Puts the ball at the feet of a player facing the given way, as when he has just won it. */
    private static void giveBall(int team, int index, float facing) throws Exception {
        set(match, "controllingTeam", team);
        set(match, "passingTeam", -1);
        set(match, "ballInFlight", false);
        ((int[]) get(match, "activePlayer"))[team] = index;
        player(team, index)[3] = facing;
        set(match, "facing", facing);
        // The match's own attachBall puts the ball where play would place it for that facing.
        call(match, "attachBall", team, index, facing);
    }

    /**
     * Unlike press(), the key stays down across the ticks that follow until releaseKey.
     */
    private static void holdKey(int key) throws Exception {
        display.keyPressed(key);
        sync();
    }

    private static void releaseKey(int key) throws Exception {
        display.keyReleased(key);
        sync();
    }

    @Test
    public void matchKicksOffTakesTheControlsAndEndsOnTheScoreScreen() throws Exception {
        answerMusicPrompt(RIGHT_SOFT);
        match = startInstantMatch();
        assertTrue(intField("loadProgress") >= 100);
        set(match, "halfDuration", 3L);
        // With halfDuration at 3, the two halves are over after at least 6 elapsed seconds, which
        // is checked at the end.
        holdAtKickOff(match);
        assertEquals("kick-off team", 0, intField("controllingTeam"));
        assertEquals(9, active(0));

        // The game's own drawing buffer is filled white first, so a black corner after the tick
        // can come only from the frame clearing it.
        Graphics drawn = (Graphics) get(match, "screenGraphics");
        drawn.setColor(0xFFFFFF);
        drawn.fillRect(0, 0, 240, 320);
        tick(match);
        Image shown = Image.createImage(240, 320);
        match.paint(shown.getGraphics());
        int[] corner = new int[1];
        shown.getRGB(corner, 0, 1, 0, 0, 1, 1);
        assertEquals("each frame clears the shown screen to black", 0, corner[0] & 0xFFFFFF);

        float x = player(0, 9)[0];
        holdKey(RIGHT);
        tick(match);
        tick(match);
        releaseKey(RIGHT);
        assertTrue("moved right", player(0, 9)[0] > x);
        assertEquals(180.0F, player(0, 9)[3], 0.0F);

        // A tap at y = 40 switches to key layout 0, the touch layout; a touch held at (200, 200)
        // then moves the player left.
        tap(120, 40);
        assertEquals("touch layout", 0, intField("keyLayout"));
        tap(120, 40);
        x = player(0, 9)[0];
        display.pointerPressed(200, 200);
        sync();
        tick(match);
        display.pointerReleased(200, 200);
        sync();
        assertTrue("moved left by touch", player(0, 9)[0] < x);

        giveBall(0, 9, 180.0F);
        holdKey(FIRE);
        tick(match);
        releaseKey(FIRE);
        assertTrue("pass", (Boolean) get(match, "ballInFlight"));
        assertEquals(0, intField("passingTeam"));
        assertEquals(-1, intField("controllingTeam"));

        giveBall(0, 6, 0.0F);
        // Key code 42 is the MIDP star key, which shoots; facing 0 sends the ball toward -x, the
        // goal team 0 attacks in the first half.
        holdKey(42);
        tick(match);
        releaseKey(42);
        assertTrue("shot", (Boolean) get(match, "ballInFlight"));
        assertFalse((Boolean) get(match, "passHasReceiver"));
        assertTrue("toward the goal at -x", (Float) get(match, "ballVelX") < 0.0F);

        // With team 1 on the ball, fire makes team 0's active player slide; his animation is reset
        // to 0 first.
        giveBall(1, 5, 0.0F);
        int defender = active(0);
        ((int[][]) get(match, "animState"))[0][defender] = 0;
        holdKey(FIRE);
        tick(match);
        releaseKey(FIRE);
        assertEquals("slide tackle", 6, ((int[][]) get(match, "animState"))[0][defender]);

        // Entries 3 and 7 of the row-major 4x4 matrix are the x and y translation, so the keeper
        // is moved to (390, 60), off the goal mouth at +x.
        float[] at = new float[16];
        Transform keeper = ((Transform[][]) get(match, "M3gPlayerTransform"))[0][0];
        keeper.get(at);
        at[3] = 390.0F;
        at[7] = 60.0F;
        keeper.set(at);
        giveBall(0, 0, 0.0F);
        set(match, "passingTeam", 1);
        set(match, "keeperHoldsBall", true);
        set(match, "keeperTeam", 0);
        set(match, "keeperTimer", get(match, "keeperHoldTime"));
        // keeperTimer already equals keeperHoldTime, so one tick is enough for the walk-out to
        // give a goal kick.
        tick(match);
        assertEquals("the keeper walked out: goal kick", 14, intField("phase"));
        // Allows up to 500 ticks for the restart to be taken and open play, phase 5, to resume.
        for (int i = 0; i < 500 && intField("phase") != 5; i++) {
            tick(match);
        }
        assertEquals("the restart was taken", 5, intField("phase"));
        assertTrue("a team in control", intField("controllingTeam") >= 0 || (Boolean) get(match, "ballInFlight"));

        // Sleeping over a second lets the clock, counted in whole seconds, reach 1 at the next
        // tick.
        Thread.sleep(1100L);
        tick(match);
        assertTrue("clock", (Long) get(match, "elapsedSeconds") >= 1L);

        // From here the loop runs on its own, so the remaining checks only poll.
        releaseMatch(match);
        waitFor("the second half", new Condition() {
            public boolean holds() throws Exception {
                return intField("half") == 1;
            }
        });
        // Both values turn to -1 in the second half as the teams change ends.
        assertEquals("sides changed", -1, intField("sideSign"));
        assertEquals(-1.0F, ((float[]) get(match, "teamDirection"))[0], 0.0F);

        waitForScreen(TitleCanvas.class);
        TitleCanvas score = (TitleCanvas) current();
        assertSame(midlet.scoreScreen, score);
        assertFalse(score.useAltScreen);
        int[] goals = (int[]) get(match, "scores");
        assertEquals("South Africa", score.lines[0]);
        assertEquals("" + goals[0], score.lines[1]);
        assertEquals("Mexico", score.lines[3]);
        assertEquals("" + goals[1], score.lines[4]);
        assertTrue((Long) get(match, "elapsedSeconds") >= 6L);
        assertNull("the finished match is freed", midlet.matchScreen);

        // A press alone, with no release, is enough to leave the score screen.
        display.pointerPressed(120, 160);
        waitForScreen(MenuCanvas.class);
    }
}
