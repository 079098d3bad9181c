package app.ui.settings;

import android.os.Handler;

import app.ads.ScriptActivity;

/**
 * new Handler() binds to the calling thread's Looper, so this must run on a thread that has one.
 */
public final class HandlerSetupRunnable implements Runnable {
    public final DashboardFragment activity;

    public HandlerSetupRunnable(DashboardFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ScriptActivity scriptActivity = this.activity;
        scriptActivity.handler = new Handler();
    }
}
