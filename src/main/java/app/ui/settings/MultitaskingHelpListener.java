package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import common.util.AppUtils;

/**
 * Tapping the help control opens the explanation dialog for disabling multitasking limitations.
 */
public final class MultitaskingHelpListener implements View.OnClickListener {
    public final RamManagerFragment fragment;

    public MultitaskingHelpListener(RamManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.showExplanationDialog(this.fragment.activity, R.string.disable_multitasking_limitations, R.string.disable_multitasking_limitations_explanation);
    }
}
