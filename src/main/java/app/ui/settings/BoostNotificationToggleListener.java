/*
 * Stores the switch's new checked state under the boost_scheduler_notification key in the settings
 * fragment's preferences on each change.
 */
package app.ui.settings;

import android.widget.CompoundButton;

import common.util.StringUtils;

// Toggles boost scheduler notification setting.
public final class BoostNotificationToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment fragment;

    public BoostNotificationToggleListener(final SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        StringUtils.putBoolean(fragment.preferences, "boost_scheduler_notification", isChecked);
    }
}
