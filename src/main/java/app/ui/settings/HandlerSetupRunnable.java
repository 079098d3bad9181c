/*
 * Gives the dashboard fragment a new Handler bound to the Looper of whichever thread runs this
 * runnable.
 */
package app.ui.settings;

import android.os.Handler;

public final class HandlerSetupRunnable implements Runnable {
    public final DashboardFragment fragment;

    public HandlerSetupRunnable(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.handler = new Handler();
    }
}
