/*
 * Clears the NoRoot activity's backPressedOnce flag when run, acting on the activity stored at
 * construction.
 */
package app.listeners;

import com.ralrario.lsandroid.activities.NoRoot;

public final class NoRootResetRunnable implements Runnable {
    public final NoRoot activity;
    public NoRootResetRunnable(NoRoot noRoot) {
        this.activity = noRoot;
    }

    @Override
    public final void run() {
        this.activity.backPressedOnce = false;
    }
}
