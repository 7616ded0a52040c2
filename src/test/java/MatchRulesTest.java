/*
 * Holds an instant match at kick-off and writes its private state to stage rule situations. It
 * then calls the match's own updatePhase or movePlayer and reads which phase, message and team on
 * the ball the match chose. The ball cases place the ball past a goal line or touchline, last
 * played by one team. The tackle cases place two players and run one slide.
 */
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules of job 4, each judged by the match's own updatePhase or movePlayer on a held match:
 * goal, goal kick, corner, throw-in, and a foul's free kick or penalty.
 */
public class MatchRulesTest extends MidletTestCase {
    private static FootballGameCanvas match;

    @BeforeClass
    public static void kickOff() throws Exception {
        answerMusicPrompt(RIGHT_SOFT);
        match = startInstantMatch();
        holdAtKickOff(match);
    }

    private static int intField(String name) throws Exception {
        return (Integer) get(match, name);
    }

    /** Open play with the ball at (x, y), last played by the given team. */
    private static void ballOutOfPlay(float x, float y, int team) throws Exception {
        set(match, "phase", 5);
        set(match, "controllingTeam", team);
        set(match, "passingTeam", -1);
        set(match, "ballX", x);
        set(match, "ballY", y);
        set(match, "ballZ", 1.0F);
        // Phase 5, open play, is set before each call, so every case starts alike whatever the
        // previous case left.
        call(match, "updatePhase");
    }

    private static void assertRestart(int phase, int message, int team) throws Exception {
        assertEquals("phase", phase, intField("phase"));
        assertEquals("message", message, intField("messageIndex"));
        assertEquals("team on the ball", team, intField("controllingTeam"));
    }

    @Test
    public void ballOverTheLinesGivesGoalGoalKickCornerOrThrowIn() throws Exception {
        // In the first half team 0 defends +x and attacks the goal at -x.
        ballOutOfPlay(-390.0F, 10.0F, 0);
        // Phase 18 with no team on the ball follows the goal; team 0 scored at -x and its score
        // rose to 1.
        assertRestart(18, 0, -1);
        assertEquals(0, intField("scoringTeam"));
        assertEquals(1, ((int[]) get(match, "scores"))[0]);

        // At +x with y = 60 and team 1 last on the ball, team 0's player 0 takes a goal kick.
        // Played last by team 0, the same spot gives team 1 a corner taken by its player 8.
        ballOutOfPlay(390.0F, 60.0F, 1);
        assertRestart(14, 1, 0);
        assertEquals("the keeper takes the goal kick", 0, ((int[]) get(match, "activePlayer"))[0]);

        ballOutOfPlay(390.0F, 60.0F, 0);
        assertRestart(16, 2, 1);
        assertEquals("corner taker", 8, ((int[]) get(match, "activePlayer"))[1]);

        // y = 200 lies past the touchline, so team 1 throws in with player 7, the restart pulled
        // back to y = 192.
        ballOutOfPlay(100.0F, 200.0F, 0);
        assertRestart(12, 3, 1);
        assertEquals(192.0F, (Float) get(match, "restartY"), 0.0F);
        assertEquals("thrower", 7, ((int[]) get(match, "activePlayer"))[1]);
    }

    /** Team 0's player 5 slides into team 1's player 3 standing at (x, y). */
    private static void slideTackle(float x, float y, float tacklerFacing) throws Exception {
        float[][][] players = (float[][][]) get(match, "playerState");
        int[][] animations = (int[][]) get(match, "animState");
        for (int index = 0; index < 11; index++) {
            // Every team 1 player is moved to x = -300 and reset to animation 0, so only player 3
            // can be hit.
            players[1][index][0] = -300.0F;
            animations[1][index] = 0;
        }
        set(match, "phase", 5);
        set(match, "controllingTeam", 1);
        // The tackler starts 2 units short of the target in the slide animation 6; the target
        // faces 0, so a tackler also facing 0 comes from behind.
        players[0][5][0] = x - 2.0F;
        players[0][5][1] = y;
        players[0][5][3] = tacklerFacing;
        animations[0][5] = 6;
        players[1][3][0] = x;
        players[1][3][1] = y;
        players[1][3][3] = 0.0F;
        call(match, "movePlayer", 0, 5, x - 2.0F, y, 0.0F);
        assertEquals("the tackled player is down", 7, animations[1][3]);
    }

    @Test
    public void slideTackleFromBehindGivesAFreeKickOrInTheBoxAPenalty() throws Exception {
        slideTackle(100.0F, 50.0F, 0.0F);
        assertRestart(6, 4, 1);
        assertEquals("free kick", 9, intField("pendingPhase"));
        assertEquals("free kick taker", 7, ((int[]) get(match, "activePlayer"))[1]);
        set(match, "phase", 9);
        set(match, "subPhase", 2);
        set(match, "cameraOverride", false);
        ((float[][][]) get(match, "playerState"))[1][7][3] = 315.0F;
        set(match, "arrowSwing", 45.0 * ((float[]) get(match, "teamDirection"))[1]);
        call(match, "updatePhase");
        assertEquals("the free kick facing 315 with the arrow at +45 is passed", 5, intField("phase"));

        // At x = 300, y = 10 the foul falls in the box, so a penalty follows with the restart at x
        // = 313.6.
        slideTackle(300.0F, 10.0F, 0.0F);
        assertRestart(6, 5, 1);
        assertEquals("penalty", 10, intField("pendingPhase"));
        assertEquals(313.6F, (Float) get(match, "restartX"), 0.0F);

        slideTackle(100.0F, 50.0F, 180.0F);
        assertEquals("a head-on slide is no foul", 5, intField("phase"));
    }
}
