/*
 * Runs a 16-team round-robin league on a canvas. The schedule comes from a shuffle of the chosen
 * team ids and a rotating pairing table. Each week the computer matches are simulated from
 * TeamData strengths, and the user's own match result is read back from the score screen. After
 * each update the league table is re-sorted. screenMode picks which list updateMenu writes into
 * menuItems, title and subtitle, and paint then draws that list with a bitmap font. Key and
 * pointer handlers move selectedIndex and scrollOffset, switch modes and remember the return
 * position, so loadResources must run before the first paint.
 */
import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full tournament engine canvas: round-robin league with table, fixtures,
 * results, and monte-carlo-style match simulation via TeamData strengths.
 */
public final class TournamentCanvas2 extends Canvas {

	// Screen dimensions
	private int screenWidth, screenHeight;

	// Menu properties
	private int menuSize, listSize;
	/**
	 * 0 main menu, 1 table, 2 results of viewedWeek, 3 week list, 4 team details, 5 match details,
	 * matching the cases in updateMenu.
	 */
	private int screenMode;
	/**
	 * Mode that Back returns to from the results list, 0 when results were opened from the main
	 * menu and 3 when opened from the week list.
	 */
	private int savedMode;

	// Current menu selection and scroll position
	private int selectedIndex;
	/**
	 * List position saved when a row opens a detail screen (mode 4 or 5) and restored when Back
	 * leaves it.
	 */
	private int savedSelected;
	private int scrollOffset;
	private int savedScroll;

	// Tournament specification
	private int teamCount, weekCount, matchesPerWeek;
	/**
	 * A team id, not a slot index, so it is always compared against teamIds[slot] rather than
	 * against slot numbers.
	 */
	private int userTeam;

	/**
	 * Zero-based, so it runs from 0 to weekCount - 1 (14 for 16 teams); the screens show it plus
	 * one.
	 */
	public int currentWeek;

	/**
	 * viewedWeek is the week shown in results, selectedTeamRow is a table position, and
	 * selectedMatch is a flat index into matches.
	 */
	private int viewedWeek, selectedTeamRow, selectedMatch;

	// Panel properties
	private int panelX, panelY, panelWidth, panelHeight;

	// List properties
	private int titleGap;
	/**
	 * The first three are set by updateMenu for the current mode; visibleRows is recomputed on
	 * every paint and then used by key and pointer scrolling.
	 */
	private int lineHeight, listTop, bottomMargin, visibleRows;

	/**
	 * Y of the last press inside the list panel; a release at the same y counts as a tap, and
	 * drags compare against it to pick a scroll direction.
	 */
	private int pressY;
	private int dragCount;

	// Images
	private Image backgroundImage;
	private Image fontImage;
	private Image menuImage;
	private Image frameImage;

	// Midlet instance
	private Taso3D2010sac midlet = null;

	// Touch and button areas
	private int[][] hitAreas;

	// Strings
	private String title;
	private String subtitle;
	/**
	 * Sized for the longest list, the 16-row table; the other modes use 15, 8, 7, 5 or 4 rows.
	 */
	private String[] menuItems;

	// Flags
	private boolean leaving;
	private boolean loaded;

	// Tournament state
	public boolean weekPlayed;
	/**
	 * When set before loadResources, the user's score is taken from the score screen for
	 * currentWeek.
	 */
	public boolean resumeRequested;
	/**
	 * Maps schedule slot 0..15 to a team id; matches, teamStats and tableOrder all work in slots,
	 * and ids are looked up only for names, strengths and the user check.
	 */
	private int[] teamIds;
	/**
	 * Slots ordered by standing, so tableOrder[0] is the leader; it must stay a permutation of
	 * 0..teamCount-1.
	 */
	private int[] tableOrder;
	/**
	 * Row index is week * matchesPerWeek + k, and the first two columns are slots, not ids.
	 */
	private int[][] matches;    // [home,away,homeGoals,awayGoals]
	/**
	 * Indexed by slot; points in column 6 grow by 3 per win and 1 per draw.
	 */
	private int[][] teamStats;  // [matches,wins,draws,losses,for,against,points]

	private long pressTime;

	private Random random;
	private TeamData teamData;

	/**
	 * Initialize tournament canvas.
	 */
	public TournamentCanvas2(Taso3D2010sac midlet) {

		this.midlet = midlet;

		screenWidth = this.midlet.ekraneni;
		screenHeight = this.midlet.ekranboyu;

		loaded = false;

		// Sixteen teams give 15 weeks of 8 matches, so every slot plays every other slot once over
		// 120 matches.
		teamCount = 16;
		weekCount = teamCount - 1;
		matchesPerWeek = teamCount >> 1;

		listSize = teamCount;
		menuItems = new String[listSize];

		selectedIndex = 0;
		scrollOffset = 0;

		currentWeek = 0;
		selectedTeamRow = 0;
		weekPlayed = false;
		viewedWeek = 0;
		selectedMatch = 0;

		teamStats = new int[teamCount][7];
		tableOrder = new int[teamCount];
		// One row per match of the whole season.
		matches = new int[weekCount * matchesPerWeek][4];

		random = new Random();

		// Five x, y, width, height rectangles: up arrow, down arrow, left soft key, right soft key
		// and list panel. paint fills them.
		hitAreas = new int[5][4];
	}

