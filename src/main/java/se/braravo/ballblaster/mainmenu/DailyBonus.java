package se.braravo.ballblaster.mainmenu;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * Tracks consecutive playing days in the "DailyPreferences" store; every writer commits year,
 * month, day, count and flag together.
 */
public class DailyBonus {
    /**
     * Gets the number of days of bonus that have accumulated.
     *
     * @return Number of days of bonus.
     */
    public static int getBonusDays(Activity activity) {
        // Set up access to the SharedPreferences key/value store
        SharedPreferences prefs = activity.getSharedPreferences("DailyPreferences", Context.MODE_PRIVATE);

        return prefs.getInt("bonusDays", 0);
    }

    /**
     * Adds a bonus day and stores the current date.
     *
     * @param prefs The shared preference key/value store.
     * @param now   The current date that the user is playing.
     */
    private static final void awardBonusDay(SharedPreferences prefs, Calendar now) {
        int days = prefs.getInt("bonusDays", 0);

        // Add a day
        ++days;

        // Save the new days count
        SharedPreferences.Editor editor = prefs.edit();
        // Month is stored zero-based as Calendar returns it, and read back the same way in
        // checkDailyBonus.
        editor.putInt("storedYear", now.get(Calendar.YEAR));
        editor.putInt("storedMonth", now.get(Calendar.MONTH));
        editor.putInt("storedDay", now.get(Calendar.DATE));
        // Continues the streak, e.g. a stored count of 3 becomes 4.
        editor.putInt("bonusDays", days);
        editor.putBoolean("hasBonus", true);
        editor.commit();
    }

    /**
     * Decides if the bonus may be shown.
     *
     * @param prefs       The shared preference key/value store.
     * @param probability The chance value, currently ignored.
     * @return Always <code>true</code>.
     */
    private static final boolean canShowBonus(SharedPreferences prefs, float probability) {
        return true;
    }

    /**
     * Helper method for comparing dates, checks the year, month and day.
     *
     * @param a One date to compare.
     * @param b Another date to compare.
     * @return <code>true</code> if the dates are on the same day.
     */
    private static final boolean isSameDay(Calendar a, Calendar b) {
        // DAY_OF_MONTH and DATE are the same Calendar field, so this matches what the writers
        // store.
        int ay = a.get(Calendar.YEAR);
        int by = b.get(Calendar.YEAR);
        int am = a.get(Calendar.MONTH);
        int bm = b.get(Calendar.MONTH);
        int ad = a.get(Calendar.DAY_OF_MONTH);
        int bd = b.get(Calendar.DAY_OF_MONTH);

        return ay == by && am == bm && ad == bd;
    }

    /**
     * Sets up the preferences file for a new bonus.
     *
     * @param prefs The shared preference key/value store.
     * @param now   The current date that the user is playing.
     */
    private static final void startNewBonus(SharedPreferences prefs, Calendar now) {
        // Save the current date
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("storedYear", now.get(Calendar.YEAR));
        editor.putInt("storedMonth", now.get(Calendar.MONTH));
        editor.putInt("storedDay", now.get(Calendar.DATE));
        // A broken streak restarts at 1, not 0, because today already counts as a played day.
        editor.putInt("bonusDays", 1);
        editor.putBoolean("hasBonus", true);
        editor.commit();
    }

    /**
     * Gets if the bonus is currently enabled.
     *
     * @param activity The main game activity.
     * @return <code>true</code> if the bonus should be displayed.
     */
    public static boolean hasBonus(Activity activity) {
        // Set up access to the SharedPreferences key/value store
        SharedPreferences prefs = activity.getSharedPreferences("DailyPreferences", Context.MODE_PRIVATE);

        return prefs.getBoolean("hasBonus", false);
    }

    /**
     * Keeps track of playing days and updates the bonus state.
     *
     * @param activity The main game activity.
     */
    public static void checkDailyBonus(Activity activity) {
        // Todays date
        Calendar now = Calendar.getInstance();

        // Store todays date, default to now if none saved
        int defaultYear = now.get(Calendar.YEAR);
        // With no stored date these defaults make lastPlayed equal today, so a first launch takes
        // the same-day branch and awards nothing.
        int defaultMonth = now.get(Calendar.MONTH);
        int defaultDay = now.get(Calendar.DATE);

        // Set up access to the SharedPreferences key/value store
        SharedPreferences prefs = activity.getSharedPreferences("DailyPreferences", Context.MODE_PRIVATE);

        // Get the stored date for last played day
        int year = prefs.getInt("storedYear", defaultYear);
        int month = prefs.getInt("storedMonth", defaultMonth);
        int day = prefs.getInt("storedDay", defaultDay);

        // Recreate the last played day data
        Calendar lastPlayed = Calendar.getInstance();
        // Hour, minute and second stay at the current time, so after() below compares full
        // instants, not just dates.
        lastPlayed.set(Calendar.YEAR, year);
        lastPlayed.set(Calendar.MONTH, month);
        lastPlayed.set(Calendar.DATE, day);

        // Yesterdays date
        Calendar yesterday = Calendar.getInstance();
        // Subtracting from DAY_OF_YEAR rolls across month and year boundaries, e.g. 1 January
        // gives 31 December.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);

        // Check if the user has already played today
        if (isSameDay(lastPlayed, now)) {
            // Same day: only the date is rewritten, keeping the count and flag as they are.
            saveDate(prefs, now);
            return;
        }

        // The user played yesterday, award a bonus day
        if (isSameDay(lastPlayed, yesterday)) {
            if (canShowBonus(prefs, 0.10f)) {
                awardBonusDay(prefs, now);
            }
            return;
        }

        // The last played day is further back, start a new bonus
        if (now.after(lastPlayed)) {
            if (canShowBonus(prefs, 0.10f)) {
                startNewBonus(prefs, now);
            }
            return;
        }

        // The stored date lies after today, keep the bonus state if allowed
        if (canShowBonus(prefs, 72)) {
            saveDate(prefs, now);
            return;
        }

        // Otherwise clear the bonus
        resetBonus(prefs);
    }

    /**
     * Clears the bonus data.
     *
     * @param prefs The shared preference key/value store.
     */
    private static final void resetBonus(SharedPreferences prefs) {
        // The stored date is left untouched here; only the count and flag are cleared.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("bonusDays", 0);
        editor.putBoolean("hasBonus", false);
        editor.commit();
    }

    /**
     * Saves the current date to use it for the next time.
     *
     * @param prefs The shared preference key/value store.
     * @param now   The current date that the user is playing.
     */
    private static final void saveDate(SharedPreferences prefs, Calendar now) {
        // Read before editing so the rewrite carries the existing count and flag over unchanged.
        int days = prefs.getInt("bonusDays", 0);
        boolean canShow = prefs.getBoolean("hasBonus", false);

        // Save the current date and keep old data
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("storedYear", now.get(Calendar.YEAR));
        editor.putInt("storedMonth", now.get(Calendar.MONTH));
        editor.putInt("storedDay", now.get(Calendar.DATE));
        editor.putInt("bonusDays", days);
        editor.putBoolean("hasBonus", canShow);
        editor.commit();
    }

    /**
     * Clears only the flag; the day count is kept, so getBonusDays still reports the streak.
     */
    public static void clearBonus(Activity activity) {
        // Set up access to the SharedPreferences key/value store
        SharedPreferences prefs = activity.getSharedPreferences("DailyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("hasBonus", false);
        editor.commit();
    }
}
