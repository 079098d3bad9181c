/*
 * Runs fstrim through busybox on each partition enabled in the fragment's preferences and appends
 * every command's output to both the trim log and the main log. The trim log is deleted first so
 * it holds only this run, while the main log brackets the run with start and finish lines. After a
 * fixed two-second pause it finishes the progress dialog and hands the log refresh to the UI
 * thread.
 */
package app.ui.settings;

import android.util.Log;

import app.ads.Paths;
import app.ads.dialog.TaskProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class FstrimRunnable implements Runnable {
    public final TrimFragment fragment;
    public final TaskProgressDialog progressDialog;

    public FstrimRunnable(TrimFragment fragment, TaskProgressDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run() {
        TrimFragment fstrimFragment = this.fragment;
        String date = new SimpleDateFormat("[HH:mm:ss dd-MM-yyyy]", Locale.getDefault()).format(new Date());
        fstrimFragment.helper.writeToFile(Paths.mainLogFile, date + " FStrim is running..", true, true, false);
        fstrimFragment.helper.deleteRecursive(Paths.trimLogFile, true);
        // With default preferences this holds three commands, for /cache, /data and /system;
        // /persist is added only when trim_persist has been set to true.
        ArrayList commands = new ArrayList();
        if (fstrimFragment.prefs.getBoolean("trim_cache", true)) {
            commands.add(Paths.busyboxPath + " fstrim -v " + "/cache");
        }
        if (fstrimFragment.prefs.getBoolean("trim_data", true)) {
            commands.add(Paths.busyboxPath + " fstrim -v " + "/data");
        }
        if (fstrimFragment.prefs.getBoolean("trim_persist", false)) {
            commands.add(Paths.busyboxPath + " fstrim -v " + "/persist");
        }
        if (fstrimFragment.prefs.getBoolean("trim_system", true)) {
            commands.add(Paths.busyboxPath + " fstrim -v " + "/system");
        }
        int i = 0;
        try {
            while (i < commands.size()) {
                String output = fstrimFragment.helper.exec(String.valueOf(commands.get(i)), false, true);
                fstrimFragment.helper.writeToFile(Paths.trimLogFile, output, true, true, false);
                fstrimFragment.helper.writeToFile(Paths.mainLogFile, output, true, true, false);
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("fstrim", "Not possible to trim");
        }
        try {
            TimeUnit.MILLISECONDS.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.progressDialog.finish(1);
        // Reuses the timestamp taken at the start, so the finished line carries the start time
        // rather than the finish time.
        fstrimFragment.helper.writeToFile(Paths.mainLogFile, date + " FStrim finished", true, true, false);
        // updateTrimLog must run on the UI thread.
        fstrimFragment.context.runOnUiThread(() -> fstrimFragment.updateTrimLog());
    }
}
