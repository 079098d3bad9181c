/*
 * Each click builds a new dialog and a new EditText, so no state carries over from one dialog to
 * the next. Only the listener attached to OK can act on the typed value.
 */
package app.ui.settings;

import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.ralrario.lsandroid.R;

/**
 * Opens a number-only input dialog prefilled with the trimmed hidden-app text. OK passes the typed
 * text to SaveHiddenAppDialogListener.
 */
public final class ShowInputDialogClickListener implements View.OnClickListener {
    public final AppListFragment fragment;

    public ShowInputDialogClickListener(AppListFragment appListFragment) {
        this.fragment = appListFragment;
    }

    @Override
    public final void onClick(View view) {
        AppListFragment appListFragment = this.fragment;

        // Initialize dialog
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(appListFragment.activity);

        // Initialize edit text view
        final EditText input = new EditText(appListFragment.activity);
        input.setGravity(Gravity.CENTER);

        // Surrounding whitespace is removed, so " 42 " appears as "42". The text is set before the
        // number input type.
        input.setText(appListFragment.hiddenAppInput.getText().toString().trim());
        input.setInputType(InputType.TYPE_CLASS_NUMBER);

        alertDialogBuilder.setView(input);

        // Configure buttons
        alertDialogBuilder.setPositiveButton(appListFragment.getString(R.string.ok),
                new SaveHiddenAppDialogListener(appListFragment, input));
        // Cancel uses a single shared listener instance and does not receive the fragment.
        alertDialogBuilder.setNegativeButton(appListFragment.getString(R.string.cancel),
                HiddenAppCancelListener.INSTANCE);

        // Display dialog
        alertDialogBuilder.show();
    }
}
