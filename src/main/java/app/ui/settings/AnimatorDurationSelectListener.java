package app.ui.settings;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.material.snackbar.Snackbar;

import common.util.StringUtils;
import com.ralrario.lsandroid.R;

public class AnimatorDurationSelectListener implements AdapterView.OnItemSelectedListener {
    public final MainTweaksFragment fragment;

    public AnimatorDurationSelectListener(MainTweaksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
        // Check if we have WRITE_SECURE_SETTINGS permission
        if (!fragment.permissionHelper.hasWriteSecureSettings(fragment.activity)) {
            // Request WRITE_SECURE_SETTINGS permission
            fragment.permissionHelper.grantPermissions(true, "android.permission.WRITE_SECURE_SETTINGS");
        }

        // String value, to compare it later
        String currentValue = fragment.tweakHelper.getAnimatorDurationScale(fragment.activity);

        // Execute commands according to switched position and current value
        if (pos == 0 && !"0".equals(currentValue)) {
            fragment.tweakHelper.setAnimatorDurationScale(fragment.activity, "0");

            // Check if toast should be shown
            if (fragment.appPreferences.getBoolean("show_toast", true))
                // Show toast to user
                StringUtils.showSnackbar(fragment, R.string.animator_duration_scale_set, new Object[]{fragment.getString(R.string.animation_scale_0)},
                        view, Snackbar.LENGTH_SHORT);

            // Refresh values in UI
            fragment.countClick();
        } else if (pos == 1 && !"0.1".equals(currentValue)) {
            fragment.tweakHelper.setAnimatorDurationScale(fragment.activity, "0.1");

            // Check if toast should be shown
            if (fragment.appPreferences.getBoolean("show_toast", true))
                // Show toast to user
                StringUtils.showSnackbar(fragment, R.string.animator_duration_scale_set, new Object[]{fragment.getString(R.string.animation_scale_0_1)},
                        view, Snackbar.LENGTH_SHORT);

            // Refresh values in UI
            fragment.countClick();
        } else if (pos == 2 && !"0.25".equals(currentValue)) {
            fragment.tweakHelper.setAnimatorDurationScale(fragment.activity, "0.25");

            // Check if toast should be shown
            if (fragment.appPreferences.getBoolean("show_toast", true))
                // Show toast to user
                StringUtils.showSnackbar(fragment, R.string.animator_duration_scale_set, new Object[]{fragment.getString(R.string.animation_scale_0_25)},
                        view, Snackbar.LENGTH_SHORT);

            // Refresh values in UI
            fragment.countClick();
        } else if (pos == 3 && !"0.5".equals(currentValue)) {
            fragment.tweakHelper.setAnimatorDurationScale(fragment.activity, "0.5");

            // Check if toast should be shown
            if (fragment.appPreferences.getBoolean("show_toast", true))
                // Show toast to user
                StringUtils.showSnackbar(fragment, R.string.animator_duration_scale_set, new Object[]{fragment.getString(R.string.animation_scale_0_5)},
                        view, Snackbar.LENGTH_SHORT);

            // Refresh values in UI
            fragment.countClick();
        } else if (pos == 4 && !"0.75".equals(currentValue)) {
            fragment.tweakHelper.setAnimatorDurationScale(fragment.activity, "0.75");

            // Check if toast should be shown
            if (fragment.appPreferences.getBoolean("show_toast", true))
                // Show toast to user
                StringUtils.showSnackbar(fragment, R.string.animator_duration_scale_set, new Object[]{fragment.getString(R.string.animation_scale_0_75)},
                        view, Snackbar.LENGTH_SHORT);

            // Refresh values in UI
            fragment.countClick();
        } else if (pos == 5 && !"1.0".equals(currentValue)) {
            fragment.tweakHelper.setAnimatorDurationScale(fragment.activity, "1.0");

            // Check if toast should be shown
            if (fragment.appPreferences.getBoolean("show_toast", true))
                // Show toast to user
                StringUtils.showSnackbar(fragment, R.string.animator_duration_scale_set, new Object[]{fragment.getString(R.string.animation_scale_1)},
                        view, Snackbar.LENGTH_SHORT);

            // Refresh values in UI
            fragment.countClick();
        } else if (pos == 6 && !"1.25".equals(currentValue)) {
            fragment.tweakHelper.setAnimatorDurationScale(fragment.activity, "1.25");

            // Check if toast should be shown
            if (fragment.appPreferences.getBoolean("show_toast", true))
                // Show toast to user
                StringUtils.showSnackbar(fragment, R.string.animator_duration_scale_set, new Object[]{fragment.getString(R.string.animation_scale_1_25)},
                        view, Snackbar.LENGTH_SHORT);

            // Refresh values in UI
            fragment.countClick();
        } else if (pos == 7 && !"1.5".equals(currentValue)) {
            fragment.tweakHelper.setAnimatorDurationScale(fragment.activity, "1.5");

            // Check if toast should be shown
            if (fragment.appPreferences.getBoolean("show_toast", true))
                // Show toast to user
                StringUtils.showSnackbar(fragment, R.string.animator_duration_scale_set, new Object[]{fragment.getString(R.string.animation_scale_1_5)},
                        view, Snackbar.LENGTH_SHORT);

            // Refresh values in UI
            fragment.countClick();
        } else if (pos == 8 && !"2.0".equals(currentValue)) {
            fragment.tweakHelper.setAnimatorDurationScale(fragment.activity, "2.0");

            // Check if toast should be shown
            if (fragment.appPreferences.getBoolean("show_toast", true))
                // Show toast to user
                StringUtils.showSnackbar(fragment, R.string.animator_duration_scale_set, new Object[]{fragment.getString(R.string.animation_scale_2)},
                        view, Snackbar.LENGTH_SHORT);

            // Refresh values in UI
            fragment.countClick();
        } else if (pos == 9 && !"5.0".equals(currentValue)) {
            fragment.tweakHelper.setAnimatorDurationScale(fragment.activity, "5.0");

            // Check if toast should be shown
            if (fragment.appPreferences.getBoolean("show_toast", true))
                // Show toast to user
                StringUtils.showSnackbar(fragment, R.string.animator_duration_scale_set, new Object[]{fragment.getString(R.string.animation_scale_5)},
                        view, Snackbar.LENGTH_SHORT);

            // Refresh values in UI
            fragment.countClick();
        } else if (pos == 10 && !"10.0".equals(currentValue)) {
            fragment.tweakHelper.setAnimatorDurationScale(fragment.activity, "10.0");

            // Check if toast should be shown
            if (fragment.appPreferences.getBoolean("show_toast", true))
                // Show toast to user
                StringUtils.showSnackbar(fragment, R.string.animator_duration_scale_set, new Object[]{fragment.getString(R.string.animation_scale_10)},
                        view, Snackbar.LENGTH_SHORT);

            // Refresh values in UI
            fragment.countClick();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {}
}
