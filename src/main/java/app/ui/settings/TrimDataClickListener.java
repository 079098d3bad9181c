/*
 * Stores the trim-data checkbox state in the trim fragment's preferences on each click.
 */
package app.ui.settings;

import android.view.View;

public final class TrimDataClickListener implements View.OnClickListener {
    public final TrimFragment fragment;

    public TrimDataClickListener(TrimFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        TrimFragment trimFragment = this.fragment;
        // A checkbox toggles before its click listener runs, so isChecked here is already the new
        // state.
        trimFragment.prefs.edit().putBoolean("trim_data", trimFragment.trimDataCheck.isChecked()).apply();
    }
}
