/*
 * Asks for confirmation before the cache partition is cleaned: a dialog with an are-you-sure
 * message, whose yes button passes control to CacheCleanDialogListener for this fragment.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import androidx.appcompat.app.AlertDialog;

// Click listener to confirm cleaning cache partition.
public final class CleanCacheConfirmListener implements View.OnClickListener {
    public final CleanerFragment fragment;

    public CleanCacheConfirmListener(final CleanerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
        String message = fragment.getString(R.string.are_you_sure);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.yes, new CacheCleanDialogListener(fragment));
        // A null listener makes the no button simply close the dialog without doing anything else.
        builder.setNegativeButton(fragment.activity.getString(R.string.no), null);
        builder.show();
    }
}
