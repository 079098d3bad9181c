package app.ui.settings;

import com.google.android.material.snackbar.Snackbar;
import com.ralrario.lsandroid.R;

import app.ads.Paths;
import shared.util.StringUtils;

// Finish clearing cache and show snackbar message.
public final class CacheCleanTask implements Runnable {
    public final CleanerFragment fragment;

    public CacheCleanTask(final CleanerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        final CleanerFragment fragment = this.fragment;
        // Pauses two seconds before deleting anything.
        fragment.deviceUtils.sleepMillis(2000);
        // Removes the contents of /cache but not the directory itself.
        fragment.deviceUtils.exec("rm -rf /cache/*", true, true);
        fragment.deviceUtils.writeToFile(Paths.logFile, StringUtils.buildString(new StringBuilder(), fragment.deviceUtils.startTime, " Cache partition cleaned"), true, true, false);
        // The second log line, the start time followed by the divider, closes this entry.
        fragment.deviceUtils.writeToFile(Paths.logFile, fragment.deviceUtils.startTime + fragment.deviceUtils.divider, true, true, false);
        // The dialog is dismissed and the message is shown only after both log writes.
        fragment.progressDialog.dismiss();
        Snackbar snackbar = Snackbar.make(fragment.requireView(), fragment.getString(R.string.cache_clear), Snackbar.LENGTH_SHORT);
        snackbar.show();
    }
}
