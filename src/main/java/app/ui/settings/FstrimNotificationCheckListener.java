/*
 * Stores the checkbox state under fstrim_scheduler_notification in the settings fragment's
 * preferences each time it changes. Nothing else reacts to the change here.
 */
package app.ui.settings;

import android.widget.CompoundButton;

import common.util.StringUtils;

public final class FstrimNotificationCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment fragment;

    public FstrimNotificationCheckListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        StringUtils.putBoolean(this.fragment.preferences, "fstrim_scheduler_notification", isChecked);
    }
}
