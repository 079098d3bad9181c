/*
 * Clears MainActivity's backPressedOnce flag when run, the same reset NoRootResetRunnable performs
 * for NoRoot.
 */
package app.listeners;

import com.ralrario.lsandroid.activities.MainActivity;

public final class ResetFlagRunnable implements Runnable {
    public final MainActivity activity;
    public ResetFlagRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.backPressedOnce = false;
    }
}
