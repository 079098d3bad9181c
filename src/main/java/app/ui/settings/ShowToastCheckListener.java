/*
 * Stores the checkbox state under show_toast in the settings fragment's preferences each time it
 * changes. Nothing else happens in this listener.
 */
package app.ui.settings;

import android.widget.CompoundButton;

import common.util.StringUtils;

public final class ShowToastCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment fragment;

    public ShowToastCheckListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        StringUtils.putBoolean(this.fragment.preferences, "show_toast", isChecked);
    }
}
