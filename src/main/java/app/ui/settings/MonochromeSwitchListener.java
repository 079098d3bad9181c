/*
 * Switches the monochrome display mode on or off from a switch, first asking for
 * WRITE_SECURE_SETTINGS if the app lacks it, then reporting the change and counting the click.
 */
package app.ui.settings;

import android.widget.CompoundButton;

import com.google.android.material.snackbar.Snackbar;
import com.ralrario.lsandroid.R;

public final class MonochromeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final MainTweaksFragment fragment;

    public MonochromeSwitchListener(MainTweaksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        MainTweaksFragment mainTweaksFragment = this.fragment;
        if (!mainTweaksFragment.permissionHelper.hasWriteSecureSettings(mainTweaksFragment.activity)) {
            mainTweaksFragment.permissionHelper.grantPermissions(true, "android.permission.WRITE_SECURE_SETTINGS");
        }
        if (isChecked) {
            // Checked passes 1 and unchecked passes 0 to setDaltonizerEnabled.
            mainTweaksFragment.tweakHelper.setDaltonizerEnabled(mainTweaksFragment.activity, 1);
            // The message is shown unless "show_toast" is set to false; a missing key counts as
            // true.
            if (mainTweaksFragment.appPreferences.getBoolean("show_toast", true)) {
                Snackbar.make(mainTweaksFragment.requireView(), mainTweaksFragment.getString(R.string.monochrome_activated), Snackbar.LENGTH_SHORT).show();
            }
        } else {
            mainTweaksFragment.tweakHelper.setDaltonizerEnabled(mainTweaksFragment.activity, 0);
            if (mainTweaksFragment.appPreferences.getBoolean("show_toast", true)) {
                Snackbar.make(mainTweaksFragment.requireView(), mainTweaksFragment.getString(R.string.monochrome_deactivated), Snackbar.LENGTH_SHORT).show();
            }
        }
        // Runs for both states, so every toggle is counted.
        mainTweaksFragment.countClick();
    }
}
