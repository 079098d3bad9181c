package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import app.util.AppUtils;

/**
 * A long press on the wipe control shows its explanation dialog.
 */
public final class WipeBatteryStatsListener implements View.OnLongClickListener {
    public final DozeFragment fragment;

    public WipeBatteryStatsListener(DozeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        AppUtils.showInfoDialog(this.fragment.activity, R.string.wipe_battery_stats, R.string.wipe_battery_stats_explanation);
        // Returning false leaves the long press unconsumed, so no haptic feedback is given and the
        // touch may still register as a click.
        return false;
    }
}
