package app.ui.settings;

import app.ads.Paths;

/**
 * Same steps as LogcatDumpRunnable, but for LogViewFragment and run through its logger.
 */
public class LogcatSaveRunnable implements Runnable {

    public final LogViewFragment fragment;

    public LogcatSaveRunnable(LogViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // An interrupt only cuts the one-second wait short; the dump still runs.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        fragment.logger.exec("logcat -d > " + Paths.logsDir + "/logcat.txt", false, true);
        fragment.progressDialog.dismiss();
    }
}
