/*
 * Deletes one backup file when the user confirms the dialog, then dismisses the dialog and always
 * shows the deleted snackbar. If that deletion emptied the fragment's backup directory, the
 * fragment reloads its backup date.
 */
package app.ui.settings;

import android.content.DialogInterface;

import com.google.android.material.snackbar.Snackbar;
import com.ralrario.lsandroid.R;

import app.ads.Paths;

import java.io.File;
import java.util.Objects;

public final class BackupDeleteListener implements DialogInterface.OnClickListener {
    public final BackupFragment fragment;
    public final String fileName;

    public BackupDeleteListener(BackupFragment fragment, String fileName) {
        this.fragment = fragment;
        this.fileName = fileName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Objects.requireNonNull(fragment);
        // Spaces in the given name become underscores, so a name "my backup" maps to the file
        // my_backup inside Paths.backupDir.
        File currentFile = new File(Paths.backupDir + "/" + (fileName != null ? fileName.replaceAll(" ", "_") : null));
        boolean deleted = currentFile.delete();

        // Reload once the last backup is gone
        if (deleted && fragment.backupDir.listFiles().length == 0)
            fragment.loadBackupDate();

        dialog.dismiss();
        Snackbar.make(fragment.requireView(), fragment.getString(R.string.backup_deleted), Snackbar.LENGTH_SHORT).show();
    }
}
