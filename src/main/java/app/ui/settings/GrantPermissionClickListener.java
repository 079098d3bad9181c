/*
 * Click handler held by a BackupFragment. It calls requestStoragePermission, then builds a long
 * Snackbar with the grant string on the fragment's view and dismisses it immediately.
 */
package app.ui.settings;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.ralrario.lsandroid.R;

public final class GrantPermissionClickListener implements View.OnClickListener {
    public final BackupFragment fragment;

    public GrantPermissionClickListener(BackupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        fragment.requestStoragePermission();
        // requireView() throws IllegalStateException if the fragment has no view.
        Snackbar.make(fragment.requireView(), fragment.getString(R.string.grant), Snackbar.LENGTH_LONG).dismiss();
    }
}
