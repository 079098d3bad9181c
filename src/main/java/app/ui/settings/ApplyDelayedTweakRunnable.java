package app.ui.settings;

/**
 * Touches logScrollView, so it must run on the UI thread.
 */
public final class ApplyDelayedTweakRunnable implements Runnable {
    public final LogsFragment owner;

    public ApplyDelayedTweakRunnable(LogsFragment logsFragment) {
        this.owner = logsFragment;
    }

    @Override
    public final void run() {
        this.owner.logScrollView.q(130);
    }
}
