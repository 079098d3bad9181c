/*
 * Persists the apply-on-boot switch: each toggle writes the new checked state under the
 * apply_on_boot key in the owning settings fragment's preferences.
 */
package app.ui.settings;

import android.widget.CompoundButton;

import common.util.StringUtils;

public final class ApplyOnBootCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment fragment;

    public ApplyOnBootCheckedListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        StringUtils.putBoolean(fragment.preferences, "apply_on_boot", checked);
    }
}
