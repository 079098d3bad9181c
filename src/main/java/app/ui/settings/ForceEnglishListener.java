/*
 * Saves the "force english" switch state into the settings fragment's preferences and recreates
 * the activity.
 */
package app.ui.settings;

import android.widget.CompoundButton;

import common.util.StringUtils;

public final class ForceEnglishListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment fragment;

    public ForceEnglishListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingsFragment appearanceFragment = fragment;
        StringUtils.putBoolean(appearanceFragment.preferences, "force_english", isChecked);
        // Recreating rebuilds the activity and its fragments after the flag is written, so the
        // screen is built again from scratch rather than only the switch changing.
        appearanceFragment.activity.recreate();
    }
}
