/*
 * Saves the switch state under the navbar_color preference key, then recreates the activity. The
 * save comes first so the value is stored before the activity is rebuilt.
 */
package app.ui.settings;

import android.widget.CompoundButton;

import common.util.StringUtils;

// Toggles the navigation bar color setting and recreates the activity.
public final class NavbarColorToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment fragment;

    public NavbarColorToggleListener(final SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        StringUtils.putBoolean(fragment.preferences, "navbar_color", isChecked);
        fragment.activity.recreate();
    }
}
