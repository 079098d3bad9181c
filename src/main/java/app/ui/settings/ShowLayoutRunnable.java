package app.ui.settings;

import android.view.View;

/**
 * Shows the outer fragment's layout.
 */
public final class ShowLayoutRunnable
implements Runnable {

    public final OptimizeBatteryFragment.OptimizeBatteryTask listener;

    public ShowLayoutRunnable(OptimizeBatteryFragment.OptimizeBatteryTask listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Changes a view, so this must run on the main thread.
        listener.owner.wifiScanningLayout.setVisibility(View.VISIBLE);
    }
}
