/*
 * Scrolls a LogViewFragment's logScrollView to the bottom each time it is run.
 */
package app.ui.settings;

import android.view.View;

/**
 * Touches logScrollView, so it must run on the UI thread.
 */
public final class ScrollLogToEndRunnable implements Runnable {
    public final LogViewFragment owner;

    public ScrollLogToEndRunnable(LogViewFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void run() {
        // FOCUS_DOWN makes fullScroll go to the bottom, showing the last log lines.
        this.owner.logScrollView.fullScroll(View.FOCUS_DOWN);
    }
}
