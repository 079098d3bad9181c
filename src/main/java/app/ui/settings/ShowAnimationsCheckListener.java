package app.ui.settings;

import android.widget.CompoundButton;

import app.common.StringUtils;

public final class ShowAnimationsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final AppearanceFragment fragment;

    public ShowAnimationsCheckListener(AppearanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        AppearanceFragment appearanceFragment = this.fragment;
        StringUtils.saveBoolean(appearanceFragment.preferences, "show_animations", z);
        // The value is saved before recreate so that the rebuilt activity reads the new animation
        // setting.
        appearanceFragment.activity.recreate();
    }
}
