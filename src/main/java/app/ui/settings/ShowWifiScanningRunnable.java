/*
 * Holds an OptimizeBatteryTask; running it makes the wifiScanningLayout of the task's owner
 * visible.
 */
package app.ui.settings;

import android.view.View;

/**
 * Shows the outer fragment's Wi-Fi scanning layout.
 */
public final class ShowWifiScanningRunnable
implements Runnable {

    /**
     * owner and wifiScanningLayout are read only when run, so both must be set by then.
     */
    public final OptimizeBatteryFragment.OptimizeBatteryTask task;

    public ShowWifiScanningRunnable(OptimizeBatteryFragment.OptimizeBatteryTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // Changes a view, so this must run on the main thread.
        task.owner.wifiScanningLayout.setVisibility(View.VISIBLE);
    }
}