	/**
	 * Load tournament resources and state.
	 */
	public final void loadResources() {

		leaving = false;
		loaded = false;

		// Each entry into the canvas starts at the main menu.
		screenMode = 0;

		try {
			backgroundImage = Image.createImage("/resimler/arkaplan.png");
			fontImage = Image.createImage(midlet.font1resmi);
			menuImage = Image.createImage("/resimler/menusecim.png");
			frameImage = Image.createImage("/resimler/secimcerceve.png");
		} catch (Exception e) {
			Alert handler = new Alert("Error:", "Can't open image file.(1)",
					null, null);
			handler.setTimeout(Alert.FOREVER);
			// After the alert the method still goes on, so the tournament state is built even when
			// an image failed to load.
			Display.getDisplay(midlet).setCurrent(handler);
		}

		// The team ids must be read before tournamentScreen is cleared below.
		if (currentWeek == 0 && weekPlayed == false
				&& midlet.turnuvaoynaniyor == false) {
			teamIds = midlet.tournamentScreen.chosenTeams;
		}
		teamData = new TeamData();
		// new tournament
		if (currentWeek == 0 && weekPlayed == false
				&& midlet.turnuvaoynaniyor == false) {
			// First entry of a new season: build the fixtures, simulate the computer matches of
			// week 0 and rank. Setting the midlet flag keeps later entries from rebuilding the
			// season.
			userTeam = midlet.tournamentScreen.selectedTeam;
			createSchedule();
			simulateWeek(currentWeek);
			sortTable();
			midlet.turnuvaoynaniyor = true;
		}
		// The selection screen is dropped only after its chosen teams and selected team have been
		// copied.
		if (midlet.tournamentScreen != null) {
			midlet.tournamentScreen = null;
		}
		// resume tournament
		if (resumeRequested) {
			// The user's result is added only here, after the new-season block, so week 0 computer
			// results and the user's result land in the same table.
			recordUserResult(currentWeek);
			weekPlayed = true;
			screenMode = 0;
			selectedIndex = 0;
			scrollOffset = 0;
			resumeRequested = false;
		}

		if (midlet.instantPlayScreen != null) {
			midlet.instantPlayScreen = null;
		}

		// paint reads title, subtitle and menuItems, so the menu must be filled before the
		// repaint.
		updateMenu(screenMode);

		repaint();
	}

	// simulate week
	private void simulateWeek(int week) {
		// Loops over the week's 8 matches and skips the one with the user's team; that match keeps
		// 0 : 0 until recordUserResult fills it.
		for (int k = 0; k < matchesPerWeek; k++) {
			// week match number
			int ind = week * matchesPerWeek + k;
			// AI matches (user match not included)
			if (teamIds[matches[ind][0]] != userTeam && teamIds[matches[ind][1]] != userTeam) {
				// strengths
				int[] weights = new int[3];

				// home team
				weights[0] = teamData.getStrength(teamIds[matches[ind][0]]);

				// away team
				weights[1] = teamData.getStrength(teamIds[matches[ind][1]]);

				// the mean of the two
				weights[2] = weights[0] + weights[1] >> 1;

				// The mean line parses as (home + away) >> 1 because + binds tighter than >>.
				// Example: strengths 60 and 40 give a mean of 50 and deviations +10 and -10.
				int[] deviations = new int[2];

				// weights[0]-weights[2]
				deviations[0] = weights[0] - weights[2];
				// weights[1]-weights[2]
				deviations[1] = weights[1] - weights[2];

				// +4 deviations
				weights[0] += deviations[0] << 2;
				// Each side's deviation is counted five times in total. Example: 60 + 40 = 100 for
				// home, 40 - 40 = 0 for away, and the draw weight drops to 50 - 20 = 30.
				weights[1] += deviations[1] << 2;
				// -2|deviations|
				weights[2] -= Math.abs(deviations[0]) << 1;

				// Clamping to at least 10 keeps every outcome possible and the nextInt bound
				// positive. Example: {100, 0, 30} becomes {100, 10, 30}.
				for (int l = 0; l < weights.length; l++) {
					if (weights[l] < 10) {
						weights[l] = 10;
					}
				}

				// Example: the bound is 140, so rolls 0..99 are home wins, 100..109 away wins and
				// 110..139 draws.
				int roll = random.nextInt(weights[0] + weights[1] + weights[2]);

				// outcome is 0 for a home win, 1 for an away win and 2 for a draw. The same coding is
				// used when updating teamStats.
				int outcome = 0;

				if (roll < weights[0]) {
					outcome = 0;
				} else if (roll < weights[0] + weights[1]) {
					outcome = 1;
				} else {
					outcome = 2;
				}

				if (outcome != 2) {
					// loser is the other side's index, so loser + 2 is its goal column.
					int loser = 1 - outcome;

					// Cumulative percentages for the loser's goals: 0 with 50%, 1 with 30%, 2 with
					// 20%. A roll below 100 always matches, so the column is always written.
					int[] goalOdds = { 50, 80, 100 };

					int goalRoll = random.nextInt(100);

					for (int l = 0; l < goalOdds.length; l++) {
						if (goalRoll < goalOdds[l]) {
							matches[ind][loser + 2] = l;
							break;
						}
					}

					int[][] marginOdds = { { 50, 30, 15, 5 }, { 45, 30, 20, 5 },
							{ 40, 30, 20, 10 }, { 35, 30, 25, 10 },
							{ 30, 30, 25, 15 } };

					// The loser's weight is at least 10 after the clamp, so the division is never
					// by zero. Example: 100 / 10 gives 10.0.
					float ratio = (float) weights[outcome] / (float) weights[loser];

					float[] ratioBands = { 1.09f, 2.27f, 3.54f, 4.9f, 6.35f };

					// A ratio at or above the last bound keeps the last band. Example: 10.0 passes
					// no bound and uses band 4, {30, 30, 25, 15}; ratio 1.5 uses band 1.
					int band = ratioBands.length - 1;

					for (int l = 0; l < ratioBands.length; l++) {
						if (ratio < ratioBands[l]) {
							band = l;
							break;
						}
					}

					// Each row sums to 100, so the loop below always picks a margin.
					int marginRoll = random.nextInt(100);

					// Each row gives the odds in percent of winning by 1, 2, 3 or 4 goals.
					for (int l = 0; l < marginOdds[band].length; l++) {
						if (marginRoll < marginOdds[band][l]) {
							// The winner's goals are the loser's goals plus a margin of l + 1, so
							// a win is always decided by at least one goal.
							matches[ind][outcome + 2] = matches[ind][loser + 2] + l
									+ 1;
							break;
						}
						// Subtracting each percentage turns the row into plain odds. Example: row
						// {50, 30, 15, 5} with roll 60 gives 60 - 50 = 10 < 30, so the margin is
						// 2.
						marginRoll -= marginOdds[band][l];
					}

				} else {
					// Cumulative odds for each side's goals in a draw: 0 with 30%, 1 with 25%, 2
					// with 20%, 3 with 15%, 4 with 10%.
					int[] goalOdds = { 30, 55, 75, 90, 100 };

					int goalRoll = random.nextInt(100);

					for (int l = 0; l < goalOdds.length; l++) {
						if (goalRoll < goalOdds[l]) {
							matches[ind][2] = l;
							break;
						}
					}

					matches[ind][3] = matches[ind][2];

				}

				// l = 0 is the home slot and l = 1 the away slot, so outcome == l marks a win.
				// Goals for come from the side's own column and goals against from the other
				// side's column.
				for (int l = 0; l < 2; l++) {
					teamStats[matches[ind][l]][0]++;
					teamStats[matches[ind][l]][4] += matches[ind][l + 2];
					teamStats[matches[ind][l]][5] += matches[ind][1 - l + 2];
					if (outcome == 2) {
						teamStats[matches[ind][l]][2]++;
						teamStats[matches[ind][l]][6]++;
					} else {
						if (outcome == l) {
							teamStats[matches[ind][l]][1]++;
							teamStats[matches[ind][l]][6] += 3;
						} else if (outcome == 1 - l) {
							teamStats[matches[ind][l]][3]++;
						}
					}
				}
			}
		}
	}

