package app.ui.settings;

import android.widget.CompoundButton;

import common.util.StringUtils;

public final class ShowAnimationsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment fragment;

    public ShowAnimationsCheckListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        SettingsFragment appearanceFragment = this.fragment;
        StringUtils.putBoolean(appearanceFragment.preferences, "show_animations", z);
        // The value is saved before recreate so that the rebuilt activity reads the new animation
        // setting.
        appearanceFragment.activity.recreate();
    }
}
