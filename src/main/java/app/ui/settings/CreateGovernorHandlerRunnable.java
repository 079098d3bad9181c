/*
 * Each run stores a new Handler in the fragment's coreStatusHandler field, replacing any handler
 * set earlier. Posting this runnable to a looper thread is how that thread's handler gets created.
 */
package app.ui.settings;

import android.os.Handler;

public final class CreateGovernorHandlerRunnable implements Runnable {
    public final GovernorTunerFragment fragment;

    public CreateGovernorHandlerRunnable(GovernorTunerFragment governorTunerFragment) {
        this.fragment = governorTunerFragment;
    }

    /**
     * new Handler() binds to the looper of the calling thread, so this must run on a thread that
     * has one, such as the main thread.
     */
    @Override
    public final void run() {
        this.fragment.coreStatusHandler = new Handler();
    }
}
