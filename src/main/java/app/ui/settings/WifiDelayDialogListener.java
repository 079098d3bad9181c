package app.ui.settings;

import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.ralrario.lsandroid.R;

import b.b.c.h_2.a_2;

// Click listener to open wifi repeat delay dialog.
public final class WifiDelayDialogListener implements View.OnClickListener {
    public final LnetOptimizerFragment fragment;

    public WifiDelayDialogListener(final LnetOptimizerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        LnetOptimizerFragment fragment = this.fragment;
        a_2 builder = new a_2(fragment.activity);
        EditText input = new EditText(fragment.activity);
        // Gravity 17 centers the text, and input type 2 is the number class, so only digits can be
        // typed.
        input.setGravity(17);
        // Prefilled with the current global value. getString returns null when the setting was
        // never set, which leaves the field empty.
        input.setText(Settings.Global.getString(fragment.activity.getContentResolver(), "wifi_networks_available_repeat_delay"));
        input.setInputType(2);
        builder.a.q = input;
        String buttonText = fragment.getString(R.string.ok);
        builder.d(buttonText, new WifiRepeatDelayDialogListener(fragment, input));
        buttonText = fragment.getString(R.string.cancel);
        builder.b(buttonText, CancelDialogListener3.INSTANCE);
        builder.e();
    }
}
