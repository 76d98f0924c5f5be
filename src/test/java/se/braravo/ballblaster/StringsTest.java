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
     * What only a losing spin and the later levels' colour goals show (no job test reaches them):
     * the loss texts to pick from, and the goal texts with the count the next-game popup passes.
     */
    @Test
    public void stringsTakeTheArgumentsTheCodePasses() {
        assertTrue(activity.getResources().getStringArray(R.array.game_results_slot_loss).length > 0);
        String[] colours = activity.getResources().getStringArray(R.array.game_nextgame_collectColors);
        // The next-game popup picks from four colour goal texts.
        assertEquals(4, colours.length);
        // String.format ignores an argument a text has no placeholder for, so a colour goal text
        // that drops its count would not show the 12.
        for (String c : colours) assertTrue(String.format(c, 12).contains("12"));
    }
}
