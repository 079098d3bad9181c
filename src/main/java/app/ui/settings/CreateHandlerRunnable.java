/*
 * Gives the AppListFragment a new Handler. A no-argument Handler binds to the Looper of the thread
 * that runs it, so this must run on a thread that has one, such as the main thread.
 */
package app.ui.settings;

import android.os.Handler;

import java.util.Objects;

public final class CreateHandlerRunnable implements Runnable {
    public final AppListFragment fragment;

    public CreateHandlerRunnable(AppListFragment appsFragment) {
        this.fragment = appsFragment;
    }

    @Override
    public final void run() {
        AppListFragment appsFragment = this.fragment;
        Objects.requireNonNull(appsFragment);
        appsFragment.statsHandler = new Handler();
    }
}
