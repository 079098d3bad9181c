package app.ui.settings;

import android.widget.CompoundButton;

import app.helpers.StringUtils;

public final class ForceEnglishListener implements CompoundButton.OnCheckedChangeListener {
    public final AppearanceFragment fragment;

    public ForceEnglishListener(AppearanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppearanceFragment appearanceFragment = fragment;
        StringUtils.putBoolean(appearanceFragment.preferences, "force_english", isChecked);
        appearanceFragment.activity.recreate();
    }
}
