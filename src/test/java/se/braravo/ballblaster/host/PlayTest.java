package se.braravo.ballblaster.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import app.engine.RandomSource;
import se.braravo.ballblaster.core.LevelSettings;

/**
 * Jobs of play, from the start: the level map, a level played to its end, the results, the pause
 * menu. The game's random source is seeded as a level starts, and the game's clock is the host's,
 * so a level plays out the same each run.
 */
public class PlayTest extends HostTest {
    /**
     * From the menu to a level's next-game popup (the level at the map position X Y), then Start
     * with the random source seeded.
     */
    private String startLevel(int x, int y, long seed) throws Exception {
        menu();
        run("click gameMainMenu_playButton", "frames 30", "tap " + x + " " + y, "frames 30");
        // Seeded after the menu and the map, just before Start, so draws made before the level do
        // not shift its sequence.
        RandomSource.getInstance().getRandom().setSeed(seed);
        return run("click gameNextGame_startButton");
    }

    /**
     * Plays as a player would until the results show: the cannon goes under the lowest ball or
     * balloon in the air that it reaches without running into a ball on the ground, leading it
     * by the way it went since the last look, and fires. Returns all that the screen showed.
     */
    private String playToTheEnd() throws Exception {
        StringBuilder seen = new StringBuilder();
        String screen = run("frames 1");
        int lastX = -1, lastY = -1;
        // The 600-round cap makes a level that never ends fail rather than hang.
        for (int i = 0; i < 600 && !screen.contains("popup: ResultsPopup"); i++) {
            Matcher cannon = Pattern.compile("scene Cannon (\\d+)").matcher(screen);
            // If no cannon is found, its x is taken as 540, the middle of the 1080-wide screen.
            int cx = cannon.find() ? Integer.parseInt(cannon.group(1)) : 540;
            List<int[]> balls = new ArrayList<>();
            // x may be negative for a ball past the left edge; such balls are skipped below.
            Matcher ball = Pattern.compile("scene (?:BallLevel|DriftLevel) (-?\\d+) (\\d+)").matcher(screen);
            while (ball.find()) balls.add(new int[] {Integer.parseInt(ball.group(1)), Integer.parseInt(ball.group(2))});
            int x = -1, y = -1;
            for (int[] b : balls) {
                boolean blocked = false;
                // A ball at y 1150 or lower on the screen is on the ground; it blocks a target
                // when it lies within 130 of the span between the cannon and that target.
                for (int[] g : balls) blocked |= g[1] >= 1150 && g[0] > Math.min(cx, b[0]) - 130 && g[0] < Math.max(cx, b[0]) + 130;
                // The target is the on-screen ball in the air with the largest y, that is the
                // lowest.
                if (b[0] >= 0 && b[0] < 1080 && b[1] < 1150 && b[1] > y && !blocked) { x = b[0]; y = b[1]; }
            }
            // The lead is taken only when the target moved under 150 on both axes, so a switch to
            // another ball gives no lead; for example, a move from 400 to 440 gives a drag from
            // 410 to 440.
            int dx = lastX >= 0 && Math.abs(x - lastX) < 150 && Math.abs(y - lastY) < 150 ? x - lastX : 0;
            lastX = x;
            lastY = y;
            // A drag at y 700 is above the fire band, so it both moves the cannon and fires.
            screen = run(x < 0 ? "frames 20" : "drag " + (x + dx / 4) + " 700 " + (x + dx) + " 700");
            seen.append(screen);
        }
        return seen.toString();
    }

    /** A cannon the player upgraded in earlier levels, saved as the active one. */
    private static void savedCannon(int power, int gunSpeed) {
        // Saved as cannon 7 and made active, so the level starts with these upgrade levels.
        prefs("CannonMemory2").edit()
                .putInt("activeCannonId", 7).putString("cannons", "{\"cannonArray\":[{\"mUniqueId\":7,\"mPowerLevel\":" + power
                        + ",\"mCannonSpeedLevel\":" + gunSpeed + "}]}").commit();
    }

