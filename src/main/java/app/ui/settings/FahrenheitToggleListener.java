/*
 * Saves the switch's checked state under the show_fahrenheit preference key each time it changes;
 * nothing on screen is updated here.
 */
package app.ui.settings;

import android.widget.CompoundButton;

import common.util.StringUtils;

// Toggles Fahrenheit setting in fragment.
public final class FahrenheitToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment fragment;

    public FahrenheitToggleListener(final SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        StringUtils.putBoolean(fragment.preferences, "show_fahrenheit", isChecked);
    }
}
