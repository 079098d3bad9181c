package app.ui.settings;

import android.view.View;
import android.widget.AdapterView;

import common.util.StringUtils;
import com.google.android.material.snackbar.Snackbar;
import com.ralrario.lsandroid.R;

/**
 * Applies the transition animation scale picked in a spinner. Positions 0 to 10 map in order to 0,
 * 0.1, 0.25, 0.5, 0.75, 1.0, 1.25, 1.5, 2.0, 5.0 and 10.0, so the spinner entries must keep that
 * order.
 */
public class TransitionAnimationSelectListener implements AdapterView.OnItemSelectedListener {
    /**
     * Source of the activity, helpers and preferences used below.
     */
    public final MainTweaksFragment fragment;

    public TransitionAnimationSelectListener(MainTweaksFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Android may also report a selection set from code, so each branch first compares the pick
     * with the current setting. When they already match, nothing is written, no snackbar is shown
     * and no refresh happens. The permission request does not wait for an answer; the read and the
     * write below run either way.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
        // Check if we have WRITE_SECURE_SETTINGS permission
        if (!fragment.permissionHelper.hasWriteSecureSettings(fragment.activity)) {
            // Request WRITE_SECURE_SETTINGS permission
            fragment.permissionHelper.grantPermissions(true, "android.permission.WRITE_SECURE_SETTINGS");
        }

        // String value, to compare it later
        String currentValue = fragment.tweakHelper.getTransitionAnimationScale(fragment.activity);

        // Execute commands according to switched position and current value
        if (pos == 0 && !"0".equals(currentValue)) {
            // Matching is by exact string, so a current value stored as "0.0" does not count as
            // "0" and the write is repeated. The snackbar appears only while "show_toast" is true,
            // which is also the default when that preference was never set. countClick runs
            // only after a write.
            fragment.tweakHelper.setTransitionAnimationScale(fragment.activity, "0");

            // Check if toast should be shown
            if (fragment.appPreferences.getBoolean("show_toast", true))
                // Show toast to user
                StringUtils.showSnackbar(fragment, R.string.transition_animation_scale_set, new Object[]{fragment.getString(R.string.animation_scale_0)},
                        view, Snackbar.LENGTH_SHORT);

            // Refresh values in UI
            fragment.countClick();
        } else if (pos == 1 && !"0.1".equals(currentValue)) {
            // The string written here must equal the one in the comparison above. Otherwise every
            // later pick of this entry writes the setting again.
            fragment.tweakHelper.setTransitionAnimationScale(fragment.activity, "0.1");

            // Check if toast should be shown
            if (fragment.appPreferences.getBoolean("show_toast", true))
                // Show toast to user
                StringUtils.showSnackbar(fragment, R.string.transition_animation_scale_set, new Object[]{fragment.getString(R.string.animation_scale_0_1)},
                        view, Snackbar.LENGTH_SHORT);

            // Refresh values in UI
            fragment.countClick();
        } else if (pos == 2 && !"0.25".equals(currentValue)) {
            // Each branch differs only in the value and its label resource; keep the two in step
            // when adding or changing entries.
            fragment.tweakHelper.setTransitionAnimationScale(fragment.activity, "0.25");

            // Check if toast should be shown
            if (fragment.appPreferences.getBoolean("show_toast", true))
                // Show toast to user
                StringUtils.showSnackbar(fragment, R.string.transition_animation_scale_set, new Object[]{fragment.getString(R.string.animation_scale_0_25)},
                        view, Snackbar.LENGTH_SHORT);

            // Refresh values in UI
            fragment.countClick();
        } else if (pos == 3 && !"0.5".equals(currentValue)) {
            fragment.tweakHelper.setTransitionAnimationScale(fragment.activity, "0.5");

            // Check if toast should be shown
            if (fragment.appPreferences.getBoolean("show_toast", true))
                // Show toast to user
                StringUtils.showSnackbar(fragment, R.string.transition_animation_scale_set, new Object[]{fragment.getString(R.string.animation_scale_0_5)},
                        view, Snackbar.LENGTH_SHORT);

            // Refresh values in UI
            fragment.countClick();
        } else if (pos == 4 && !"0.75".equals(currentValue)) {
            fragment.tweakHelper.setTransitionAnimationScale(fragment.activity, "0.75");

            // Check if toast should be shown
            if (fragment.appPreferences.getBoolean("show_toast", true))
                // Show toast to user
                StringUtils.showSnackbar(fragment, R.string.transition_animation_scale_set, new Object[]{fragment.getString(R.string.animation_scale_0_75)},
                        view, Snackbar.LENGTH_SHORT);

            // Refresh values in UI
            fragment.countClick();
        } else if (pos == 5 && !"1.0".equals(currentValue)) {
            fragment.tweakHelper.setTransitionAnimationScale(fragment.activity, "1.0");

            // Check if toast should be shown
            if (fragment.appPreferences.getBoolean("show_toast", true))
                // Show toast to user
                StringUtils.showSnackbar(fragment, R.string.transition_animation_scale_set, new Object[]{fragment.getString(R.string.animation_scale_1)},
                        view, Snackbar.LENGTH_SHORT);

            // Refresh values in UI
            fragment.countClick();
        } else if (pos == 6 && !"1.25".equals(currentValue)) {
            fragment.tweakHelper.setTransitionAnimationScale(fragment.activity, "1.25");

            // Check if toast should be shown
            if (fragment.appPreferences.getBoolean("show_toast", true))
                // Show toast to user
                StringUtils.showSnackbar(fragment, R.string.transition_animation_scale_set, new Object[]{fragment.getString(R.string.animation_scale_1_25)},
                        view, Snackbar.LENGTH_SHORT);

            // Refresh values in UI
            fragment.countClick();
        } else if (pos == 7 && !"1.5".equals(currentValue)) {
            fragment.tweakHelper.setTransitionAnimationScale(fragment.activity, "1.5");

            // Check if toast should be shown
            if (fragment.appPreferences.getBoolean("show_toast", true))
                // Show toast to user
                StringUtils.showSnackbar(fragment, R.string.transition_animation_scale_set, new Object[]{fragment.getString(R.string.animation_scale_1_5)},
                        view, Snackbar.LENGTH_SHORT);

            // Refresh values in UI
            fragment.countClick();
        } else if (pos == 8 && !"2.0".equals(currentValue)) {
            fragment.tweakHelper.setTransitionAnimationScale(fragment.activity, "2.0");

            // Check if toast should be shown
            if (fragment.appPreferences.getBoolean("show_toast", true))
                // Show toast to user
                StringUtils.showSnackbar(fragment, R.string.transition_animation_scale_set, new Object[]{fragment.getString(R.string.animation_scale_2)},
                        view, Snackbar.LENGTH_SHORT);

            // Refresh values in UI
            fragment.countClick();
        } else if (pos == 9 && !"5.0".equals(currentValue)) {
            fragment.tweakHelper.setTransitionAnimationScale(fragment.activity, "5.0");

            // Check if toast should be shown
            if (fragment.appPreferences.getBoolean("show_toast", true))
                // Show toast to user
                StringUtils.showSnackbar(fragment, R.string.transition_animation_scale_set, new Object[]{fragment.getString(R.string.animation_scale_5)},
                        view, Snackbar.LENGTH_SHORT);

            // Refresh values in UI
            fragment.countClick();
        } else if (pos == 10 && !"10.0".equals(currentValue)) {
            // Highest handled position. Any position above 10, or below 0, matches no branch and
            // changes nothing.
            fragment.tweakHelper.setTransitionAnimationScale(fragment.activity, "10.0");

            // Check if toast should be shown
            if (fragment.appPreferences.getBoolean("show_toast", true))
                // Show toast to user
                StringUtils.showSnackbar(fragment, R.string.transition_animation_scale_set, new Object[]{fragment.getString(R.string.animation_scale_10)},
                        view, Snackbar.LENGTH_SHORT);

            // Refresh values in UI
            fragment.countClick();
        }
    }

    /**
     * Clearing the selection leaves the current scale as it is.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {}
}
