/*
 * Holds an OptimizeBatteryTask and shows the screenTimeoutLayout of the task's owner.
 */
package app.ui.settings;

import android.view.View;

/**
 * Runnable that makes the owner's screen timeout layout visible when run.
 */
public final class ShowScreenTimeoutRunnable implements Runnable {
    public final OptimizeBatteryFragment.OptimizeBatteryTask holder;

    public ShowScreenTimeoutRunnable(OptimizeBatteryFragment.OptimizeBatteryTask task) {
        holder = task;
    }

    @Override
    public final void run() {
        // Changes a view, so it must run on the UI thread; owner and the layout are read only now.
        holder.owner.screenTimeoutLayout.setVisibility(View.VISIBLE);
    }
}
