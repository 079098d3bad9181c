/*
 * On click, sets the system setting haptic_feedback_enabled to "0" if the fragment's permission
 * helper allows writing settings, logs the change, and then hides the fragment's vibration row.
 */
package app.ui.settings;

import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.ralrario.lsandroid.R;

import app.ads.DeviceUtils;
import app.ads.Paths;
import common.util.StringUtils;

public final class HapticFeedbackListener implements View.OnClickListener {
    public final OptimizeBatteryFragment fragment;

    public HapticFeedbackListener(OptimizeBatteryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Without write permission nothing is written or logged, yet the vibration row below is
        // still hidden.
        if (fragment.permissionHelper.canWriteSettings(fragment.activity)) {
            DeviceUtils systemHelper = fragment.systemHelper;
            Context context = fragment.activity;
            try {
                Settings.System.putString(context.getContentResolver(), "haptic_feedback_enabled", "0");
                systemHelper.writeToFile(Paths.mainLogFile, systemHelper.startTime + " Haptic feedback 0", true, true, false);
            } catch (SecurityException securityException) {
                Toast.makeText(context, R.string.fatal_exception, Toast.LENGTH_SHORT).show();
                systemHelper.writeToFile(Paths.mainLogFile, StringUtils.append(new StringBuilder(), systemHelper.startTime, " Permission denial: writing to settings requires:android.permission.WRITE_SECURE_SETTINGS "), true, true, false);
            }
        }

        fragment.vibrationLayout.setVisibility(View.GONE);
    }
}
