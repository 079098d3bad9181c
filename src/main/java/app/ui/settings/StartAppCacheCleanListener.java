/*
 * Starts the AppCacheCleanTask of a CleanerWorkFragment, an inner class created on that fragment
 * instance.
 */
package app.ui.settings;

import android.view.View;

public final class StartAppCacheCleanListener implements View.OnClickListener {
    /**
     * The outer instance of every task created in onClick.
     */
    public final CleanerWorkFragment fragment;

    public StartAppCacheCleanListener(CleanerWorkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        // A new AppCacheCleanTask is built on every click.
        fragment.new AppCacheCleanTask().execute();
    }
}
