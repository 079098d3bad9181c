/*
 * Handles OK on an AppListFragment dialog: the value typed into the dialog's own EditText is
 * copied into hiddenAppInput and saved.
 */
package app.ui.settings;

import android.content.DialogInterface;
import android.widget.EditText;

public final class SaveHiddenAppDialogListener implements DialogInterface.OnClickListener {
    public final AppListFragment fragment;
    /**
     * The dialog's own field, read only when OK is pressed.
     */
    public final EditText editText;

    public SaveHiddenAppDialogListener(AppListFragment ramManagerFragment, EditText editText) {
        this.fragment = ramManagerFragment;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Local alias; all three calls below go to the same fragment.
        AppListFragment ramManagerFragment = this.fragment;
        // Blank or whitespace-only input writes nothing and skips saveMinfree. The trimmed text
        // reaches hiddenAppInput before saveMinfree runs, and countClick runs either way.
        if (!editText.getText().toString().trim().equals("")) {
            // Example: " 1024 " is written as "1024".
            ramManagerFragment.hiddenAppInput.setText(editText.getText().toString().trim());
            ramManagerFragment.saveMinfree();
        }
        ramManagerFragment.countClick();
    }
}
