/*
 * Handles a pick from a list dialog of backup names by opening a second dialog that asks whether
 * to delete the picked backup. The picked name is shown as the message. The yes button gets a
 * BackupDeleteListener bound to this fragment and that name. The cancel button uses the shared
 * BackupDeleteDismissListener instance, so nothing is deleted unless yes is pressed.
 */
package app.ui.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.ralrario.lsandroid.R;

import java.util.Objects;

public final class DeleteItemClickListener implements DialogInterface.OnClickListener {
    public final BackupFragment fragment;
    public final ArrayAdapter adapter;

    public DeleteItemClickListener(BackupFragment backupFragment, ArrayAdapter arrayAdapter) {
        this.fragment = backupFragment;
        this.adapter = arrayAdapter;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int position) {
        BackupFragment backupFragment = this.fragment;
        ArrayAdapter arrayAdapter = this.adapter;
        // Throws a NullPointerException before any dialog is built if the listener was made
        // without a fragment.
        Objects.requireNonNull(backupFragment);
        // position is the one picked in the list dialog, so it must index this same adapter. The
        // item must be a String, or the cast throws.
        String name = (String) arrayAdapter.getItem(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(backupFragment.activity);
        builder.setMessage(name);
        builder.setTitle(backupFragment.getString(R.string.delete_question));
        builder.setPositiveButton(backupFragment.getString(R.string.yes), new BackupDeleteListener(backupFragment, name));
        builder.setNegativeButton(backupFragment.getString(R.string.cancel), BackupDeleteDismissListener.instance);
        builder.show();
    }
}
