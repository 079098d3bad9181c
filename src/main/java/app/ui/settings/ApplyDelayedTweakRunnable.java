package app.ui.settings;

import android.view.View;

/**
 * Touches logScrollView, so it must run on the UI thread.
 */
public final class ApplyDelayedTweakRunnable implements Runnable {
    public final LogViewFragment owner;

    public ApplyDelayedTweakRunnable(LogViewFragment logsFragment) {
        this.owner = logsFragment;
    }

    @Override
    public final void run() {
        this.owner.logScrollView.fullScroll(View.FOCUS_DOWN);
    }
}