    @Test
    public void aLevelIsPlayedToItsWonEndAndItsResultsLeadToTheNextLevel() throws Exception {
        // Both upgrades at 100, their top, break most balls at one hit.
        savedCannon(100, 100);
        player.start();
        // Levels 1 and 2 won earlier: level 3 has balloons.
        for (int i = 0; i < 2; i++) {
            game().levelStore.getLevelAt(i).complete();
            game().levelStore.unlockFrom(game().levelStore.getLevelAt(i));
        }
        game().inventory.addCoins(100);
        // Level 3 sits at 670 422 on the map; seed 21 fixes the run the assertions below were read
        // from.
        startLevel(670, 422, 21);
        // The in-level bullet speed upgrade takes 20 of the wallet's 100 coins and costs more next.
        String bought = run("tap 454 1760");
        assertFalse(bought.contains("Overheated"));
        // 100 − 20 = 80 left in the wallet, and the button's next price is 24.
        assertTrue(bought.contains("gl text: \"0 (80)\"") && bought.contains("gl BorderedNode 454 1760: \"\" [button, images 1]\n  gl text: \"24\""));
        String seen = playToTheEnd();
        // The bullet speed pickup it caught raised that upgrade's price.
        assertTrue(seen.contains("gl BorderedNode 454 1760: \"\" [button, images 1]\n  gl text: \"28\""));
        for (String sight : new String[] {"scene BallLevel", "scene bullets", "scene DriftLevel", "scene PowerUpEntity",
                "scene Coin", "gl text: \"0000471\"", "gl text: \"Overheated! Cooling down\"", "gl text: \"8 (88)\""}) {
            assertTrue(sight, seen.contains(sight));
        }
        // 600 frames for the results popup to appear after the level ends.
        String results = run("frames 600");
        assertTrue(results.contains("gameResults_logo: \"\" [gameover_complete]"));
        // One gold star and the second grey: the level rated one star.
        assertTrue(results.contains("gameResults_star0: \"\" [ic_star]\n  gameResults_star1: \"\" [ic_stargray]"));
        assertTrue(results.contains("gameResults_score: \"471\""));
        // The accuracy (BallStats.getHitRatio): hits that leave a ball or balloon standing, per
        // shot fired; this cannon's power breaks most balls at one hit. Then the health left.
        assertTrue(results.contains("gameResults_accuracy: \"Accuracy: 1% · Health: 100%\""));
        assertTrue(results.contains("gameResults_collectedCoins: \"8\""));
        // A lever takes its stake from the level's coins and the wallet; this spin wins twice it.
        String spun = run("click gameResults_slotMachineLever1", "frames 1000");
        // The stake is 1 and the win pays 2, so the coins go from 8 to 9 and from 88 to 89.
        assertTrue(spun.contains("gameResults_collectedCoins: \"9\"") && spun.contains("gl text: \"0 (89)\""));
        assertTrue(spun.contains("gameResults_slotMachineTitle: \"You win 2x!\""));
        String next = run("click gameResults_nextButton", "frames 60");
        assertTrue(next.contains("gameNextGame_levelTitle: \"Level 4\""));
        // Winning level 3 unlocks index 3, level 4.
        assertFalse(game().levelStore.getLevelAt(3).isLocked());
    }

    @Test
    public void aBallThatLandsOnLevelOneBouncesBackUpWhereTheCannonCanGetUnderIt() throws Exception {
        player.start();
        startLevel(150, 422, 1);
        // The cannon waits at the side, aiming only; the level's first ball lands (its centre at
        // the floor, y 1380) and is watched for 10 s.
        run("drag 540 1600 80 1600");
        int looks = 0, highest = 1920;
        for (int i = 0; i < 300 && looks < 120; i++) {
            Matcher ball = Pattern.compile("scene BallLevel -?\\d+ (\\d+)").matcher(run("frames 5"));
            int y = ball.find() ? Integer.parseInt(ball.group(1)) : -1;
            // Counting starts only once the ball is near the floor (above 1300), so its first fall
            // is not taken as the bounce.
            if (y >= 0 && (looks > 0 || y > 1300)) {
                looks++;
                highest = Math.min(highest, y);
            }
        }
        // It bounces back up, clear of the cannon's top (y 1170) by more than its radius (80).
        assertTrue("highest " + highest, looks > 0 && highest < 1000);
    }

