/*
 * Handles confirmation of the cache-partition clean: it shows a blocking progress dialog and runs
 * the clean on a new background thread, then shows an interstitial ad.
 */
package app.ui.settings;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.ralrario.lsandroid.R;

import app.ads.AdManager;

public final class CacheCleanDialogListener implements DialogInterface.OnClickListener {
    public final CleanerFragment fragment;

    public CacheCleanDialogListener(CleanerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        CleanerFragment cleanerFragment = this.fragment;
        // The dialog is stored in the fragment's field so the fragment holds a reference to it
        // while the thread runs; the true argument makes the progress indeterminate.
        cleanerFragment.progressDialog = ProgressDialog.show(cleanerFragment.activity, cleanerFragment.getString(R.string.please_wait), cleanerFragment.getString(R.string.cache_partition_cleaning), true);
        new Thread(new CacheCleanTask(cleanerFragment)).start();
        AdManager.interstitial.show();
    }
}
