/*
 * Handles OK in the foreground-app number dialog, reading the EditText passed in by
 * ForegroundAppDialogOpener at the moment of the click. Then it updates the fragment's
 * foregroundAppInput, calls saveMinfree and calls countClick.
 */
package app.ui.settings;

import android.content.DialogInterface;
import android.widget.EditText;

public final class ForegroundAppDialogListener
        implements DialogInterface.OnClickListener {
    public final AppListFragment fragment;
    public final EditText input;
    public ForegroundAppDialogListener(AppListFragment fragment,
                                     EditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Blank or whitespace-only input is ignored. Otherwise the trimmed text is shown and
        // saved.
        if (!input.getText().toString().trim().equals("")) {
            // For example, " 42 " is shown as "42". The text is not parsed as a number here.
            fragment.foregroundAppInput.setText(input.getText().toString().trim());
            fragment.saveMinfree();
        }

        // The click is counted even when the input was ignored.
        fragment.countClick();
    }
}