    @Test
    public void aLevelIsLostWhenTheCannonsHealthIsGone() throws Exception {
        // Power is at its top and gun speed at 0, so the gun speed upgrade still has something to
        // sell.
        savedCannon(100, 0);
        player.start();
        game().inventory.addCoins(1000);
        String screen = startLevel(150, 422, 1);
        // The power upgrade is at its top: its greyed button takes no coins; gun speed's still sells.
        assertTrue(run("tap 109 1760").contains("gl text: \"0 (1000)\""));
        // 1000 − 25 = 975.
        assertTrue(run("tap 281 1760").contains("gl text: \"0 (975)\""));
        // Below the fire band a drag only aims: the cannon goes under a ball and takes its hits.
        for (int i = 0; i < 40 && !screen.contains("popup: ResultsPopup"); i++) {
            Matcher ball = Pattern.compile("scene BallLevel (\\d+) ").matcher(screen);
            // The cannon is dragged under the first ball, then 60 frames let it take hits.
            screen = run(ball.find() ? "drag 540 1600 " + ball.group(1) + " 1600" : "frames 1", "frames 60");
        }
        // The health bar (first of the HUD's bars) is empty.
        assertTrue(screen.contains("[button, images 0]\n  gl bar: 0%\n"));
        String lost = run("frames 600");
        assertTrue(lost.contains("gameResults_logo: \"\" [gameover_over]"));
        assertTrue(lost.contains("gameResults_replayButton: \"Replay\" [button]"));
        // A lost level shows no star and no next-level button.
        assertFalse(lost.contains("gameResults_star") || lost.contains("gameResults_nextButton"));
        assertTrue(run("click gameResults_exitButton", "frames 30").contains("state: LevelsScreen"));
    }

    /** A level whose ball lives are too close to halve into a range still sends balloons, their life its lower bound. */
    @Test
    public void balloonsComeOnALevelWithANarrowBallLifeRange() throws Exception {
        player.start();
        // Level 1's settings are edited in place before it starts.
        LevelSettings level = (LevelSettings) game().levelStore.getLevelAt(0).getEventHook();
        level.balloonProbability = 1;
        // Equal bounds of 3 leave no range to halve.
        level.minBallLife = level.maxBallLife = 3;
        startLevel(150, 422, 1);
        assertTrue(run("frames 600").contains("scene DriftLevel"));
    }

    /** The next-game popup, shown again for a level with fewer colour goals, shows none of the last level's. */
    @Test
    public void theNextGamePopupShownAgainShowsOnlyTheNewLevelsGoals() throws Exception {
        player.start();
        // Completing nine levels unlocks level 10.
        for (int i = 0; i < 9; i++) {
            game().levelStore.getLevelAt(i).complete();
            game().levelStore.unlockFrom(game().levelStore.getLevelAt(i));
        }
        menu();
        // Level 9 is at 150 914, on the map's second row; level 10 is at 410 914.
        String nine = run("click gameMainMenu_playButton", "frames 30", "tap 150 914", "frames 30");
        assertTrue(nine.contains("gameNextGame_goal5: \"Destroy 4 green balls\""));
        run("click gameNextGame_startButton", "back", "click gamePaused_goBackButton", "click gameResign_yes", "frames 30");
        String ten = run("tap 410 914", "frames 30");
        assertTrue(ten.contains("gameNextGame_levelTitle: \"Level 10\""));
        // No goal5 line is left over from level 9's five goals.
        assertFalse(ten.contains("gameNextGame_goal5"));
    }

