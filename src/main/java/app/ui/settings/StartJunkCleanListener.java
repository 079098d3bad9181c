/*
 * Starts a new JunkCleanTask, an inner class of CleanerWorkFragment bound to the given fragment.
 */
package app.ui.settings;

import android.view.View;

public final class StartJunkCleanListener implements View.OnClickListener {
    /**
     * The outer instance of every task this listener starts.
     */
    public final CleanerWorkFragment fragment;

    public StartJunkCleanListener(CleanerWorkFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Builds a new JunkCleanTask on every click and starts it with no arguments.
     */
    @Override
    public final void onClick(View view) {
        this.fragment.new JunkCleanTask().execute(new Void[0]);
    }
}
