/*
 * Turns the selected spinner label into a number, then either reschedules the FstrimReceiver alarm
 * or cancels it, keeping the fstrim_scheduler preference in step. The old alarm is cancelled
 * before the new value is saved, and scheduleAlarm reads that saved value back. A snackbar and
 * countClick follow only when the selection changed something.
 */
package app.ui.settings;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.material.snackbar.Snackbar;
import com.ralrario.lsandroid.R;
import com.ralrario.lsandroid.receivers.FstrimReceiver;

import app.ads.Paths;

// The OnItemSelectedListener for the TrimFragment scheduler spinner:
// reads the selected entry, replaces the disabled string with 0 and strips non-digits,
// multiplies values from 2 to 24 by 60,
// and updates the Fstrim alarm + fstrim_scheduler preference, writing a log line.
public class FstrimSchedulerSelectedListener implements AdapterView.OnItemSelectedListener {

    public final TrimFragment fragment;

    public FstrimSchedulerSelectedListener(TrimFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Every entry must contain digits or equal the disabled string; otherwise the stripped
        // text is empty and parseInt throws NumberFormatException. Example: a label "12 h" strips
        // to "12".
        int scheduler = Integer.parseInt(fragment.fstrimScheduler.getItemAtPosition(position).toString()
                .replace(fragment.getString(R.string.array_entries_disabled), "0")
                .replaceAll("[^0-9]", ""));
        String snackBarText;
        // Only values from 2 to 24 are scaled. For example, 12 becomes 720, while 1 and anything
        // above 24 pass through unchanged.
        if (scheduler >= 2 && scheduler <= 24) {
            scheduler *= 60;
        }
        Log.v("current", "" + scheduler);
        // A non-zero value that differs from the stored one (default 0) reschedules; reselecting
        // the current value does nothing.
        if (scheduler != 0 && fragment.prefs.getInt("fstrim_scheduler", 0) != scheduler) {
            fragment.helper.cancelAlarm(FstrimReceiver.class, fragment.activity);
            fragment.prefs.edit().putInt("fstrim_scheduler", scheduler).apply();
            TrimFragment.logScheduler("fstrim_scheduler");
            // scheduleAlarm gets the value read back from preferences, which apply() has already
            // updated in memory, so it equals scheduler.
            fragment.helper.scheduleAlarm(FstrimReceiver.class, fragment.activity, fragment.prefs.getInt("fstrim_scheduler", 0));
            fragment.helper.writeToFile(Paths.mainLogFile, "FStrim schedule every " + fragment.fstrimScheduler.getItemAtPosition(position).toString(),
                    true, true, false);
            snackBarText = fragment.getString(R.string.fstrim_scheduler_activated, fragment.fstrimScheduler.getItemAtPosition(position).toString());
        } else {
            // Reached with scheduler 0 or an unchanged non-zero value. It continues only when 0 is
            // chosen and a non-zero value is stored, so choosing disabled with nothing stored
            // shows no snackbar.
            if (scheduler != 0 || fragment.prefs.getInt("fstrim_scheduler", 0) == scheduler) {
                return;
            }
            // Removing the key rather than storing 0 still makes later getInt calls return their
            // default 0.
            fragment.prefs.edit().remove("fstrim_scheduler").apply();
            fragment.helper.cancelAlarm(FstrimReceiver.class, fragment.activity);
            snackBarText = fragment.getString(R.string.fstrim_scheduler_deactivated);
        }
        // Snackbar and countClick run only on the two change paths; the early return above skips
        // both.
        Snackbar.make(view, snackBarText, Snackbar.LENGTH_SHORT).show();
        fragment.countClick();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
