/*
 * Handles OK on the dialog built by VisibleAppDialogOpener, moving the typed number into the
 * fragment's visibleAppInput and calling saveMinfree.
 */
package app.ui.settings;

import android.content.DialogInterface;
import android.widget.EditText;

// Dialog listener that applies the entered value and saves it.
public final class VisibleAppDialogListener implements DialogInterface.OnClickListener {
    public final AppListFragment fragment;
    /**
     * The same EditText the dialog shows, read only on OK.
     */
    public final EditText input;

    public VisibleAppDialogListener(final AppListFragment fragment, final EditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Blank or whitespace-only input leaves the field and the saved value untouched. Otherwise
        // the trimmed text is shown and saved. countClick runs in both cases.
        if (!input.getText().toString().trim().equals("")) {
            // Example: " 512 " becomes "512", and the field holds it before saveMinfree runs.
            fragment.visibleAppInput.setText(input.getText().toString().trim());
            fragment.saveMinfree();
        }

        fragment.countClick();
    }
}
