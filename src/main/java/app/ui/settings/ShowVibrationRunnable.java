/*
 * Holds an OptimizeBatteryTask; running it makes the vibrationLayout of the task's owner visible.
 */
package app.ui.settings;

import android.view.View;

/**
 * Makes the owner's vibration layout visible. It touches views, so it must run on the UI thread.
 */
public final class ShowVibrationRunnable implements Runnable {
    /**
     * owner and vibrationLayout are looked up only when run, so both must be set by then.
     */
    public final OptimizeBatteryFragment.OptimizeBatteryTask task;

    public ShowVibrationRunnable(OptimizeBatteryFragment.OptimizeBatteryTask optimizeBatteryTask) {
        this.task = optimizeBatteryTask;
    }

    @Override
    public final void run() {
        this.task.owner.vibrationLayout.setVisibility(View.VISIBLE);
    }
}
