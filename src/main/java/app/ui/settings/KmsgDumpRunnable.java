/*
 * Runs in a fixed order: a one-second pause, a shell copy of each log source that fragment.logger
 * reports as present, and finally dismissal of the fragment's progressDialog. All shell work goes
 * through fragment.logger, and output lands in Paths.logsDir. The redirect truncates, so each run
 * overwrites the earlier files.
 */
package app.ui.settings;

import app.ads.Paths;
import common.util.StringUtils;

// Dumps last_kmsg and kmsg to files.
public class KmsgDumpRunnable implements Runnable {
    public final LogViewFragment fragment;

    public KmsgDumpRunnable(final LogViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // Waits one second before dumping; an interrupt is only logged and the dump goes on.
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Each source is copied only if its path exists, so a device without last_kmsg still gets
        // kmsg. Both copies run through the shell with redirected output.
        if (fragment.logger.pathExists(Paths.lastKmsgPath, false, true)) {
            // The command is cat, the source path, then a redirect into last_kmsg.txt under
            // logsDir.
            StringBuilder command = StringUtils.startBuilder("cat ").append(Paths.lastKmsgPath).append(" > ");
            fragment.logger.exec(StringUtils.append(command, String.valueOf(Paths.logsDir), "/last_kmsg.txt"), true, true);
        }

        if (fragment.logger.pathExists(Paths.kmsgPath, false, true)) {
            // /proc/kmsg never ends on its own, so the copy is cut off after a second.
            StringBuilder command = StringUtils.startBuilder("timeout 1 cat ").append(Paths.kmsgPath).append(" > ");
            fragment.logger.exec(StringUtils.append(command, String.valueOf(Paths.logsDir), "/kmsg.txt"), true, true);
        }

        // Dismissed whether or not either copy ran.
        fragment.progressDialog.dismiss();
    }
}
