/*
 * Opens a dialog for editing the system battery saver trigger level, prefilled with the current
 * global low_power_trigger_level, or 15 when that setting is absent. Applying the entry is left to
 * LowPowerTriggerDialogListener, which receives both the EditText and the clicked view.
 */
package app.ui.settings;

import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.ralrario.lsandroid.R;

public final class LowPowerTriggerClickListener implements View.OnClickListener {
    public final DozeFragment fragment;

    public LowPowerTriggerClickListener(DozeFragment batteryFragment) {
        this.fragment = batteryFragment;
    }

    @Override
    public final void onClick(View view) {
        DozeFragment batteryFragment = this.fragment;
        AlertDialog.Builder builder = new AlertDialog.Builder(batteryFragment.context);
        EditText editText = new EditText(batteryFragment.context);
        // Only digits can be typed, and at most two, as a level is a percentage below 100 and must
        // fit an int.
        editText.setGravity(Gravity.CENTER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        // Settings.Global.getInt with a default returns 15 rather than throwing when the key is
        // unset.
        editText.setText(String.valueOf(Settings.Global.getInt(batteryFragment.context.getContentResolver(), "low_power_trigger_level", 15)));
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        builder.setView(editText);
        // The clicked view is passed on so the confirmation snackbar can be anchored to it.
        builder.setPositiveButton(batteryFragment.getString(R.string.ok), new LowPowerTriggerDialogListener(batteryFragment, editText, view));
        builder.setNegativeButton(batteryFragment.getString(R.string.cancel), LowPowerTriggerCancelListener.instance);
        builder.show();
    }
}
