package se.braravo.ballblaster.host;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the game in Robolectric's Android (its host here) and reads one command a line
 * from standard input: tap X Y, drag X1 Y1 X2 Y2, click ID_NAME, back, frames N, shot FILE,
 * restart, quit. Not a test: surefire leaves it alone; Robolectric's runner only gives it its host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void play() throws Exception {
        Player player = new Player(System.out);
        player.start();
        player.print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Reads until end of input; one command's RuntimeException is printed and play goes on,
        // while a checked exception fails the run.
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            // Each command is echoed ahead of its output.
            System.out.println("> " + line);
            try {
                if (!player.command(line)) break;
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
    }

    public static void main(String[] args) {
        // Runs only play under JUnit, so Robolectric's runner supplies Android; exits 1 on any
        // failure.
        Result result = new JUnitCore().run(Request.method(Start.class, "play"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
