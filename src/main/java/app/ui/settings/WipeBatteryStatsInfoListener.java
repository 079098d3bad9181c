/*
 * A long click on a DozeFragment's wipe control opens an info dialog with the wipe title and
 * explanation through AppUtils.showInfoDialog.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import app.util.AppUtils;

/**
 * A long press on the wipe control shows its explanation dialog.
 */
public final class WipeBatteryStatsInfoListener implements View.OnLongClickListener {
    /**
     * Supplies the activity the dialog is built on.
     */
    public final DozeFragment fragment;

    public WipeBatteryStatsInfoListener(DozeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        AppUtils.showInfoDialog(this.fragment.activity, R.string.wipe_battery_stats, R.string.wipe_battery_stats_explanation);
        // Consumes the long press, so releasing it does not also click (and wipe the stats).
        return true;
    }
}
