package app.ui.settings;

import android.view.View;

public final class StartJunkCleanListener implements View.OnClickListener {
    public final CleanerFragment2 fragment;

    public StartJunkCleanListener(CleanerFragment2 cleanerFragment2) {
        this.fragment = cleanerFragment2;
    }

    /**
     * Builds a new JunkCleanTask on every click and starts it with no arguments.
     */
    @Override
    public final void onClick(View view) {
        this.fragment.new JunkCleanTask().execute(new Void[0]);
    }
}