	/**
	 * Insertion sort on points, then goal difference, then goals scored. The prefix before i is
	 * already ordered, so the first j that i beats is where i goes, and the rows j..i-1 shift down
	 * by one. Teams level on all three keep their previous relative order. Example: [A, B, C] with
	 * A 3 pts GD 1, B 1 pt, and C 3 pts GD 2 gives i = 2 beating A at j = 0, so the order becomes
	 * [C, A, B].
	 */
	private void sortTable() {
		for (int i = 1; i < teamCount; i++) {
			for (int j = 0; j < i; j++) {
				if ((teamStats[tableOrder[i]][6] > teamStats[tableOrder[j]][6])
						|| (teamStats[tableOrder[i]][6] == teamStats[tableOrder[j]][6] && teamStats[tableOrder[i]][4]
								- teamStats[tableOrder[i]][5] > teamStats[tableOrder[j]][4]
								- teamStats[tableOrder[j]][5])
						|| (teamStats[tableOrder[i]][6] == teamStats[tableOrder[j]][6]
								&& teamStats[tableOrder[i]][4]
										- teamStats[tableOrder[i]][5] == teamStats[tableOrder[j]][4]
										- teamStats[tableOrder[j]][5] && teamStats[tableOrder[i]][4] > teamStats[tableOrder[j]][4])) {
					int moving = tableOrder[i];
					for (int l = i; l > j; l--) {
						tableOrder[l] = tableOrder[l - 1];
					}
					tableOrder[j] = moving;
					break;
				}
			}
		}
	}

	private void createSchedule() {
		// random teams
		for (int i = 0; i < teamCount; i++) {
			int slot = i;
			int other = 0;
			// Draws again until the partner differs from the slot; with 16 slots each draw
			// succeeds 15 times in 16.
			while (true) {
				other = random.nextInt(teamCount);
				if (slot != other) {
					break;
				}
			}
			int swap = teamIds[slot];
			teamIds[slot] = teamIds[other];
			teamIds[other] = swap;
			tableOrder[i] = i;
		}
		// set schedule
		for (int i = 0; i < weekCount; i++) {
			for (int j = 0; j < matchesPerWeek; j++) {
				int home = 0;
				int away = 0;
				if (j == 0) {
					home = 0;
				} else {
					home = i + j;
				}
				// The wrap by 15 keeps home and away in 1..15 and matches teamCount - 1 for 16
				// teams.
				if (home > 15) {
					home = home - 15;
				}
				matches[i * matchesPerWeek + j][0] = home;
				away = 15 - j + i;
				if (away > 15) {
					away = away - 15;
				}
				matches[i * matchesPerWeek + j][1] = away;
				// The user's team always ends up at home: a pair is swapped on odd weeks unless
				// the user is at home, and always when the user is away.
				if ((i % 2 == 1 && teamIds[home] != userTeam)
						|| teamIds[away] == userTeam) {
					matches[i * matchesPerWeek + j][0] = away;
					matches[i * matchesPerWeek + j][1] = home;
				}
				// Scores start at 0, so unplayed rows read 0 : 0 and the stats update never adds
				// leftover goals.
				matches[i * matchesPerWeek + j][2] = 0;
				matches[i * matchesPerWeek + j][3] = 0;
			}
		}
	}

