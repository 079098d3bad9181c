package app.ui.settings;

import android.widget.CompoundButton;

import app.common.StringUtils;

public final class ShowToastCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final AppearanceFragment fragment;

    public ShowToastCheckListener(AppearanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Saved under "show_toast", the same key NetBuffersSelectedListener checks before showing
        // its snackbar.
        StringUtils.saveBoolean(this.fragment.preferences, "show_toast", z);
    }
}
