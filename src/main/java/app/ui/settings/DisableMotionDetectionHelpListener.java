/*
 * Opens the disable motion detection info dialog, with its title and text taken from string
 * resources, over the DozeFragment's activity when its view is clicked.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import app.util.AppUtils;

public final class DisableMotionDetectionHelpListener implements View.OnClickListener {
    public final DozeFragment fragment;

    public DisableMotionDetectionHelpListener(DozeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.showInfoDialog(fragment.activity, R.string.disable_motion_detection,
                R.string.disable_motion_detection_explanation);
    }
}
