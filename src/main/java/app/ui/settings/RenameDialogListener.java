package app.ui.settings;

import android.view.View;
import android.widget.EditText;

import com.ralrario.lsandroid.R;

import b.b.c.h_2.a_2;

// Click listener to open a dialog for editing the value.
public final class RenameDialogListener implements View.OnClickListener {
    public final RamManagerFragment fragment;

    public RenameDialogListener(final RamManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        RamManagerFragment fragment = this.fragment;
        a_2 builder = new a_2(fragment.activity);
        EditText input = new EditText(fragment.activity);
        // Centered, digits-only input, prefilled with the current trimmed value.
        input.setGravity(17);
        input.setText(fragment.visibleAppInput.getText().toString().trim());
        input.setInputType(2);
        builder.a.q = input;
        String buttonText = fragment.getString(R.string.ok);
        // RenameConfirmListener reads this same EditText on OK, so the builder and the listener
        // must share one instance.
        builder.d(buttonText, new RenameConfirmListener(fragment, input));
        buttonText = fragment.getString(R.string.cancel);
        builder.b(buttonText, CancelDialogListener6.INSTANCE);
        builder.e();
    }
}
