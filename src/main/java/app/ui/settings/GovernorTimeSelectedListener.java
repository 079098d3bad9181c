/*
 * Reacts to a pick in the governor interval spinner. The label's digits give the interval, and
 * values of 2 or less are scaled by 60. When the tuner is enabled, the interval is compared with
 * the stored governor_tuner_time. A new 0 cancels the GovernorTunerReceiver alarm, a new nonzero
 * value cancels and reschedules it, and either change is saved and announced in a Snackbar.
 */
package app.ui.settings;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.material.snackbar.Snackbar;
import com.ralrario.lsandroid.R;
import com.ralrario.lsandroid.receivers.GovernorTunerReceiver;

/**
 * Cancels and reschedules, or stops, the governor tuner alarm when a new interval is picked.
 */
public class GovernorTimeSelectedListener implements AdapterView.OnItemSelectedListener {
    public final GovernorTunerFragment fragment;

    public GovernorTimeSelectedListener(GovernorTunerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 means no interval. Other entries keep only the digits of their label, e.g.
        // "15 minutes" gives 15. A label without digits throws NumberFormatException.
        int interval = 0;
        if (position != 0) {
            interval = Integer.parseInt(this.fragment.governorTimeSpinner.getItemAtPosition(position).toString().replaceAll("[^0-9]", ""));
        }
        // A parsed value of 1 or 2 becomes 60 or 120, and 0 stays 0. Anything from 3 up passes
        // through unchanged, so 15 stays 15.
        if (2 >= interval && interval < 30) {
            interval *= 60;
        }
        // Logs the final interval, after scaling, under the tag "position".
        Log.v("position", "" + interval);
        // While the tuner is "disabled", nothing is stored or scheduled, and the click is not
        // counted.
        if (!this.fragment.actScriptPreferences.getString("governor_tuner", "disabled").equals("disabled")) {
            // Only a real change touches the alarm. When nothing is saved yet, the stored value
            // reads as 3.
            if (interval == 0 && this.fragment.actScriptPreferences.getInt("governor_tuner_time", 3) != interval) {
                // Switching off cancels the alarm and stores 0 without scheduling a new one. A
                // later pick of 0 then matches the stored value and does nothing.
                this.fragment.systemHelper.cancelAlarm(GovernorTunerReceiver.class, this.fragment.activity);
                this.fragment.actScriptPreferences.edit().putInt("governor_tuner_time", interval).apply();
                Snackbar.make(view, this.fragment.getString(R.string.gov_tuner_time_disabled), Snackbar.LENGTH_SHORT).show();
            } else if (interval != 0 && this.fragment.actScriptPreferences.getInt("governor_tuner_time", 3) != interval) {
                // The old alarm is cancelled before the new interval is saved and scheduled, so
                // only one stays active.
                this.fragment.systemHelper.cancelAlarm(GovernorTunerReceiver.class, this.fragment.activity);
                this.fragment.actScriptPreferences.edit().putInt("governor_tuner_time", interval).apply();
                // Runs after the put. apply() updates the in-memory preferences at once, though
                // the disk write happens later.
                GovernorTunerFragment.scheduleGovernorTuner(this.fragment);
                // The message shows the full spinner label, not the scaled number.
                Snackbar.make(view, this.fragment.getString(R.string.gov_tuner_time_change, new Object[]{this.fragment.governorTimeSpinner.getItemAtPosition(position).toString()}), Snackbar.LENGTH_SHORT).show();
            }
            // Counted even when the chosen interval equals the stored one.
            this.fragment.countClick();
        }
    }
}
