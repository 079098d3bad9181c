package app.ui.settings;

import android.os.Handler;

public final class CreateHandlerRunnable2 implements Runnable {
    public final GovernorTunerFragment fragment;

    public CreateHandlerRunnable2(GovernorTunerFragment governorTunerFragment) {
        this.fragment = governorTunerFragment;
    }

    /**
     * new Handler() binds to the looper of the calling thread, so this must run on a thread that
     * has one, such as the main thread.
     */
    @Override
    public final void run() {
        GovernorTunerFragment governorTunerFragment = this.fragment;

        // Create handler
        governorTunerFragment.coreStatusHandler = new Handler();
    }
}
