/*
 * Saves the trim-persist checkbox state under trim_persist in the fragment's prefs on every click.
 * apply writes asynchronously.
 */
package app.ui.settings;

import android.view.View;

public final class TrimPersistListener implements View.OnClickListener {
    public final TrimFragment fragment;

    public TrimPersistListener(TrimFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.prefs.edit().putBoolean("trim_persist", fragment.trimPersistCheck.isChecked()).apply();
    }
}
