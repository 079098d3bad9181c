/*
 * Shows a long toast with the no_busybox string on the activity held by the given initialization
 * task. Because Toast needs a thread with a Looper, this must run on the main thread.
 */
package app.listeners;

import android.app.Activity;
import android.widget.Toast;

import com.ralrario.lsandroid.R;
import com.ralrario.lsandroid.activities.SplashScreenActivity;

public final class BusyboxToastRunnable implements Runnable {
    public final SplashScreenActivity.InitializationTask owner;
    public BusyboxToastRunnable(SplashScreenActivity.InitializationTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Activity act = this.owner.activity;
        Toast.makeText(act, act.getString(R.string.no_busybox), Toast.LENGTH_LONG).show();
    }
}
