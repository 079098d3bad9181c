/*
 * Opens the foreground-app edit dialog. Each click creates a new AlertDialog with its own
 * EditText. OK passes that EditText to ForegroundAppDialogListener, which updates and saves the
 * field; Cancel uses the shared ForegroundAppCancelListener and leaves the field as it was.
 */
package app.ui.settings;

import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.ralrario.lsandroid.R;

public final class ForegroundAppDialogOpener implements View.OnClickListener {
    public final AppListFragment fragment;

    public ForegroundAppDialogOpener(AppListFragment ramManagerFragment) {
        fragment = ramManagerFragment;
    }

    @Override
    public final void onClick(View v) {
        // The fragment's activity field is the context for both the builder and the EditText, so
        // it must be set when the button is clicked.
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
        EditText input = new EditText(fragment.activity);
        input.setGravity(Gravity.CENTER);
        // Prefilled from the fragment's current field value, trimmed, not read from system
        // settings.
        input.setText(fragment.foregroundAppInput.getText().toString().trim());
        // Plain number input brings up a digit keyboard without sign or decimal keys.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        builder.setView(input);
        // The listener gets this same EditText so it can read the value on confirm.
        builder.setPositiveButton(fragment.getString(R.string.ok), new ForegroundAppDialogListener(fragment, input));
        builder.setNegativeButton(fragment.getString(R.string.cancel), ForegroundAppCancelListener.instance);

        // Show alert dialog
        builder.show();
    }
}
