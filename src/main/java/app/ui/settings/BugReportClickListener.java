/*
 * Builds a bug report email. The body holds the user's description, the app version, the Android
 * release and device build fields, then every saved script preference. A logcat file is attached
 * when the attach_logcat flag is set, and the flag is cleared on every send. A toast appears
 * instead of the chooser when no app can handle the intent.
 */
package app.ui.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import app.ads.Paths;

import common.util.StringUtils;

import java.io.File;
import java.util.Map;

public final class BugReportClickListener implements View.OnClickListener {
    public final BugReportFragment fragment;

    public BugReportClickListener(BugReportFragment bugReportFragment) {
        fragment = bugReportFragment;
    }

    @Override
    public final void onClick(View view) {
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        StringBuilder sb;
        intent.setData(Uri.parse("mailto:developer@mail.example"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "L Speed bug report");
        sb = new StringBuilder();
        sb.append(fragment.describeField.getText());
        sb.append("\n\n");
        sb.append("L Speed version: ");
        sb.append("2.5");
        sb.append("\nAndroid SDK: ");
        sb.append(Build.VERSION.SDK_INT);
        sb.append(" (");
        sb.append(Build.VERSION.RELEASE);
        sb.append(")\nDevice: ");
        sb.append(Build.DEVICE);
        sb.append("\nDevice model: ");
        sb.append(Build.MODEL);
        sb.append("\nManufacturer: ");
        sb.append(Build.MANUFACTURER);
        sb.append("\nBrand: ");
        sb.append(Build.BRAND);
        sb.append("\nHardware: ");
        sb.append(Build.HARDWARE);
        sb.append("\nID: ");
        sb.append(Build.ID);
        sb.append("\n");
        sb.append("\n");
        sb.append("L Speed setup");
        sb.append("\n");
        // Each preference becomes its own key=value line; for example, a key k holding true
        // becomes k=true, listed in the map's iteration order.
        for (Map.Entry<String, ?> entry : fragment.actScriptsPrefs.getAll().entrySet()) {
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
            sb.append("\n");
        }
        intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
        // The attachment is a file URI for logcat.txt in the logs directory, and the file's
        // existence is not checked here.
        if (fragment.appPreferences.getBoolean("attach_logcat", false)) {
            File fileLocation = new File(Paths.logsDir, "logcat.txt");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileLocation));
        }
        // The flag is cleared before the chooser launches, so the next report attaches logcat only
        // if the switch is turned on again.
        StringUtils.putBoolean(fragment.appPreferences, "attach_logcat", false);
        try {
            fragment.startActivity(Intent.createChooser(intent, "Report a bug over email client"));
        } catch (ActivityNotFoundException unused) {
            Toast.makeText(fragment.activity, "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }
}
