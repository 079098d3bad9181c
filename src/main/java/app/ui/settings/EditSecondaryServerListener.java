/*
 * Edits the secondaryServerInput value. A fresh number-only EditText, prefilled with the trimmed
 * field text, goes into an AlertDialog. Its OK button hands that EditText to
 * SaveSecondaryDialogListener, and its Cancel button uses the shared
 * SecondaryServerCancelListener. The field itself changes only through the OK listener.
 */
package app.ui.settings;

import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.ralrario.lsandroid.R;

public final class EditSecondaryServerListener implements View.OnClickListener {
    public final AppListFragment fragment;

    public EditSecondaryServerListener(AppListFragment appListFragment) {
        this.fragment = appListFragment;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
        EditText editText = new EditText(fragment.activity);
        editText.setGravity(Gravity.CENTER);
        // The editor starts with the current secondary value, trimmed.
        editText.setText(fragment.secondaryServerInput.getText().toString().trim());
        // TYPE_CLASS_NUMBER with no sign or decimal flags offers only digits, so whole numbers of
        // zero or more are what can be typed.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        builder.setView(editText);
        // The listener receives the EditText itself, so it reads whatever was typed at the moment
        // OK is pressed.
        builder.setPositiveButton(fragment.getString(R.string.ok), new SaveSecondaryDialogListener(fragment, editText));
        builder.setNegativeButton(fragment.getString(R.string.cancel), SecondaryServerCancelListener.INSTANCE);
        builder.show();
    }
}
