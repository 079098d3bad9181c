package app.ui.settings;

import android.content.Intent;
import android.widget.CompoundButton;

import com.ralrario.lsandroid.R;
import com.ralrario.lsandroid.services.DozeService;

/**
 * Switches aggressive doze on or off, and keeps the two dependent switches and DozeService in step
 * with it.
 */
public final class DozeCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final DozeFragment fragment;

    public DozeCheckedChangeListener(DozeFragment dozeFragment) {
        this.fragment = dozeFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // A boxed true leads each script row passed to runScripts; both branches build rows of the
        // same shape.
        Boolean trueValue = true;
        DozeFragment dozeFragment = this.fragment;
        if (isChecked) {
            // Create array containing script to be ran
            Object[][] scriptObject = {
                    {
                        trueValue, "aggressive_doze", "enabled", "aggressive_doze_enabled"
                    }
            };

            // Run scripts
            dozeFragment.runScripts(dozeFragment.getString(R.string.aggressive_doze_activated), scriptObject);

            // Enable Disable when charging and Disable motion detection
            dozeFragment.disableWhenChargingSwitch.setEnabled(true);
            // The dependent switches are usable only while aggressive doze is on. The service is
            // started only when it is not already running, so repeated toggling does not start it
            // twice.
            dozeFragment.disableMotionDetectionSwitch.setEnabled(true);

            // Start DozeService if not running yet
            dozeFragment.shellRunner.startServiceIfNotRunning(dozeFragment.activity, DozeService.class);
        } else {
            // Create array containing script to be ran
            Object[][] scriptObject = {
                    {
                        trueValue, "aggressive_doze", "disabled", "aggressive_doze_disabled"
                    }
            };

            // Run scripts
            dozeFragment.runScripts(dozeFragment.getString(R.string.aggressive_doze_deactivated), scriptObject);

            // Disable Disable when charging switch, clear it state and Disable motion detection switch, clear it state

            dozeFragment.disableWhenChargingSwitch.setChecked(false);

            // Unchecked before it is disabled, so switching doze off clears the option instead of
            // leaving it checked but greyed out.
            dozeFragment.disableWhenChargingSwitch.setEnabled(false);

            dozeFragment.disableMotionDetectionSwitch.setChecked(false);

            // Same for motion detection. The service is stopped only if it is running, and
            // countClick runs after either branch.
            dozeFragment.disableMotionDetectionSwitch.setEnabled(false);

            // Stop DozeService if is running
            if (dozeFragment.shellRunner.isServiceRunning(dozeFragment.activity, DozeService.class)) {
                // Create intent
                Intent intent = new Intent(dozeFragment.activity, DozeService.class);

                // Stop service
                dozeFragment.activity.stopService(intent);
            }
        }

        // Refresh values
        dozeFragment.countClick();
    }
}
