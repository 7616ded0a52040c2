/*
 * Starts a group tournament and inspects its league canvas across three tests that JUnit runs in
 * name order, so each test continues from the state the previous one left. The tests check the
 * 15-week schedule of 16 slots, then lose every week's match 0-3 while browsing the table, results
 * and fixtures screens, and finally sort a fresh table built from set statistics.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Job 8: the league of a Group1 tournament with South Africa: its schedule, the played matches
 * recorded, the table, results and fixtures screens, the weeks up to the champion, and the table
 * order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LeagueTest extends MidletTestCase {
    private static TournamentCanvas2 league;

    @BeforeClass
    public static void startGroupTournament() throws Exception {
        answerMusicPrompt(RIGHT_SOFT);
        press(RIGHT, FIRE);
        waitForScreen(TournamentCanvas.class);
        press(DOWN, FIRE, FIRE);
        waitForScreen(TournamentCanvas2.class);
        league = (TournamentCanvas2) current();
    }

    /**
     * Each row is home slot, away slot, home goals, away goals, and there are eight rows a week,
     * so week w occupies rows 8w to 8w+7.
     */
    private static int[][] matches() throws Exception {
        return (int[][]) get(league, "matches");
    }

    /**
     * Rows are indexed by slot; after one 0-3 defeat a row reads 1,0,0,1,0,3,0, that is played,
     * won, drawn, lost, goals for, goals against and points.
     */
    private static int[][] stats() throws Exception {
        return (int[][]) get(league, "teamStats");
    }

    /**
     * Team id 0 is the user's team; the search fails the test when none of the 16 slots holds it.
     */
    private static int userSlot() throws Exception {
        int[] teamIds = (int[]) get(league, "teamIds");
        for (int slot = 0; slot < 16; slot++) {
            if (teamIds[slot] == 0) {
                return slot;
            }
        }
        throw new AssertionError("South Africa is not in the league");
    }

    /**
     * Returns the row object held in matches itself, so callers can compare rows by identity.
     */
    private static int[] userMatch(int week) throws Exception {
        for (int i = week * 8; i < week * 8 + 8; i++) {
            if (matches()[i][0] == userSlot() || matches()[i][1] == userSlot()) {
                return matches()[i];
            }
        }
        throw new AssertionError("no match for the user in week " + week);
    }

    private static String menuItem(int row) throws Exception {
        return ((String[]) get(league, "menuItems"))[row];
    }

    /** Plays the week's match and leaves it from the in-match menu, a 0-3 defeat. */
    private static void playAndLose() throws Exception {
        assertEquals("Play Match", menuItem(0));
        press(FIRE);
        waitForScreen(MainMenuCanvas.class);
        MainMenuCanvas fixed = (MainMenuCanvas) current();
        int[] teamIds = (int[]) get(league, "teamIds");
        int week = (Integer) get(league, "currentWeek");
        // The match screen must carry the team ids of the user's scheduled pairing, home first.
        assertArrayEquals(new int[]{teamIds[userMatch(week)[0]], teamIds[userMatch(week)[1]]}, fixed.teamIndices);
        press(LEFT_SOFT);
        waitForScreen(FootballGameCanvas.class);
        FootballGameCanvas match = (FootballGameCanvas) current();
        assertTrue(match.turnuva_modu);
        waitForMatchLoaded(match);
        // Left soft opens the in-match menu, up wraps to Exit, and fire leaves the match, which
        // records a 0-3 defeat.
        press(LEFT_SOFT, UP, FIRE);
        waitForScreen(TitleCanvas.class);
        press(FIRE);
        waitForScreen(TournamentCanvas2.class);
        assertTrue((Boolean) get(league, "weekPlayed"));
    }

    private static void assertTableOrdered() throws Exception {
        int[] order = (int[]) get(league, "tableOrder");
        for (int row = 1; row < 16; row++) {
            int[] above = stats()[order[row - 1]];
            int[] below = stats()[order[row]];
            // Sort key: points, then goal difference offset by 500 to stay positive, then goals
            // scored. For example, 10 points, a +2 difference and 5 goals give 10502005. The key
            // holds while the difference stays within 500 and goals stay under 1000.
            long aboveKey = above[6] * 1000000L + (above[4] - above[5] + 500) * 1000L + above[4];
            long belowKey = below[6] * 1000000L + (below[4] - below[5] + 500) * 1000L + below[4];
            assertTrue("table row " + row, aboveKey >= belowKey);
        }
    }

    @Test
    public void a_scheduleMeetsEveryPairOnceWithTheUserAtHome() throws Exception {
        // Marking both orders means a pair meeting again with home and away swapped is still
        // caught.
        boolean[][] met = new boolean[16][16];
        for (int week = 0; week < 15; week++) {
            boolean[] playing = new boolean[16];
            for (int i = week * 8; i < week * 8 + 8; i++) {
                int home = matches()[i][0];
                int away = matches()[i][1];
                assertFalse("slot twice in week " + week, playing[home] || playing[away]);
                playing[home] = true;
                playing[away] = true;
                assertFalse("pair met twice", met[home][away]);
                met[home][away] = true;
                met[away][home] = true;
            }
            assertEquals("the user plays at home", userSlot(), userMatch(week)[0]);
        }
        // Week 1's other seven matches are already simulated when the league opens, so every slot
        // except the two in the user's match shows one match played.
        for (int slot = 0; slot < 16; slot++) {
            boolean userMatch = slot == userMatch(0)[0] || slot == userMatch(0)[1];
            assertEquals("the other matches of week 1 are played", userMatch ? 0 : 1, stats()[slot][0]);
        }
    }

    @Test
    public void b_weeksAreRecordedBrowsedAndEndWithTheChampion() throws Exception {
        playAndLose();
        assertEquals(0, userMatch(0)[2]);
        assertEquals(3, userMatch(0)[3]);
        assertArrayEquals(new int[]{1, 0, 0, 1, 0, 3, 0}, stats()[userSlot()]);
        assertEquals("Next Week", menuItem(0));
        assertTableOrdered();

        press(DOWN, FIRE);
        assertEquals("table", 1, get(league, "screenMode"));
        int[] order = (int[]) get(league, "tableOrder");
        press(FIRE);
        assertEquals("team details", 4, get(league, "screenMode"));
        // Points under 10 get two spaces of padding and others one, which builds the leader's PTS
        // label.
        assertEquals("PTS ......" + (stats()[order[0]][6] < 10 ? "  " : " ") + stats()[order[0]][6], menuItem(5));
        press(RIGHT_SOFT, RIGHT_SOFT);
        assertEquals(0, get(league, "screenMode"));

        press(DOWN, DOWN, FIRE);
        assertEquals("latest results", 2, get(league, "screenMode"));
        // Results rows show three-letter codes around the score, home first; the user plays at
        // home, so the user's row starts with SAF.
        assertTrue(menuItem(userSlotRow()).matches("SAF   0 : 3   [A-Z]{3}"));
        press(FIRE);
        assertEquals("match details", 5, get(league, "screenMode"));
        press(RIGHT_SOFT, RIGHT_SOFT);
        assertEquals(0, get(league, "screenMode"));

        press(DOWN, DOWN, DOWN, FIRE);
        assertEquals("fixtures", 3, get(league, "screenMode"));
        assertEquals("CURRENT WEEK", menuItem(0));
        // A tap at y = 40 falls above the list rows and must leave the fixtures screen open.
        tap(120, 40);
        assertEquals("a tap above the list opens nothing", 3, get(league, "screenMode"));
        press(DOWN, FIRE);
        assertEquals(2, get(league, "screenMode"));
        assertTrue(menuItem(0).matches("[A-Z]{3}   - : -   [A-Z]{3}"));
        press(RIGHT_SOFT);
        assertEquals("back to the fixtures", 3, get(league, "screenMode"));
        press(RIGHT_SOFT);

        for (int week = 1; week < 15; week++) {
            press(FIRE);
            assertEquals("Next Week", week, get(league, "currentWeek"));
            assertFalse((Boolean) get(league, "weekPlayed"));
            playAndLose();
        }
        // At least one simulated match without the user must end with a margin of two goals or
        // more.
        boolean wideWin = false;
        for (int[] played : matches()) {
            boolean userPlayed = played[0] == userSlot() || played[1] == userSlot();
            wideWin |= !userPlayed && Math.abs(played[2] - played[3]) > 1;
        }
        assertTrue("a simulated winner wins by more than one goal", wideWin);
        for (int slot = 0; slot < 16; slot++) {
            assertEquals(15, stats()[slot][0]);
        }
        assertTableOrdered();
        // After the last week, the first entry becomes Exit, which returns to the main menu and
        // clears the tournament flag.
        assertEquals("champion shown", "Exit", menuItem(0));
        press(FIRE);
        waitForScreen(MenuCanvas.class);
        assertFalse(midlet.turnuvaoynaniyor);
    }

    /** Row of the user's match in the list of the current week's results. */
    private static int userSlotRow() throws Exception {
        int week = (Integer) get(league, "currentWeek");
        for (int row = 0; row < 8; row++) {
            // Identity comparison works because userMatch returns the very row stored in matches.
            if (matches()[week * 8 + row] == userMatch(week)) {
                return row;
            }
        }
        throw new AssertionError();
    }

    @Test
    public void c_tableRanksByPointsThenGoalDifferenceThenGoals() throws Exception {
        // A fresh canvas gives a separate table, and its order is reset to slot order so the sort
        // starts from a known arrangement.
        TournamentCanvas2 table = new TournamentCanvas2(midlet);
        int[][] teamStats = (int[][]) get(table, "teamStats");
        int[] order = (int[]) get(table, "tableOrder");
        for (int slot = 0; slot < 16; slot++) {
            order[slot] = slot;
        }
        // Slots 3, 5 and 7 tie on 10 points. Differences of +2, +3 and +3 put 5 and 7 above 3, and
        // 7's six goals beat 5's four. Slot 9 leads with 12 points, slot 11 falls last with 0
        // points and a -1 difference, and the untouched slots keep their slot order.
        teamStats[3] = new int[]{4, 3, 1, 0, 5, 3, 10};
        teamStats[5] = new int[]{4, 3, 1, 0, 4, 1, 10};
        teamStats[7] = new int[]{4, 3, 1, 0, 6, 3, 10};
        teamStats[9] = new int[]{4, 4, 0, 0, 1, 0, 12};
        teamStats[11] = new int[]{4, 0, 0, 4, 0, 1, 0};
        call(table, "sortTable");
        assertArrayEquals(new int[]{9, 7, 5, 3, 0, 1, 2, 4, 6, 8, 10, 12, 13, 14, 15, 11}, order);
    }
}
