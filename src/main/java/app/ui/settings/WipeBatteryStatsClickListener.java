/*
 * Wipes battery stats for a DozeFragment: the click stores a progress dialog on the fragment, then
 * BatteryStatsWipeTask gets both the fragment and the clicked view.
 */
package app.ui.settings;

import android.app.ProgressDialog;
import android.view.View;

import com.ralrario.lsandroid.R;

// Shows a progress dialog and runs the battery stats wipe task
// on a new thread.
public final class WipeBatteryStatsClickListener implements View.OnClickListener {

    /**
     * Shared with BatteryStatsWipeTask, which can reach the stored progressDialog through it.
     */
    public final DozeFragment fragment;

    public WipeBatteryStatsClickListener(DozeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The indeterminate dialog is kept on the fragment, and the task started below receives
        // that fragment.
        fragment.progressDialog = ProgressDialog.show(
                fragment.activity,
                fragment.getString(R.string.please_wait),
                fragment.getString(R.string.wiping_battery_stats),
                true
        );
        // The wipe runs off the UI thread. start() returns at once, so countClick runs before the
        // wipe finishes.
        new Thread(new BatteryStatsWipeTask(fragment, view)).start();
        // Counted on every click, whatever the wipe's outcome.
        fragment.countClick();
    }
}
