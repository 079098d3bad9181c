/*
 * Handles the click that opens the list of backups to delete. After checking both storage
 * permissions it fills a single-choice dialog with the .lspeed names in the fragment's backup
 * directory and passes the adapter to DeleteItemClickListener. With no directory or no entries it
 * shows a snackbar instead. Every click is counted on the fragment.
 */
package app.ui.settings;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

import com.google.android.material.snackbar.Snackbar;
import com.ralrario.lsandroid.R;

import app.ads.Paths;

public final class BackupDeleteListOpener implements View.OnClickListener {
    public final BackupFragment fragment;

    public BackupDeleteListOpener(BackupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        BackupFragment backupFragment = this.fragment;
        // Both storage permissions must be held; otherwise the fragment shows its permission
        // snackbar and no list opens.
        if (backupFragment.storageHelper.hasPermissions(backupFragment.activity, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // The list opens only when the backup directory exists and holds at least one entry;
            // otherwise a "none" snackbar is shown.
            if (backupFragment.settingsHelper.fileExists(String.valueOf(Paths.backupDir)) && backupFragment.backupDir.listFiles().length != 0) {
                // list gives bare names, in no guaranteed order, so entries appear in whatever
                // order the file system returns them.
                String[] fileNames = backupFragment.backupDir.list();

                // The rows use the platform's single-choice layout, one radio-style row per name.
                final ArrayAdapter arrayAdapter = new ArrayAdapter(backupFragment.activity, android.R.layout.select_dialog_singlechoice);

                for (String s : fileNames) {
                    // Only .lspeed files are listed, with underscores shown as spaces, e.g.
                    // "my_backup.lspeed" becomes "my backup.lspeed". A directory with only other
                    // files opens an empty list.
                    if (s.endsWith(".lspeed")) {
                        arrayAdapter.add(s.replaceAll("_", " "));
                    }
                }

                final AlertDialog.Builder builder = new AlertDialog.Builder(backupFragment.activity);

                // The delete listener receives the adapter with the shown names, not fileNames;
                // picking a row closes the list and calls that listener.
                builder.setAdapter(arrayAdapter, new DeleteItemClickListener(backupFragment, arrayAdapter));
                builder.setTitle(R.string.backup_list);
                builder.show();
            } else {
                Snackbar.make(backupFragment.requireView(), backupFragment.getString(R.string.backup_none), Snackbar.LENGTH_SHORT).show();
            }
        } else {
            backupFragment.showPermissionDeniedSnackbar();
        }

        // Runs in every branch, including when permission is denied.
        backupFragment.countClick();
    }
}
