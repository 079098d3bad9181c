package app.ui.settings;

import java.io.InputStream;

import app.ads.DeviceUtils;
import app.ads.Paths;

/**
 * Same steps as LogcatDumpRunnable, but for LogViewFragment and run through its logger.
 */
public class LogcatSaveRunnable implements Runnable {

    public final LogViewFragment fragment;

    public LogcatSaveRunnable(LogViewFragment logsFragment) {
        fragment = logsFragment;
    }

    @Override
    public void run() {
        try {
            // An interrupt only cuts the one-second wait short; the dump still runs.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        DeviceUtils deviceUtils = fragment.logger;
        InputStream inputStream = Paths.x86BusyboxStream;
        deviceUtils.exec("logcat -d > " + Paths.logsDir + "/logcat.txt", false, true);
        fragment.progressDialog.dismiss();
    }
}
