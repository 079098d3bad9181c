/*
 * Reaches the fragment through the task's owner field. Because it touches a View, it has to run on
 * the thread that created that view, normally the main thread.
 */
package app.ui.settings;

import android.view.View;

/**
 * Runnable that hides the owner's automatic brightness text and frees the space it took.
 */
public final class HideBrightnessAutoTextRunnable implements Runnable {
    public final OptimizeBatteryFragment.OptimizeBatteryTask holder;

    public HideBrightnessAutoTextRunnable(OptimizeBatteryFragment.OptimizeBatteryTask task) {
        holder = task;
    }

    @Override
    public final void run() {
        holder.owner.screenBrightnessAutoText.setVisibility(View.GONE);
    }
}