	/**
	 * Update menu items based on current state.
	 */
	private void updateMenu(int mode) {
		StringBuffer text;
		// Layout defaults for the list screens; the main menu widens lineHeight to 30.
		bottomMargin = 20;
		listTop = 105;
		lineHeight = 25;
		// dialog box caption
		subtitle = "Week " + (currentWeek + 1);
		switch (mode) {
		// main menu
		case 0:
			title = "TASO TOURNAMENT";
			menuSize = 4;
			menuItems[0] = "Play Match";
			// The first item reads Play Match before the user's match, Next Week after it, and
			// Exit once the last week is played.
			if (weekPlayed) {
				menuItems[0] = "Next Week";
			}
			if (currentWeek == weekCount - 1 && weekPlayed) {
				menuItems[0] = "Exit";
			}
			menuItems[1] = "Table";
			menuItems[2] = "Latest Results";
			menuItems[3] = "Fixtures";
			lineHeight = 30;
			break;
		// table
		case 1:
			title = "TASO TABLE";
			// menu item count
			menuSize = teamCount;
			for (int i = 0; i < teamCount; i++) {
				String padding = "";
				// Pads names to 13 characters so the played and points columns line up; a longer
				// name gets no padding and pushes its row wider.
				for (int k = 0; k < (13 - teamData
						.getTeamInfo(teamIds[tableOrder[i]])[0].length()); k++) {
					padding = padding + " ";// Team Name Menu columns
				}
				// Team Position
				text = new StringBuffer();
				text.append("");
				text.append((i + 1));
				String position = text.toString();
				// Position, played and points are right-aligned to two characters, so 3 becomes "
				// 3" and 12 stays "12".
				if (position.length() < 2) {
					position = " " + position;
				}
				// Team Played
				text = new StringBuffer();
				text.append("");
				text.append(teamStats[tableOrder[i]][0]);
				String played = text.toString();
				if (played.length() < 2) {
					played = " " + played;
				}
				// Team Points
				text = new StringBuffer();
				text.append("");
				text.append(teamStats[tableOrder[i]][6]);
				String points = text.toString();
				if (points.length() < 2) {
					points = " " + points;
				}

				menuItems[i] = position + "."
						+ teamData.getTeamInfo(teamIds[tableOrder[i]])[0] + padding
						+ " " + played + " " + points;
			}

			break;
		// latest results
		case 2:
			title = "TASO RESULTS";
			if (viewedWeek != currentWeek) {
				subtitle = "Week " + (viewedWeek + 1);
			}
			menuSize = matchesPerWeek;
			for (int i = 0; i < matchesPerWeek; i++) {
				// Scores are hidden for future weeks and for the user's unplayed match this week.
				// The computer matches of the current week are simulated on entry, so their scores
				// already show.
				if (viewedWeek > currentWeek
						|| (viewedWeek == currentWeek
								&& weekPlayed == false
								&& (teamIds[matches[viewedWeek * matchesPerWeek
										+ i][0]] == userTeam || teamIds[matches[viewedWeek
										* matchesPerWeek + i][1]] == userTeam))) {
					menuItems[i] = teamData.getTeamInfo(teamIds[matches[
							viewedWeek * matchesPerWeek + i][0]])[1]
							+ "   - : -   "
							+ teamData.getTeamInfo(teamIds[matches[viewedWeek
									* matchesPerWeek + i][1]])[1];
				} else {
					menuItems[i] = teamData.getTeamInfo(teamIds[matches[
							viewedWeek * matchesPerWeek + i][0]])[1]
							+ "   "
							+ matches[viewedWeek * matchesPerWeek + i][2]
							+ " : "
							+ matches[viewedWeek * matchesPerWeek + i][3]
							+ "   "
							+ teamData.getTeamInfo(teamIds[matches[viewedWeek
									* matchesPerWeek + i][1]])[1];
				}
			}

			break;
		// fixtures
		case 3:
			title = "SELECT WEEK";
			subtitle = "";
			menuSize = weekCount;
			for (int i = 0; i < menuSize; i++) {
				menuItems[i] = "WEEK" + "  " + (i + 1);
				// Single-digit weeks get one extra space so that, for example, "WEEK   9" and
				// "WEEK  10" are the same width.
				if (i < 9) {
					menuItems[i] = "WEEK" + "   " + (i + 1);
				}
				// The current week is labelled in place of its number until the final week has
				// been played.
				if (i == currentWeek
						&& !(currentWeek == weekCount - 1 && weekPlayed)) {
					menuItems[i] = "CURRENT WEEK";
				}
			}

			break;
		// team details
		case 4:
			title = "" + teamData.getTeamInfo(teamIds[tableOrder[selectedTeamRow]])[0];
			menuSize = 7;
			String[] labels = { "PLD ......", "W ........", "D ........",
					"L ........", "GD .......", "PTS ......", "POS ......" };
			for (int i = 0; i < menuSize; i++) {
				menuItems[i] = labels[i];
				String value = "";
				// Stats columns 0..3 (played, won, drawn, lost) line up with the first four
				// labels; the goal difference is computed, and the position is the table row plus
				// one.
				if (i < 4) {
					value = value + "" + teamStats[tableOrder[selectedTeamRow]][i];
				} else if (i == 4) {
					value = value
							+ ""
							+ (teamStats[tableOrder[selectedTeamRow]][4] - teamStats[tableOrder[selectedTeamRow]][5]);
				} else if (i == 5) {
					value = value + "" + teamStats[tableOrder[selectedTeamRow]][6];
				} else if (i == 6) {
					value = value + "" + (1 + selectedTeamRow);
				}
				// Values are left-padded to three characters. Example: a goal difference of -5
				// becomes " -5" and 7 becomes "  7".
				if (value.length() < 2) {
					value = " " + value;
				}
				if (value.length() < 3) {
					value = " " + value;
				}
				menuItems[i] = menuItems[i] + value;
			}
			break;

		// match details
		case 5:

			title = "MATCH RESULT";
			subtitle = "Week " + (viewedWeek + 1);
			menuSize = 5;

			menuItems[0] = ""
					+ teamData.getTeamInfo(teamIds[matches[selectedMatch][0]])[0];
			menuItems[1] = "" + matches[selectedMatch][2];
			menuItems[2] = "";
			menuItems[3] = ""
					+ teamData.getTeamInfo(teamIds[matches[selectedMatch][1]])[0];
			menuItems[4] = "" + matches[selectedMatch][3];
			// Scores stay only when the match is in a past week, or in the current week and either
			// played or a computer match; otherwise both score rows say it is not played.
			if (!(viewedWeek == currentWeek
					&& weekPlayed == false
					&& (teamIds[matches[selectedMatch][0]] == userTeam || teamIds[matches[selectedMatch][1]] == userTeam))
					&& viewedWeek <= currentWeek) {
			} else {
				menuItems[1] = "Not played yet";
				menuItems[4] = "Not played yet";
			}
			break;
		}
		// Distance from the panel top to the first row, used by pointerDragged to judge whether
		// the list overflows the panel.
		this.titleGap = listTop - panelY;
	}

