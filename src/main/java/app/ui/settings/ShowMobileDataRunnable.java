/*
 * Holds an OptimizeBatteryTask; running it makes the mobileDataLayout of the task's owner visible.
 */
package app.ui.settings;

import android.view.View;

// Shows the mobileDataLayout of the OptimizeBatteryFragment.
public final class ShowMobileDataRunnable implements Runnable {

    /**
     * owner and mobileDataLayout are read only when run, so both must be set by then.
     */
    public final OptimizeBatteryFragment.OptimizeBatteryTask holder;

    public ShowMobileDataRunnable(OptimizeBatteryFragment.OptimizeBatteryTask holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        // This changes view visibility, so it has to run on the UI thread.
        holder.owner.mobileDataLayout.setVisibility(View.VISIBLE);
    }
}
