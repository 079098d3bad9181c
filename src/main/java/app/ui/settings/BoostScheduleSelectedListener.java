/*
 * Reacts to a choice in the boost scheduler spinner by storing an interval in the act-scripts
 * preferences and rescheduling or cancelling the boost alarm. The interval is read out of the
 * selected entry's display text, not from a separate value list.
 */
package app.ui.settings;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.material.snackbar.Snackbar;
import com.ralrario.lsandroid.R;
import com.ralrario.lsandroid.receivers.BoostReceiver;

import app.ads.Paths;
import common.util.StringUtils;

public class BoostScheduleSelectedListener implements AdapterView.OnItemSelectedListener {
    public final MainTweaksFragment fragment;

    public BoostScheduleSelectedListener(MainTweaksFragment mainTweaksFragment) {
        this.fragment = mainTweaksFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int selectedScheduleTime;
        // The "disabled" label is replaced with "0" and every non-digit is stripped, so an entry
        // reading "15 min" parses to 15. Every entry must therefore contain digits or be the
        // disabled label, or parseInt fails.
        selectedScheduleTime = Integer.parseInt(fragment.boostSchedulerSpinner.getItemAtPosition(position).toString().replace(fragment.getString(R.string.array_entries_disabled), "0").replaceAll("[^0-9]", ""));

        // Entries from position 5 on have their number scaled by 60, so an entry whose digits are
        // 2 becomes 120.
        if (position > 4) selectedScheduleTime = selectedScheduleTime * 60;

        Log.v("current", selectedScheduleTime + "");

        // Re-selecting the interval that is already stored does nothing, so the alarm is not
        // rebuilt and the click is not counted.
        if (selectedScheduleTime != 0 && fragment.actScriptsPreferences.getInt("Boost_Scheduler", 0) != selectedScheduleTime) {
            fragment.actScriptsPreferences.edit().putInt("Boost_Scheduler", selectedScheduleTime).apply();
            // The old alarm is cancelled before the new one is scheduled. The interval is read
            // back from preferences, and apply() updates the in-memory values at once, so the read
            // returns the value just written.
            fragment.tweakHelper.cancelAlarm(BoostReceiver.class, fragment.activity);
            MainTweaksFragment.applyTweak("Boost_Scheduler", fragment.activity);
            fragment.tweakHelper.scheduleAlarm(BoostReceiver.class, fragment.activity, fragment.actScriptsPreferences.getInt("Boost_Scheduler", 0));
            fragment.tweakHelper.writeToFile(Paths.mainLogFile, "Boost schedule every " + fragment.boostSchedulerSpinner.getItemAtPosition(position).toString(), true, true, false);
            if (fragment.appPreferences.getBoolean("show_toast", true))
                StringUtils.showSnackbar(fragment, R.string.boost_scheduler_activated, new Object[] {fragment.boostSchedulerSpinner.getItemAtPosition(position).toString()}, view, Snackbar.LENGTH_SHORT);
            fragment.countClick();
        } else if (selectedScheduleTime == 0 && fragment.actScriptsPreferences.getInt("Boost_Scheduler", 0) != selectedScheduleTime) {
            // Removing the key instead of writing 0 still reads back as 0 through the getInt
            // default, which keeps the comparison above working on the next selection.
            fragment.actScriptsPreferences.edit().remove("Boost_Scheduler").apply();
            fragment.tweakHelper.cancelAlarm(BoostReceiver.class, fragment.activity);
            if (fragment.appPreferences.getBoolean("show_toast", true))
                Snackbar.make(view, fragment.getString(R.string.boost_scheduler_deactivated), Snackbar.LENGTH_SHORT).show();
            fragment.countClick();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
