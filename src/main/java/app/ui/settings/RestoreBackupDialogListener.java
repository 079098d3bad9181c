/*
 * Handles a pick from the backup list dialog by opening a second dialog to confirm that backup.
 * The picked adapter item becomes the dialog's message. OK passes it to RestoreBackupListener
 * together with the fragment, and Cancel uses the shared BackupRestoreDismissListener instance.
 */
package app.ui.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.ralrario.lsandroid.R;

// Click listener to confirm restoring backup.
public final class RestoreBackupDialogListener implements DialogInterface.OnClickListener {
    public final BackupFragment fragment;
    public final ArrayAdapter adapter;

    public RestoreBackupDialogListener(final BackupFragment fragment, final ArrayAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the position of the tapped row, so the adapter must be the one that fills the
        // list dialog and must hold Strings, or the cast fails.
        String item = (String) adapter.getItem(which);
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
        builder.setMessage(item);
        String title = fragment.getString(R.string.restore_question);
        builder.setTitle(title);
        DialogInterface.OnClickListener restoreListener = new RestoreBackupListener(fragment, item);
        String buttonText = fragment.getString(R.string.ok);
        builder.setPositiveButton(buttonText, restoreListener);
        DialogInterface.OnClickListener cancelListener = BackupRestoreDismissListener.INSTANCE;
        buttonText = fragment.getString(R.string.cancel);
        builder.setNegativeButton(buttonText, cancelListener);
        builder.show();
    }
}
