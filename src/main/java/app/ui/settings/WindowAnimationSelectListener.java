/*
 * Applies the window animation scale picked in a spinner on a MainTweaksFragment. It first
 * requests WRITE_SECURE_SETTINGS if the permission helper reports it missing, then reads the
 * current scale as text and maps the selected position to a scale string. If the scale differs, it
 * writes the new value through tweakHelper, shows a snackbar when show_toast allows, and calls
 * countClick. The current scale and the preferences are re-read on every selection.
 */
package app.ui.settings;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.material.snackbar.Snackbar;
import com.ralrario.lsandroid.R;

import common.util.StringUtils;

public class WindowAnimationSelectListener implements AdapterView.OnItemSelectedListener {
    public final MainTweaksFragment fragment;

    public WindowAnimationSelectListener(MainTweaksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The request is made when the permission is missing, and the method then continues to
        // read and write the scale in the same call whatever the outcome.
        if (!fragment.permissionHelper.hasWriteSecureSettings(fragment.activity)) {
            fragment.permissionHelper.grantPermissions(true, "android.permission.WRITE_SECURE_SETTINGS");
        }
        // Each branch compares the current scale by exact text. A stored "1" does not equal "1.0",
        // so selecting position 5 would still write "1.0".
        String animationScale = fragment.tweakHelper.getWindowAnimationScale(fragment.activity);
        // Positions 0 to 10 map in order to 0, 0.1, 0.25, 0.5, 0.75, 1.0, 1.25, 1.5, 2.0, 5.0 and
        // 10.0, and any other position does nothing. Every branch takes the same three steps, so a
        // spinner entry added here needs a branch in the same position.
        if (position == 0) {
            // A Spinner also reports its initial selection after layout. When the stored scale
            // already matches, this check skips the write, the snackbar and countClick.
            if (!"0".equals(animationScale)) {
                fragment.tweakHelper.setWindowAnimationScale(fragment.activity, "0");
                // show_toast defaults to true, so the snackbar appears unless the preference is
                // saved as false. The chosen label is passed as the format argument of
                // window_animation_scale_set.
                if (fragment.appPreferences.getBoolean("show_toast", true)) StringUtils.showSnackbar(fragment, R.string.window_animation_scale_set, new Object[]{fragment.getString(R.string.animation_scale_0)}, view, Snackbar.LENGTH_SHORT);
                // countClick runs only after an actual change, never when the selection matches
                // the stored scale.
                fragment.countClick();
            }
        } else if (position == 1) {
            if (!"0.1".equals(animationScale)) {
                fragment.tweakHelper.setWindowAnimationScale(fragment.activity, "0.1");
                if (fragment.appPreferences.getBoolean("show_toast", true)) StringUtils.showSnackbar(fragment, R.string.window_animation_scale_set, new Object[]{fragment.getString(R.string.animation_scale_0_1)}, view, Snackbar.LENGTH_SHORT);
                fragment.countClick();
            }
        } else if (position == 2) {
            if (!"0.25".equals(animationScale)) {
                fragment.tweakHelper.setWindowAnimationScale(fragment.activity, "0.25");
                if (fragment.appPreferences.getBoolean("show_toast", true)) StringUtils.showSnackbar(fragment, R.string.window_animation_scale_set, new Object[]{fragment.getString(R.string.animation_scale_0_25)}, view, Snackbar.LENGTH_SHORT);
                fragment.countClick();
            }
        } else if (position == 3) {
            if (!"0.5".equals(animationScale)) {
                fragment.tweakHelper.setWindowAnimationScale(fragment.activity, "0.5");
                if (fragment.appPreferences.getBoolean("show_toast", true)) StringUtils.showSnackbar(fragment, R.string.window_animation_scale_set, new Object[]{fragment.getString(R.string.animation_scale_0_5)}, view, Snackbar.LENGTH_SHORT);
                fragment.countClick();
            }
        } else if (position == 4) {
            if (!"0.75".equals(animationScale)) {
                fragment.tweakHelper.setWindowAnimationScale(fragment.activity, "0.75");
                if (fragment.appPreferences.getBoolean("show_toast", true)) StringUtils.showSnackbar(fragment, R.string.window_animation_scale_set, new Object[]{fragment.getString(R.string.animation_scale_0_75)}, view, Snackbar.LENGTH_SHORT);
                fragment.countClick();
            }
        } else if (position == 5) {
            // Position 5 writes "1.0", the platform's default animation scale.
            if (!"1.0".equals(animationScale)) {
                fragment.tweakHelper.setWindowAnimationScale(fragment.activity, "1.0");
                if (fragment.appPreferences.getBoolean("show_toast", true)) StringUtils.showSnackbar(fragment, R.string.window_animation_scale_set, new Object[]{fragment.getString(R.string.animation_scale_1)}, view, Snackbar.LENGTH_SHORT);
                fragment.countClick();
            }
        } else if (position == 6) {
            if (!"1.25".equals(animationScale)) {
                fragment.tweakHelper.setWindowAnimationScale(fragment.activity, "1.25");
                if (fragment.appPreferences.getBoolean("show_toast", true)) StringUtils.showSnackbar(fragment, R.string.window_animation_scale_set, new Object[]{fragment.getString(R.string.animation_scale_1_25)}, view, Snackbar.LENGTH_SHORT);
                fragment.countClick();
            }
        } else if (position == 7) {
            if (!"1.5".equals(animationScale)) {
                fragment.tweakHelper.setWindowAnimationScale(fragment.activity, "1.5");
                if (fragment.appPreferences.getBoolean("show_toast", true)) StringUtils.showSnackbar(fragment, R.string.window_animation_scale_set, new Object[]{fragment.getString(R.string.animation_scale_1_5)}, view, Snackbar.LENGTH_SHORT);
                fragment.countClick();
            }
        } else if (position == 8) {
            if (!"2.0".equals(animationScale)) {
                fragment.tweakHelper.setWindowAnimationScale(fragment.activity, "2.0");
                if (fragment.appPreferences.getBoolean("show_toast", true)) StringUtils.showSnackbar(fragment, R.string.window_animation_scale_set, new Object[]{fragment.getString(R.string.animation_scale_2)}, view, Snackbar.LENGTH_SHORT);
                fragment.countClick();
            }
        } else if (position == 9) {
            // Positions 9 and 10 write 5.0 and 10.0, which make window animations five and ten
            // times as long as at 1.0.
            if (!"5.0".equals(animationScale)) {
                fragment.tweakHelper.setWindowAnimationScale(fragment.activity, "5.0");
                if (fragment.appPreferences.getBoolean("show_toast", true)) StringUtils.showSnackbar(fragment, R.string.window_animation_scale_set, new Object[]{fragment.getString(R.string.animation_scale_5)}, view, Snackbar.LENGTH_SHORT);
                fragment.countClick();
            }
        } else if (position == 10) {
            if (!"10.0".equals(animationScale)) {
                fragment.tweakHelper.setWindowAnimationScale(fragment.activity, "10.0");
                if (fragment.appPreferences.getBoolean("show_toast", true)) StringUtils.showSnackbar(fragment, R.string.window_animation_scale_set, new Object[]{fragment.getString(R.string.animation_scale_10)}, view, Snackbar.LENGTH_SHORT);
                fragment.countClick();
            }
        }
    }

    /**
     * The scale stays as it is when the spinner loses its selection.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Nothing to do here
    }
}
