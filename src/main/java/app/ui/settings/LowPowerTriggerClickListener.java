package app.ui.settings;

import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.ralrario.lsandroid.R;

/**
 * Opens a dialog for editing the global low_power_trigger_level, prefilled with its current value,
 * or 15 when it is unset.
 */
public final class LowPowerTriggerClickListener implements View.OnClickListener {
    public final BatteryFragment fragment;

    public LowPowerTriggerClickListener(BatteryFragment batteryFragment) {
        this.fragment = batteryFragment;
    }

    @Override
    public final void onClick(View view) {
        BatteryFragment batteryFragment = this.fragment;
        b.b.c.h_2.a_2 builder = new b.b.c.h_2.a_2(batteryFragment.context);
        EditText editText = new EditText(batteryFragment.context);
        // 17 is Gravity.CENTER, and input type 2 is TYPE_CLASS_NUMBER, so only digits can be
        // typed.
        editText.setGravity(17);
        editText.setText(String.valueOf(Settings.Global.getInt(batteryFragment.context.getContentResolver(), "low_power_trigger_level", 15)));
        editText.setInputType(2);
        builder.a.q = editText;
        builder.d(batteryFragment.getString(R.string.ok), new LowPowerTriggerDialogListener(batteryFragment, editText, view));
        builder.b(batteryFragment.getString(R.string.cancel), CancelDialogListener8.instance);
        builder.e();
    }
}