    @Test
    public void theMapOpensLevelsThatAreUnlockedAndFlipsPages() throws Exception {
        player.start();
        menu();
        String map = run("click gameMainMenu_playButton", "frames 30");
        // Only level 1 is open at first; level 2 is greyed.
        assertTrue(map.contains("state: LevelsScreen\n  gl LevelButton 150 422: \"1\" [button, images 0]\n"
                + "  gl LevelButton 410 422: \"\" [button, greyed, images 1]"));
        // Tapping a locked level opens no popup.
        assertFalse(run("tap 410 422", "frames 30").contains("popup:"));
        String second = run("tap 952 1641");
        // The second page has the back arrow at 128 1641, no forward arrow and no level 1.
        assertTrue(second.contains("gl BorderedNode 128 1641") && !second.contains("\"1\"") && !second.contains("952 1641"));
        assertTrue(run("tap 128 1641").contains("gl LevelButton 150 422: \"1\""));
        assertTrue(run("back", "frames 60").contains("popup: MainMenuPopup"));
        run("click gameMainMenu_playButton", "frames 30");
        String next = run("tap 150 422", "frames 30");
        assertTrue(next.contains("popup: NextGamePopup"));
        assertTrue(next.contains("gameNextGame_levelTitle: \"Level 1\""));
        assertTrue(next.contains("gameNextGame_goal2: \"Destroy 8 balls\""));
        assertTrue(next.contains("presentCannon_strengthNumber: \"0\""));
        String level = run("click gameNextGame_startButton", "frames 300");
        assertTrue(level.contains("state: GameScene\n  gl text: \"0000000\""));
        assertTrue(level.contains("scene BallLevel"));
    }

    @Test
    public void backPausesTheLevelAndThePauseMenuContinuesGoesBackOrResigns() throws Exception {
        player.start();
        startLevel(150, 422, 3);
        // The drag hint shows after 10 s without a touch; with the shoot zone on (as it starts),
        // a touch below the fire band aims without firing.
        assertTrue(run("frames 800").contains("gl text: \"Drag to aim, release to fire\""));
        String aimed = run("drag 300 1600 301 1600");
        // The cannon moves to x 301 without firing, because the shoot zone is on.
        assertTrue(aimed.contains("scene Cannon 301 1260") && !aimed.contains("scene bullets"));
        String paused = run("back");
        assertTrue(paused.contains("popup: PausedPopup"));
        assertTrue(paused.contains("gamePaused_continueButton: \"Continue\""));
        String time = hud(paused, 1);
        // The HUD time stands still while paused.
        assertEquals(time, hud(run("frames 60"), 1));
        run("click gamePaused_continueButton");
        // After Continue the time moves again.
        assertFalse(time.equals(hud(run("frames 60"), 1)));
        run("back");
        assertTrue(run("click gamePaused_settingsButton").contains("popup: PausedPopup\npopup: SettingsPopup"));
        // The shoot zone off: aiming fires too.
        run("click gameSettings_shootZoneEnabled", "back", "click gamePaused_continueButton");
        assertTrue(run("drag 600 1600 601 1600").contains("scene bullets"));
        run("back");
        assertTrue(run("click gamePaused_goBackButton").contains("gameResign_question: \"Go back to the map? This cannon will be lost.\""));
        // Answering no closes the question and leaves the pause menu.
        assertFalse(run("click gameResign_no").contains("AbandonPopup"));
        assertTrue(run("click gamePaused_resignButton").contains("popup: ResignPopup"));
        String lost = run("click gameResign_yes", "frames 800");
        assertTrue(lost.contains("gameResults_logo: \"\" [gameover_over]"));
        assertTrue(run("click gameResults_replayButton", "frames 30").contains("gameNextGame_levelTitle: \"Level 1\""));
        run("click gameNextGame_startButton", "back", "click gamePaused_goBackButton");
        assertTrue(run("click gameResign_yes", "frames 30").contains("state: LevelsScreen"));
        // Both cannons, the resigned and the abandoned one, are lost.
        assertTrue(run("tap 150 422", "frames 30").contains("gameNextGame_historyCannon2Picture: \"\" [icon_cannon_1_broken]"));
    }

    /** The HUD's n-th text: 0 the score, 1 the time, 2 the coins. */
    private static String hud(String screen, int n) {
        Matcher text = Pattern.compile("gl text: \"([^\"]*)\"").matcher(screen);
        // With fewer than n + 1 texts, find fails, and group throws IllegalStateException.
        for (int i = 0; i <= n; i++) text.find();
        return text.group(1);
    }
}
