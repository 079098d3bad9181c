package app.ui.settings;

import android.view.View;
import android.widget.EditText;

import com.ralrario.lsandroid.R;

public final class EditValueDialogListener implements View.OnClickListener {
    public final RamManagerFragment fragment;

    public EditValueDialogListener(RamManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        b.b.c.h_2.a_2 builder = new b.b.c.h_2.a_2(this.fragment.activity);
        EditText editText = new EditText(this.fragment.activity);

        editText.setGravity(17);
        // The dialog is prefilled with the current emptyAppInput text, trimmed.
        String obj = this.fragment.emptyAppInput.getText().toString();
        editText.setText(obj.trim());
        // Input type 2 is TYPE_CLASS_NUMBER, so only digits are offered.
        editText.setInputType(2);

        builder.a.q = editText;
        // OK hands this field to SaveHostnameDialogListener; cancel uses a shared stateless
        // listener.
        builder.d(this.fragment.getString(R.string.ok), new SaveHostnameDialogListener(this.fragment, editText));
        builder.b(this.fragment.getString(R.string.cancel), CancelDialogListener2.instance);
        builder.e();
    }
}
