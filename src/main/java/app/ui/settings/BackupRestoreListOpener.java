/*
 * Handles the click that opens the restore list. After checking both storage permissions it fills
 * a single-choice dialog with the .lspeed names in the fragment's backup directory and hands the
 * adapter to RestoreBackupDialogListener. With no directory or no entries it shows a snackbar
 * instead. Every click is counted on the fragment.
 */
package app.ui.settings;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

import com.google.android.material.snackbar.Snackbar;
import com.ralrario.lsandroid.R;

import app.ads.Paths;

public final class BackupRestoreListOpener implements View.OnClickListener {
    public final BackupFragment fragment;

    public BackupRestoreListOpener(BackupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        BackupFragment backupFragment = this.fragment;
        // Without both permissions no list opens and the fragment shows its denial snackbar.
        if (backupFragment.storageHelper.hasPermissions(backupFragment.activity, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // The list opens only when the backup directory exists and holds at least one entry;
            // otherwise a "none" snackbar is shown.
            if (backupFragment.settingsHelper.fileExists(String.valueOf(Paths.backupDir)) && backupFragment.backupDir.listFiles().length != 0) {
                // list gives bare names in no guaranteed order, so rows appear in file system
                // order.
                String[] backupFileList = backupFragment.backupDir.list();

                final ArrayAdapter arrayAdapter = new ArrayAdapter(backupFragment.activity, android.R.layout.select_dialog_singlechoice);

                for (String s : backupFileList) {
                    // Only .lspeed files are listed, with underscores shown as spaces. The restore
                    // listener gets these display names, not the raw file names.
                    if (s.endsWith(".lspeed")) {
                        arrayAdapter.add(s.replaceAll("_", " "));
                    }
                }

                final AlertDialog.Builder builder = new AlertDialog.Builder(backupFragment.activity);

                // Picking a row closes the list and calls the restore listener, which has the
                // adapter to look up the shown name.
                builder.setAdapter(arrayAdapter, new RestoreBackupDialogListener(backupFragment, arrayAdapter));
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
