/*
 * Handles the confirm button of the Dalvik cache dialog: shows an indeterminate progress dialog,
 * stores it in the cleaner fragment's progressDialog field, and starts ClearDalvikCacheRunnable on
 * a new thread.
 */
package app.ui.settings;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.ralrario.lsandroid.R;

// Listener for button to confirm clearing Dalvik cache.
public final class DalvikCacheClearListener implements DialogInterface.OnClickListener {
    public final CleanerFragment fragment;

    public DalvikCacheClearListener(final CleanerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CleanerFragment cleaner = fragment;
        // Assigned before the thread starts, so the field is already set when the runnable begins.
        cleaner.progressDialog = ProgressDialog.show(fragment.activity, fragment.getString(R.string.please_wait), cleaner.getString(R.string.dalvik_cache_cleaning), true);
        (new Thread(new ClearDalvikCacheRunnable(cleaner))).start();
    }
}
