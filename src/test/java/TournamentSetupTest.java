/*
 * Builds a custom tournament by choosing the player's team from 36 and then exactly 15 opponents,
 * and checks the resulting league's teams and userTeam. Leaving to the menu and choosing Continue
 * must return the same league object. Choosing the fourth setup item then builds a new league from
 * a list of 16 entries, which replaces it.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * Job 7: a custom tournament of the player's team and exactly 15 picked opponents, resumed with
 * Continue, then replaced by a group tournament.
 */
public class TournamentSetupTest extends MidletTestCase {

    /**
     * Sorts a clone so the league's own array keeps its order; the assertions compare which teams
     * are present, not their order.
     */
    private static int[] sorted(int[] teams) {
        int[] copy = teams.clone();
        Arrays.sort(copy);
        return copy;
    }

    @Test
    public void customAndGroupTournamentsStartTheLeague() throws Exception {
        answerMusicPrompt(RIGHT_SOFT);
        press(RIGHT, FIRE);
        waitForScreen(TournamentCanvas.class);
        TournamentCanvas setup = (TournamentCanvas) current();
        // Four items before any tournament is running; once one is running, a "Continue" item
        // comes first.
        assertEquals("no Continue yet", 4, get(setup, "itemCount"));
        press(FIRE);
        assertEquals(36, get(setup, "itemCount"));
        press(DOWN, DOWN, FIRE);
        assertEquals(2, setup.selectedTeam);
        assertEquals("own team left out", 35, get(setup, "itemCount"));
        assertEquals("France", ((String[]) get(setup, "menuItems"))[2]);

        press(UP, UP);
        // The cursor starts on entry 0, and sixteen FIRE, DOWN pairs try to pick entries 0 to 15;
        // the sixteenth pick is refused, so the count stays at 15 and flag 15 stays false.
        for (int opponent = 0; opponent < 16; opponent++) {
            press(FIRE, DOWN);
        }
        assertEquals("at most 15 opponents", 15, get(setup, "selectedCount"));
        assertFalse(((boolean[]) get(setup, "selectedFlags"))[15]);
        // The cursor is at 16 after the loop, so UP, UP lands on 14 and FIRE unpicks it, leaving
        // 14, too few to confirm.
        press(UP, UP, FIRE);
        assertEquals(14, get(setup, "selectedCount"));
        press(LEFT_SOFT);
        assertSame("confirms only at 15", setup, current());
        press(FIRE, LEFT_SOFT);
        waitForScreen(TournamentCanvas2.class);
        TournamentCanvas2 league = midlet.leagueScreen;
        assertSame(league, current());
        // Teams 0 to 15 are expected: the list without team 2 begins 0, 1, 3, 4, so entries 0 to
        // 14 are teams 0, 1 and 3 to 15, and team 2 is the player's own.
        int[] expected = new int[16];
        for (int team = 0; team < 16; team++) {
            expected[team] = team;
        }
        assertArrayEquals(expected, sorted((int[]) get(league, "teamIds")));
        assertEquals(2, get(league, "userTeam"));
        assertTrue(midlet.turnuvaoynaniyor);

        // RIGHT_SOFT leaves the league without ending it, so Continue later returns the same
        // object.
        press(RIGHT_SOFT);
        waitForScreen(MenuCanvas.class);
        press(FIRE);
        waitForScreen(TournamentCanvas.class);
        assertEquals("Continue", ((String[]) get(current(), "menuItems"))[0]);
        press(FIRE);
        waitForScreen(TournamentCanvas2.class);
        assertSame("resumed", league, current());

        press(RIGHT_SOFT);
        waitForScreen(MenuCanvas.class);
        press(FIRE);
        waitForScreen(TournamentCanvas.class);
        // The second of the 16 entries gives a different league of teams 16 to 31, with team 17 as
        // the player's.
        press(DOWN, DOWN, DOWN, FIRE);
        assertEquals(16, get(current(), "itemCount"));
        press(DOWN, LEFT_SOFT);
        waitForScreen(TournamentCanvas2.class);
        assertTrue("a new league", league != current());
        for (int team = 0; team < 16; team++) {
            expected[team] = 16 + team;
        }
        assertArrayEquals(expected, sorted((int[]) get(current(), "teamIds")));
        assertEquals(17, get(current(), "userTeam"));
    }
}
