/*
 * Holds an OptimizeBatteryTask; running it makes the autoSyncLayout of the task's owner visible.
 */
package app.ui.settings;

import android.view.View;

// Shows the autoSyncLayout of the OptimizeBatteryFragment.
public final class ShowAutoSyncRunnable implements Runnable {

    /**
     * The layout is reached through holder.owner only at run time, so both must be set by then.
     */
    public final OptimizeBatteryFragment.OptimizeBatteryTask holder;

    public ShowAutoSyncRunnable(OptimizeBatteryFragment.OptimizeBatteryTask holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        // This changes view visibility, so it has to run on the UI thread.
        holder.owner.autoSyncLayout.setVisibility(View.VISIBLE);
    }
}
