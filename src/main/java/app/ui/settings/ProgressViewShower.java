package app.ui.settings;

import android.view.View;

/**
 * Runnable that makes the owner's screen timeout layout visible when run.
 */
public final class ProgressViewShower implements Runnable {
    public final OptimizeBatteryFragment.OptimizeBatteryTask holder;

    public ProgressViewShower(OptimizeBatteryFragment.OptimizeBatteryTask task) {
        holder = task;
    }

    @Override
    public final void run() {
        holder.owner.screenTimeoutLayout.setVisibility(View.VISIBLE);
    }
}
