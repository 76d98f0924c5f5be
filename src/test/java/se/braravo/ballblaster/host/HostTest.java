package se.braravo.ballblaster.host;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import se.braravo.ballblaster.core.GameContext;

/** What the tests of jobs through the start share: the start on the README's device, and what it showed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public abstract class HostTest {
    /**
     * Collects everything Player prints; autoflush makes each printed line reach the buffer before
     * it is read.
     */
    private final ByteArrayOutputStream shown = new ByteArrayOutputStream();
    final Player player = new Player(new PrintStream(shown, true));

    /** Runs the commands through the start and returns what the screen showed after the last. */
    String run(String... commands) throws Exception {
        for (String command : commands) {
            // Cleared before each command, so only the last command's screen is returned.
            shown.reset();
            player.command(command);
        }
        return shown.toString();
    }

    /** From a first start to the main menu, where the ad consent form asks: not personalised, as a user answers. */
    String menu() throws Exception {
        // 150 frames bring the start to the consent form; button2 is its non-personalised answer,
        // which MenuJobsTest checks is stored.
        return run("frames 150", "click button2");
    }

    GameContext game() throws Exception {
        // Read by reflection from the activity's "game" field; renaming that field breaks every
        // job test.
        return (GameContext) Player.field(player.activity(), "game");
    }

    static SharedPreferences prefs(String name) {
        // These are the same preference files the app uses, so a test can seed state before the
        // start and read it back after.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
