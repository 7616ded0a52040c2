/*
 * Opens the team setup of an instant match and checks that the team choices wrap between 0 and 35
 * and are reset after leaving the screen. It then starts a match and checks the team indices the
 * match receives and the names it loads for them.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** Job 3: choosing the two teams of an instant match, going back, and starting the match. */
public class InstantPlayTest extends MidletTestCase {

    @Test
    public void teamsWrapAroundAndTheMatchStartsWithThem() throws Exception {
        answerMusicPrompt(RIGHT_SOFT);
        press(FIRE);
        waitForScreen(MainMenuCanvas.class);
        MainMenuCanvas setup = (MainMenuCanvas) current();
        assertArrayEquals(new int[]{0, 1, 0, 0}, (int[]) get(setup, "selections"));
        press(LEFT);
        assertEquals(35, ((int[]) get(setup, "selections"))[0]);
        press(RIGHT);
        assertEquals(0, ((int[]) get(setup, "selections"))[0]);
        press(DOWN, DOWN, LEFT, LEFT);
        // Left twice takes the second team from 1 to 0 and then wraps to 35.
        assertArrayEquals(new int[]{0, 35, 0, 0}, (int[]) get(setup, "selections"));
        press(RIGHT_SOFT);
        waitForScreen(MenuCanvas.class);

        press(FIRE);
        waitForScreen(MainMenuCanvas.class);
        assertArrayEquals(new int[]{0, 1, 0, 0}, (int[]) get(current(), "selections"));
        // The first team wraps to 35, the second moves from 1 to 2, and the left soft key starts
        // the match with those two.
        press(LEFT, DOWN, RIGHT, LEFT_SOFT);
        waitForScreen(FootballGameCanvas.class);
        FootballGameCanvas match = (FootballGameCanvas) current();
        assertArrayEquals(new int[]{35, 2}, match.teamIndices);
        assertFalse(match.turnuva_modu);
        waitForMatchLoaded(match);
        String[][] names = (String[][]) get(match, "teamNames");
        assertEquals("Vietnam", names[0][0]);
        assertEquals("Uruguay", names[1][0]);
    }
}
