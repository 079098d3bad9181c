/*
 * Holds an OptimizeBatteryTask; running it makes the gpsLayout of the task's owner visible.
 */
package app.ui.settings;

import android.view.View;

/**
 * Makes the owner's GPS layout visible. It touches views, so it must run on the UI thread.
 */
public final class ShowGpsRunnable implements Runnable {
    /**
     * owner and gpsLayout are looked up only when run, so both must be set by then.
     */
    public final OptimizeBatteryFragment.OptimizeBatteryTask task;

    public ShowGpsRunnable(OptimizeBatteryFragment.OptimizeBatteryTask optimizeBatteryTask) {
        this.task = optimizeBatteryTask;
    }

    @Override
    public final void run() {
        this.task.owner.gpsLayout.setVisibility(View.VISIBLE);
    }
}
