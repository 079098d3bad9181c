/*
 * Stores the trim-system checkbox state in the trim fragment's preferences on each click.
 */
package app.ui.settings;

import android.view.View;

public final class TrimSystemClickListener implements View.OnClickListener {
    public final TrimFragment fragment;

    public TrimSystemClickListener(TrimFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        TrimFragment trimFragment = this.fragment;
        // The checkbox has already toggled when this runs, so the saved value is the state the
        // user just chose.
        trimFragment.prefs.edit().putBoolean("trim_system", trimFragment.trimSystemCheck.isChecked()).apply();
    }
}