	/**
	 * Render screen content
	 */
	public final void paint(Graphics g) {
		// The tile counts are rounded down plus one, so a partial tile still covers the right and
		// bottom edges.
		for (int i = 0; i < screenWidth / backgroundImage.getWidth() + 1; i++) {
			for (int j = 0; j < screenHeight / backgroundImage.getHeight() + 1; j++) {
				g.drawImage(backgroundImage, i * backgroundImage.getWidth(), j
						* backgroundImage.getHeight(), Graphics.TOP
						| Graphics.LEFT);
			}
		}

		// draw tour panel
		panelX = 20;
		panelY = 20;
		panelWidth = screenWidth - 2 * panelX;
		// The panel is inset 20 px on each side, with 20 px more taken off the bottom, where the
		// soft keys and arrows sit.
		panelHeight = screenHeight - 2 * panelX - 20;
		g.fillRect(panelX, panelY, panelWidth, panelHeight);
		g.setColor(0x60, 0x60, 0x60);
		g.drawRect(panelX, panelY, panelWidth, panelHeight);

		// draw tour title
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
				Font.SIZE_SMALL));
		g.setColor(0xc0, 0xc0, 0xc0);
		// Centres the text by halving the width left after all glyphs. Example: a 240 px screen
		// with 15 glyphs of 8 px gives (240 - 120) >> 1 = 60.
		int left = (screenWidth - title.length() * midlet.font1genisligi) >> 1;
		int top = panelY + 10;
		for (int i = 0; i < title.length(); i++) {
			// A glyph's index in the font's character string picks its cell in the font image.
			// Example: with 10 glyphs per row, index 23 is column 3, row 2.
			int glyph = midlet.font1harfleri.indexOf(title.substring(i, i + 1)
					.toUpperCase());
			int glyphColumn = glyph % midlet.font1satirindakiharfadedi;
			int glyphRow = glyph / midlet.font1satirindakiharfadedi;
			g.drawRegion(fontImage, glyphColumn * midlet.font1genisligi, glyphRow
					* midlet.font1yuksekligi, midlet.font1genisligi,
					midlet.font1yuksekligi, 0, left + i * midlet.font1genisligi, top,
					Graphics.TOP | Graphics.LEFT);
		}

		// draw caption
		left = (screenWidth - subtitle.length() * midlet.font1genisligi) >> 1;
		top = top + 20;
		for (int i = 0; i < subtitle.length(); i++) {
			int glyph = midlet.font1harfleri.indexOf(subtitle.substring(i, i + 1)
					.toUpperCase());
			int glyphColumn = glyph % midlet.font1satirindakiharfadedi;
			int glyphRow = glyph / midlet.font1satirindakiharfadedi;
			g.drawRegion(fontImage, glyphColumn * midlet.font1genisligi, glyphRow
					* midlet.font1yuksekligi, midlet.font1genisligi,
					midlet.font1yuksekligi, 0, left + i * midlet.font1genisligi, top,
					Graphics.TOP | Graphics.LEFT);
		}

		// draw team header

		if (screenMode == 1) {
			// Column heads spaced to sit above the table rows, one line above the first row.
			String header = "   Team           P Pts";
			left = (screenWidth - header.length() * midlet.font1genisligi) >> 1;
			top = listTop - lineHeight;
			for (int i = 0; i < header.length(); i++) {
				int glyph = midlet.font1harfleri.indexOf(header.substring(i, i + 1)
						.toUpperCase());
				int glyphColumn = glyph % midlet.font1satirindakiharfadedi;
				int glyphRow = glyph / midlet.font1satirindakiharfadedi;
				g.drawRegion(fontImage, glyphColumn * midlet.font1genisligi, glyphRow
						* midlet.font1yuksekligi, midlet.font1genisligi,
						midlet.font1yuksekligi, 0, left + i * midlet.font1genisligi, top,
						Graphics.TOP | Graphics.LEFT);
			}
		}

		/**
		 * Draw list
		 */

		this.visibleRows = (panelHeight - this.listTop + panelY
				- bottomMargin)
				/ lineHeight + 1;// Visible row count
		// The rows between listTop and the panel bottom less the margin, plus one, capped by the
		// list length. Example: a 240x320 screen gives panelHeight 260 and (260 - 105 + 20 - 20) /
		// 25 + 1 = 7 rows.
		if (menuSize < visibleRows) {// Small size list ?
			visibleRows = menuSize;
		}

		// buttons hit areas
		// up button
		hitAreas[0][0] = (screenWidth >> 1) - 12 - 24;
		hitAreas[0][1] = screenHeight - 36;
		hitAreas[0][2] = 24;
		hitAreas[0][3] = 36;
		// down button
		hitAreas[1][0] = (screenWidth >> 1) + 12;
		hitAreas[1][1] = screenHeight - 36;
		hitAreas[1][2] = 24;
		hitAreas[1][3] = 36;
		// left soft key area
		hitAreas[2][0] = 0;
		hitAreas[2][1] = screenHeight - 36;
		hitAreas[2][2] = 5 * 24;
		hitAreas[2][3] = 36;
		// right soft key area
		hitAreas[3][0] = screenWidth - 5 * 24;
		hitAreas[3][1] = screenHeight - 36;
		hitAreas[3][2] = 5 * 24;
		hitAreas[3][3] = 36;
		// list area
		hitAreas[4][0] = panelX;
		hitAreas[4][1] = panelY;
		hitAreas[4][2] = panelWidth;
		hitAreas[4][3] = panelHeight;

		// Draws rows scrollOffset to scrollOffset + visibleRows - 1, so the scroll code must keep
		// scrollOffset + visibleRows within menuSize.
		for (int i = 0; i < visibleRows; i++) {
			left = (screenWidth - menuItems[i + scrollOffset].length()
					* midlet.font1genisligi) >> 1;
			top = listTop + lineHeight * i;
			// selected item
			if (screenMode != 4 && screenMode != 5 && i + scrollOffset == selectedIndex) {
				// The frame is 12 px wider than the text: a 2 px left cap from column 0, column 2
				// repeated for the middle, and a 2 px right cap from column 4.
				int xs = menuItems[i + scrollOffset].length()
						* midlet.font1genisligi + 12;
				int x = left - 6;
				int y = top - 5;
				g.drawRegion(frameImage, 0, 0, 2, frameImage.getHeight(), 0, x,
						y, Graphics.TOP | Graphics.LEFT);
				for (int j = 0; j < xs - 3; j++) {
					g.drawRegion(frameImage, 2, 0, 1, frameImage.getHeight(), 0,
							x + 2 + j, y, Graphics.TOP | Graphics.LEFT);
				}
				g.drawRegion(frameImage, 4, 0, 2, frameImage.getHeight(), 0, x
						+ 2 + xs - 3, y, Graphics.TOP | Graphics.LEFT);
			}
			for (int j = 0; j < menuItems[i + scrollOffset].length(); j++) {
				int glyph = midlet.font1harfleri
						.indexOf(menuItems[i + scrollOffset].substring(j,
								j + 1).toUpperCase());
				int glyphColumn = glyph % midlet.font1satirindakiharfadedi;
				int glyphRow = glyph / midlet.font1satirindakiharfadedi;
				g.drawRegion(fontImage, glyphColumn * midlet.font1genisligi, glyphRow
						* midlet.font1yuksekligi, midlet.font1genisligi,
						midlet.font1yuksekligi, 0, left + j * midlet.font1genisligi, top,
						Graphics.TOP | Graphics.LEFT);
			}

		}
		// champion banner
		if (screenMode == 0 && currentWeek == weekCount - 1 && weekPlayed) {
			String caption[] = new String[2];
			caption[0] = "CHAMPION";
			caption[1] = "" + teamData.getTeamInfo(teamIds[tableOrder[0]])[0]
					+ "!";
			// Placed below the last menu row, with a box 15 glyphs wide and tall enough for two
			// text lines.
			int ty = listTop + 14 + lineHeight * (menuSize);
			int xs = 15 * midlet.font1genisligi;
			int ys = midlet.font1yuksekligi * 2 + lineHeight - 6;
			left = (screenWidth - xs) >> 1;
			top = ty - 13;
			g.drawRegion(frameImage, 0, 0, 2, 2, 0, left, top, Graphics.TOP
					| Graphics.LEFT);
			g.drawRegion(frameImage, 0, frameImage.getHeight() - 2, 2, 2, 0,
					left, top + ys - 2, Graphics.TOP | Graphics.LEFT);
			// Builds the box from 2x2 tiles of the frame image: corners, then the top and bottom
			// edges with fill between, then the left and right edges.
			for (int i = 0; i < (xs - 3) / 2; i++) {
				g.drawRegion(frameImage, 2, 0, 2, 2, 0, left + 2 + i * 2, top,
						Graphics.TOP | Graphics.LEFT);
				g.drawRegion(frameImage, 2, frameImage.getHeight() - 2, 2, 2, 0,
						left + 2 + i * 2, top + ys - 2, Graphics.TOP
								| Graphics.LEFT);
				for (int l = 0; l < (ys - 3) / 2; l++) {
					g.drawRegion(frameImage, 2, 2, 2, 2, 0, left + 2 + i * 2, top
							+ 2 + l * 2, Graphics.TOP | Graphics.LEFT);
				}
			}
			for (int i = 0; i < (ys - 3) / 2; i++) {
				g.drawRegion(frameImage, 0, 2, 2, 2, 0, left, top + 2 + i * 2,
						Graphics.TOP | Graphics.LEFT);
			}
			for (int i = 0; i < (ys - 3) / 2; i++) {
				g.drawRegion(frameImage, 4, 2, 2, 2, 0, left + xs - 2, top + 2 + i
						* 2, Graphics.TOP | Graphics.LEFT);
			}
			g.drawRegion(frameImage, 4, 0, 2, 2, 0, left + xs - 2, top, Graphics.TOP
					| Graphics.LEFT);
			g.drawRegion(frameImage, 4, frameImage.getHeight() - 2, 2, 2, 0, left
					+ xs - 2, top + ys - 2, Graphics.TOP | Graphics.LEFT);
			for (int j = 0; j < caption.length; j++) {
				left = (screenWidth - caption[j].length()
						* midlet.font1genisligi) >> 1;
				for (int i = 0; i < caption[j].length(); i++) {
					int glyph = midlet.font1harfleri.indexOf(caption[j].substring(i,
							i + 1).toUpperCase());
					int glyphColumn = glyph % midlet.font1satirindakiharfadedi;
					int glyphRow = glyph / midlet.font1satirindakiharfadedi;
					g.drawRegion(fontImage, glyphColumn * midlet.font1genisligi, glyphRow
							* midlet.font1yuksekligi, midlet.font1genisligi,
							midlet.font1yuksekligi, 0, left + i * midlet.font1genisligi,
							ty + (lineHeight - 12) * j, Graphics.TOP
									| Graphics.LEFT);
				}
			}
		}
		// draw arrow key map buttons
		// draw right soft key button
		g.drawRegion(menuImage, 24, 23, 24, 23, 0, screenWidth - 40,
				screenHeight - 8, Graphics.BOTTOM | Graphics.RIGHT);

		// Detail screens show only the Back key; the list screens also get the select key and the
		// two arrows.
		if (screenMode != 4 && screenMode != 5) {
			// draw left soft key button
			g.drawRegion(menuImage, 0, 0, 24, 23, 0, 40, screenHeight - 8,
					Graphics.BOTTOM | Graphics.LEFT);
			// draw arrow buttons
			int upArrowY = 92;
			if (selectedIndex > 0) {
				upArrowY = 69;
			}
			int downArrowY = 92;
			if (selectedIndex < (menuSize - 1)) {
				downArrowY = 69;
			}
			g.drawRegion(menuImage, 0, upArrowY, 24, 23, 0,
					(screenWidth >> 1) - 12, screenHeight - 8, Graphics.BOTTOM
							| Graphics.RIGHT);
			g.drawRegion(menuImage, 24, downArrowY, 24, 23, 0,
					(screenWidth >> 1) + 12, screenHeight - 8, Graphics.BOTTOM
							| Graphics.LEFT);

		}
	}

	/**
	 * Handle keys pressed
	 */
	protected final void keyPressed(int keyCode) {
		int gameAction = getGameAction(keyCode);
		// Back: results return to savedMode, the table and week list return to the main menu, and
		// detail screens return to their list.
		if (keyCode == midlet.sagSoftTusu || keyCode == Canvas.KEY_STAR) {
			// back to previous screen
			if (screenMode == 1 || screenMode == 2 || screenMode == 3) {
				if (screenMode == 2) {
					screenMode = savedMode;
				} else {
					screenMode = 0;
				}
				selectedIndex = 0;
				scrollOffset = 0;
				updateMenu(screenMode);
			} else if (screenMode == 4 || screenMode == 5) {
				// Mode 4 returns to 1 and mode 5 to 2, with the saved list position restored.
				screenMode -= 3;
				selectedIndex = savedSelected;
				scrollOffset = savedScroll;
				updateMenu(screenMode);
			} else {
				// back to main screen
				backgroundImage = null;
				fontImage = null;
				menuImage = null;
				frameImage = null;
				leaving = true;
				midlet.mainMenu.transitioning = true;
				Display.getDisplay(midlet).setCurrent(midlet.mainMenu);
				midlet.mainMenu.setFullScreenMode(true);
				midlet.mainMenu.initialize();
				return;
			}

		} else if (keyCode == midlet.solSoftTusu || keyCode == Canvas.KEY_STAR) {
			handleSelect();
			return;
		} else {
			switch (gameAction) {
			case Canvas.UP:
				// select above item
				selectedIndex--;
				if (selectedIndex < 0) {
					selectedIndex = 0;
				}
				// Scrolls up once the selection moves above the first visible row.
				if (selectedIndex < scrollOffset) {
					scrollOffset--;
					if (scrollOffset < 0) {
						scrollOffset = 0;
						selectedIndex = 0;
					}
				}
				break;
			case Canvas.DOWN:
				// select bottom item
				selectedIndex++;
				if (selectedIndex > (menuSize - 1)) {
					selectedIndex = menuSize - 1;
				}
				// Scrolls down once the selection passes the last visible row.
				if (selectedIndex > (scrollOffset + visibleRows - 1)) {
					scrollOffset++;
				}
				break;
			case Canvas.FIRE:
				handleSelect();
				break;
			}
		}
		repaint();
	}

	private void handleSelect() {
		if (screenMode == 0) {// if main screen
			if (selectedIndex == 0) {// play the week's match, or advance to the next week
				if (weekPlayed == false) {
					// Leaving is set so the music keeps playing; the match screen receives the ids
					// of the user's home and away teams.
					leaving = true;
					midlet.instantPlayScreen = new MainMenuCanvas(midlet);
					midlet.instantPlayScreen.transitioning = true;
					midlet.instantPlayScreen.instantPlay = true;
					// Finds the current week's match that includes the user's team; if none is
					// found, match 0 is used.
					int userMatch = 0;
					for (int i = 0; i < matchesPerWeek; i++) {
						if (teamIds[matches[currentWeek * matchesPerWeek + i][0]] == userTeam
								|| teamIds[matches[currentWeek * matchesPerWeek
										+ i][1]] == userTeam) {
							userMatch = currentWeek * matchesPerWeek + i;
							break;
						}
					}
					midlet.instantPlayScreen.teamIndices[0] = teamIds[matches[userMatch][0]];
					midlet.instantPlayScreen.teamIndices[1] = teamIds[matches[userMatch][1]];
					midlet.instantPlayScreen.setFullScreenMode(true);
					midlet.instantPlayScreen.initialize();
					Display.getDisplay(midlet).setCurrent(midlet.instantPlayScreen);
					return;
				} else if (weekPlayed == true && currentWeek < weekCount - 1) {
					// Advances a week and simulates only its computer matches; the user's match is
					// added later through resumeRequested.
					currentWeek++;
					weekPlayed = false;
					simulateWeek(currentWeek);
					sortTable();
					screenMode = 0;
					selectedIndex = 0;
					scrollOffset = 0;
					updateMenu(screenMode);
					repaint();
					return;
				} else if (weekPlayed == true && currentWeek >= weekCount - 1) {
					backgroundImage = null;
					fontImage = null;
					menuImage = null;
					frameImage = null;
					leaving = true;
					// Clearing the flag lets the next loadResources start a new season.
					midlet.turnuvaoynaniyor = false;
					midlet.mainMenu.transitioning = true;
					Display.getDisplay(midlet).setCurrent(midlet.mainMenu);
					midlet.mainMenu.setFullScreenMode(true);
					midlet.mainMenu.initialize();
					midlet.turnuvaoynaniyor = false;
					return;
				}
			} else if (selectedIndex == 1) {// if table
				screenMode = 1;
				selectedIndex = 0;
				scrollOffset = 0;
				updateMenu(screenMode);
				repaint();
				return;
			} else if (selectedIndex == 2) {// if results this week
				// Saving mode 0 makes Back from the results list return to the main menu.
				savedMode = screenMode;
				screenMode = 2;
				viewedWeek = currentWeek;
				selectedIndex = 0;
				scrollOffset = 0;
				updateMenu(screenMode);
				repaint();
				return;
			} else if (selectedIndex == 3) {// if fixtures
				screenMode = 3;
				selectedIndex = 0;
				scrollOffset = 0;
				updateMenu(screenMode);
				repaint();
				return;
			}
		} else {
			if (screenMode == 1) {// selected team from table

				screenMode = 4;
				// The table row, not the slot, is stored; updateMenu maps it through tableOrder.
				selectedTeamRow = selectedIndex;

				savedSelected = selectedIndex;
				selectedIndex = 0;
				savedScroll = scrollOffset;
				scrollOffset = 0;
				updateMenu(screenMode);
				repaint();
				return;
			} else if (screenMode == 2) {// selected match from results
				// Flat index of the chosen match within viewedWeek.
				selectedMatch = viewedWeek * matchesPerWeek + selectedIndex;
				screenMode = 5;
				savedSelected = selectedIndex;
				selectedIndex = 0;
				savedScroll = scrollOffset;
				scrollOffset = 0;
				updateMenu(screenMode);
				repaint();
				return;
			} else if (screenMode == 3) {// selected week from fixtures
				// Saving mode 3 makes Back from these results return to the week list.
				savedMode = screenMode;
				screenMode = 2;
				viewedWeek = selectedIndex;
				selectedIndex = 0;
				scrollOffset = 0;
				updateMenu(screenMode);
				repaint();
				return;
			}
		}
	}

	protected final void pointerPressed(int x, int y) {
		// Codes sent for areas 0..3. They go through keyPressed, so their effect depends on
		// getGameAction and on the midlet's soft key codes.
		int[] keyCodes = { -1, -2, -6, -7 };
		// check if valid touch area
		boolean hit = false;
		// The last area, the list panel, is skipped here; a press there only records a start point
		// for release and drag.
		for (int i = 0; i < hitAreas.length - 1; i++) {
			if (x >= hitAreas[i][0]
					&& x < hitAreas[i][0] + hitAreas[i][2]
					&& y >= hitAreas[i][1]
					&& y < hitAreas[i][1] + hitAreas[i][3]) {
				keyPressed(keyCodes[i]);
				hit = true;
				break;
			}
		}
		// check select area
		if (!hit) {
			if (x >= hitAreas[4][0]
					&& x < hitAreas[4][0] + hitAreas[4][2]
					&& y >= hitAreas[4][1]
					&& y < hitAreas[4][1] + hitAreas[4][3]) {
				// save y position and timer
				pressY = y;
				pressTime = System.currentTimeMillis();
			}
		}
	}

	protected final void pointerReleased(int x, int y) {
		long heldTime;
		// list selection
		if (x >= hitAreas[4][0]
				&& x < hitAreas[4][0] + hitAreas[4][2]
				&& y >= hitAreas[4][1]
				&& y < hitAreas[4][1] + hitAreas[4][3]) {
			// Only a release on a drawn row at exactly the press height counts as a tap. Any
			// vertical movement cancels the selection.
			if (y == pressY && y >= listTop && y < listTop + visibleRows * lineHeight) {
				// Example: listTop 105, lineHeight 25, y 160 and scrollOffset 2 give 55 / 25 = 2,
				// plus 2, which is item 4.
				selectedIndex = ((y - this.listTop) / this.lineHeight)
						+ scrollOffset;
				heldTime = System.currentTimeMillis() - pressTime;
				// a release within 1.5 seconds activates the item
				if (heldTime < 1500) {
					keyPressed(-5);
				} else {
					// A longer hold only moves the highlight, without activating the row.
					repaint();
				}
			}
		}
	}

	protected final void pointerDragged(int x, int y) {
		if (x >= hitAreas[4][0]
				&& x < hitAreas[4][0] + hitAreas[4][2]
				&& y >= hitAreas[4][1]
				&& y < hitAreas[4][1] + hitAreas[4][3]) {
			// Each drag event inside the panel scrolls one row. pressY is not updated while
			// dragging, so the direction is measured from the original press point.
			dragCount++;
			if (dragCount > -1) {// dragging speed const
				dragCount = 0; // Drag to down
				if (y < pressY) {
					// Scrolls forward only when the list has more rows than fit and the last row
					// is not yet shown.
					if ((menuSize > (this.panelHeight - this.titleGap - bottomMargin)
							/ this.lineHeight)
							&& scrollOffset < menuSize - visibleRows) {
						scrollOffset++;
						repaint();

					}
				} else {
					if (scrollOffset > 0) {
						scrollOffset--;// Drag to up
						repaint();
					}
				}
			}
		}
	}

	/**
	 * Adds the user's result for one week to the stats and re-ranks, so it must run only once per
	 * week or the totals are counted twice.
	 */
	private void recordUserResult(int week) {
		int ind = 0;
		for (int i = 0; i < matchesPerWeek; i++) {
			if (teamIds[matches[week * matchesPerWeek + i][0]] == userTeam
					|| teamIds[matches[week * matchesPerWeek + i][1]] == userTeam) {
				ind = week * matchesPerWeek + i;
				break;
			}
		}
		int outcome = 2;
		// result from fixture game
		matches[ind][2] = Integer.parseInt(midlet.scoreScreen.lines[1]);
		matches[ind][3] = Integer.parseInt(midlet.scoreScreen.lines[4]);
		if (matches[ind][2] > matches[ind][3]) {
			outcome = 0;// h
		} else if (matches[ind][2] < matches[ind][3]) {
			outcome = 1;// a
		}
		// Same stats update as in simulateWeek, using the same 0 home, 1 away, 2 draw coding.
		for (int j = 0; j < 2; j++) {
			teamStats[matches[ind][j]][0]++;
			teamStats[matches[ind][j]][4] += matches[ind][j + 2];
			teamStats[matches[ind][j]][5] += matches[ind][1 - j + 2];
			if (outcome == 2) {
				teamStats[matches[ind][j]][2]++;
				teamStats[matches[ind][j]][6]++;
			} else {
				if (outcome == j) {
					teamStats[matches[ind][j]][1]++;
					teamStats[matches[ind][j]][6] += 3;
				} else if (outcome == 1 - j) {
					teamStats[matches[ind][j]][3]++;
				}
			}
		}
		sortTable();
	}

	protected final void keyRepeated(int keyCode) {
		// A held key repeats the same action, so holding an arrow keeps scrolling.
		keyPressed(keyCode);
	}

	protected final void showNotify() {
		if (midlet.muzikdurumu) {
			try {
				// A loop count of -1 makes the player repeat the music without end.
				midlet.muzikcalar.setLoopCount(-1);
				midlet.muzikcalar.start();
				midlet.muzikdurumu = true;
			} catch (Exception e) {
			}
		}
		repaint();
	}

	protected final void hideNotify() {
		// Music stops only when the canvas is hidden without leaving through its own menus, and
		// the flag is cleared for the next time.
		if (midlet.muzikdurumu && !leaving) {
			try {
				midlet.muzikcalar.stop();
			} catch (Exception e) {
			}
		}
		leaving = false;
	}
}
