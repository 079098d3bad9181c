package app.ui.settings;

import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.ralrario.lsandroid.R;

public final class WifiDialogOpener implements View.OnClickListener {
    public final RamManagerFragment fragment;

    public WifiDialogOpener(RamManagerFragment ramManagerFragment) {
        fragment = ramManagerFragment;
    }

    @Override
    public final void onClick(View v) {
        b.b.c.h_2.a_2 builder = new b.b.c.h_2.a_2(fragment.activity);
        EditText inputLayout = new EditText(fragment.activity);
        inputLayout.setGravity(Gravity.CENTER);
        // Prefilled from the fragment's current field value, trimmed, not read from system
        // settings.
        inputLayout.setText(fragment.foregroundAppInput.getText().toString().trim());
        // Plain number input brings up a digit keyboard without sign or decimal keys.
        inputLayout.setInputType(InputType.TYPE_CLASS_NUMBER);
        builder.a.q = inputLayout;
        // The listener gets this same EditText so it can read the value on confirm.
        builder.d(fragment.getString(R.string.ok), new TextInputConfirmListener2(fragment, inputLayout));
        builder.b(fragment.getString(R.string.cancel), CancelClickListener.instance);

        // Show alert dialog
        builder.e();
    }
}
