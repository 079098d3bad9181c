/*
 * Opens a numeric input dialog for the fragment's emptyAppInput value. Each click builds a new
 * dialog and EditText, prefilled from the field, and hands that EditText to
 * SaveEmptyAppDialogListener for OK. Cancel uses the shared EmptyAppCancelListener, and nothing is
 * written until OK is pressed.
 */
package app.ui.settings;

import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.ralrario.lsandroid.R;

public final class EditEmptyAppListener implements View.OnClickListener {
    public final AppListFragment fragment;

    public EditEmptyAppListener(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.activity);
        // The fragment's activity field is the context for both the builder and the EditText, so
        // it must be set before the button is clicked.
        EditText editText = new EditText(this.fragment.activity);

        editText.setGravity(Gravity.CENTER);
        // The dialog is prefilled with the current emptyAppInput text, trimmed.
        editText.setText(this.fragment.emptyAppInput.getText().toString().trim());
        // Only digits are offered.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);

        builder.setView(editText);
        // OK hands this field to SaveEmptyAppDialogListener; cancel uses a shared stateless
        // listener.
        builder.setPositiveButton(this.fragment.getString(R.string.ok), new SaveEmptyAppDialogListener(this.fragment, editText));
        builder.setNegativeButton(this.fragment.getString(R.string.cancel), EmptyAppCancelListener.instance);
        builder.show();
    }
}
