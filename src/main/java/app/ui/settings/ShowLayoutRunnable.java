package app.ui.settings;

import android.view.View;

/**
 * Shows the outer fragment's layout.
 */
public final class ShowLayoutRunnable
implements Runnable {

    public final DialogFragment.OptimizeBatteryTask listener;

    public ShowLayoutRunnable(DialogFragment.OptimizeBatteryTask listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Changes a view, so this must run on the main thread.
        listener.dialogFragment.wifiScanningLayout.setVisibility(View.VISIBLE);
    }
}
