/*
 * Saves show_animations to the settings preferences, then recreates the activity so the new value
 * takes effect at once. The value is saved first so that the recreated activity reads the new
 * setting.
 */
package app.ui.settings;

import android.widget.CompoundButton;

import common.util.StringUtils;

public final class ShowAnimationsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment fragment;

    public ShowAnimationsCheckListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        StringUtils.putBoolean(fragment.preferences, "show_animations", isChecked);
        fragment.activity.recreate();
    }
}
