/*
 * Opens a dialog that asks for a backup name, but only once the fragment holds both
 * external-storage permissions; it creates the backup directory first. Without those permissions
 * it shows the fragment's permission-denied snackbar instead. The typed name reaches
 * BackupSettingsListener through the shared EditText, which that listener reads when OK is
 * pressed. countClick runs after either branch, so a denied click is counted too.
 */
package app.ui.settings;

import android.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.ralrario.lsandroid.R;

public final class BackupClickListener implements View.OnClickListener {
    public final BackupFragment fragment;

    public BackupClickListener(BackupFragment backupFragment) {
        this.fragment = backupFragment;
    }

    @Override
    public final void onClick(View view) {
        BackupFragment backupFragment = this.fragment;
        if (backupFragment.storageHelper.hasPermissions(backupFragment.context, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // Done before the dialog opens, so the directory call has already run by the time a
            // name can be confirmed.
            backupFragment.settingsHelper.makeDirs(backupFragment.backupDir);
            AlertDialog.Builder builder = new AlertDialog.Builder(backupFragment.context);
            builder.setTitle(backupFragment.getString(R.string.name_backup));
            EditText editText = new EditText(backupFragment.context);
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            builder.setView(editText);
            builder.setPositiveButton(backupFragment.getString(R.string.ok), new BackupSettingsListener(backupFragment, editText));
            builder.setNegativeButton(backupFragment.getString(R.string.no), BackupNameCancelListener.instance);
            builder.show();
        } else {
            backupFragment.showPermissionDeniedSnackbar();
        }
        backupFragment.countClick();
    }
}
