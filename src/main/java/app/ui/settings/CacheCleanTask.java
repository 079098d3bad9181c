/*
 * Background job that wipes the cache partition through the cleaner fragment's shell helper and
 * logs the result. It waits two seconds, runs rm, then writes a timestamped "Cache partition
 * cleaned" line followed by a divider line. Last it closes the fragment's progress dialog and
 * confirms with a snackbar. The fragment's progressDialog must already be set before this runs.
 */
package app.ui.settings;

import com.google.android.material.snackbar.Snackbar;
import com.ralrario.lsandroid.R;

import app.ads.Paths;
import common.util.StringUtils;

// Finish clearing cache and show snackbar message.
public final class CacheCleanTask implements Runnable {
    public final CleanerFragment fragment;

    public CacheCleanTask(final CleanerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.shell.sleepMillis(2000);
        fragment.shell.exec("rm -rf /cache/*", true, true);
        fragment.shell.writeToFile(Paths.mainLogFile, StringUtils.append(new StringBuilder(), fragment.shell.startTime, " Cache partition cleaned"), true, true, false);
        fragment.shell.writeToFile(Paths.mainLogFile, fragment.shell.startTime + fragment.shell.divider, true, true, false);
        fragment.progressDialog.dismiss();
        // Shown on the activity's content, which stays when the user has left this screen.
        Snackbar snackbar = Snackbar.make(fragment.activity.findViewById(android.R.id.content), fragment.activity.getString(R.string.cache_clear), Snackbar.LENGTH_SHORT);
        snackbar.show();
    }
}
