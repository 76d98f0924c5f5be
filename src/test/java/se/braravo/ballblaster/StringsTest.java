package se.braravo.ballblaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The strings that only a winning spin and a colour goal show (no job test reaches them) take
     * the arguments the popups pass.
     */
    @Test
    public void stringsTakeTheArgumentsTheCodePasses() {
        assertEquals("You win 15x!", String.format(activity.getString(R.string.game_results_multiplier), 15));
        String[] colours = activity.getResources().getStringArray(R.array.game_nextgame_collectColors);
        assertEquals(4, colours.length);
        for (String c : colours) assertTrue(String.format(c, 12).contains("12"));
    }
}
