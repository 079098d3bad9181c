package app.ui.settings;

import android.view.View;

/**
 * Makes the owner's GPS layout visible. It touches views, so it must run on the UI thread.
 */
public final class ShowMainViewRunnable implements Runnable {
    public final OptimizeBatteryFragment.OptimizeBatteryTask task;

    public ShowMainViewRunnable(OptimizeBatteryFragment.OptimizeBatteryTask optimizeBatteryTask) {
        this.task = optimizeBatteryTask;
    }

    @Override
    public final void run() {
        this.task.owner.gpsLayout.setVisibility(View.VISIBLE);
    }
}
