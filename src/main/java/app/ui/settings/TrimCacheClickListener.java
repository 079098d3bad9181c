/*
 * On click, copies the checked state of trimCacheCheck into the fragment's prefs under trim_cache;
 * apply() saves it asynchronously.
 */
package app.ui.settings;

import android.view.View;

public final class TrimCacheClickListener implements View.OnClickListener {
    public final TrimFragment fragment;

    public TrimCacheClickListener(TrimFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        fragment.prefs.edit().putBoolean("trim_cache", fragment.trimCacheCheck.isChecked()).apply();
    }
}
