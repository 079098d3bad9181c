/*
 * Checked-change listener for a DozeFragment switch. In either direction it asks the fragment to
 * run the enabled or disabled motion-detection script entry with a matching message, then counts
 * the click.
 */
package app.ui.settings;

import android.widget.CompoundButton;

import com.ralrario.lsandroid.R;

public final class MotionDetectionCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final DozeFragment owner;

    public MotionDetectionCheckListener(DozeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        DozeFragment fragment = this.owner;

        if (isChecked) {
            // Each inner array is one script entry, and its four values are passed to runScripts
            // as given; only the third and fourth values differ between the two branches.
            fragment.runScripts(fragment.getString(R.string.disable_motion_detection_activated), new Object[][]{new Object[]{true, "disable_motion_detection", "enabled", "disable_motion_detection_enabled"}});
            // Only switching on checks write-settings permission and shows the fragment's dialog
            // if it is missing; the script has already been requested by then.
            if (!fragment.helper.canWriteSettings(fragment.activity)) {
                fragment.showWriteSettingsDialog();
            }
        } else {
            fragment.runScripts(fragment.getString(R.string.disable_motion_detection_deactivated), new Object[][]{new Object[]{true, "disable_motion_detection", "disabled", "disable_motion_detection_disabled"}});
        }

        // Counted in both directions of the switch.
        fragment.countClick();
    }
}
