/*
 * Opens the backup screen as a new BackupFragment when clicked; the fragment's host activity must
 * be a MainActivity, otherwise the cast throws.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.activities.MainActivity;

public final class OpenBackupListener implements View.OnClickListener {
    public final GeneralFragment fragment;

    public OpenBackupListener(GeneralFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ((MainActivity) this.fragment.getActivity()).showFragment(new BackupFragment(), true, false, null);
    }
}
