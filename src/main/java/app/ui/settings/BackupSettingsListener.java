/*
 * Handles the OK button of the backup-name dialog. It turns the typed name into a path under the
 * backup directory and writes every entry of the fragment's actScriptsPrefs to that file as
 * "key:value" lines. On success it shows a snackbar and has the fragment reload its backup date.
 * On an I/O failure it shows an error snackbar and returns early. The name and path are stored on
 * the fragment, so the fragment can still read them after the click.
 */
package app.ui.settings;

import android.content.DialogInterface;
import android.widget.EditText;

import app.ads.Paths;
import com.google.android.material.snackbar.Snackbar;
import com.ralrario.lsandroid.R;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

public final class BackupSettingsListener implements DialogInterface.OnClickListener {
    public final BackupFragment fragment;
    public final EditText input;

    public BackupSettingsListener(BackupFragment backupFragment, EditText editText) {
        this.fragment = backupFragment;
        this.input = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Spaces become underscores, so "my backup" gives the file "my_backup.lspeed". An empty
        // name skips everything with no feedback, but a name of only spaces is not empty after
        // this step.
        fragment.backupName = input.getText().toString().replaceAll(" ", "_");
        if (!fragment.backupName.isEmpty()) {

            // Build backup file path
            fragment.backupFilePath = Paths.backupDir + "/" + fragment.backupName + ".lspeed";

            Map<String, ?> saves = fragment.actScriptsPrefs.getAll();
            StringBuilder settings = new StringBuilder();
            for (Map.Entry<String, ?> entry : saves.entrySet()) {
                settings.append(entry.getKey()).append(":").append(entry.getValue()).append("\n");
            }

            // Write settings to backup file
            String content = settings.toString();
            BufferedWriter writer = null;
            FileWriter fileWriter = null;
            try {
                fileWriter = new FileWriter(fragment.backupFilePath);
                writer = new BufferedWriter(fileWriter);
                writer.write(content + "\n");
                // Flushed here, so a full disk fails inside this try and not only at close.
                writer.flush();
            } catch (IOException e) {
                e.printStackTrace();
                // Nothing was saved: the user is told so, and the date is left as it was.
                Snackbar.make(fragment.requireView(), fragment.getString(R.string.fatal_exception), Snackbar.LENGTH_SHORT).show();
                return;
            } finally {
                // Closing the BufferedWriter also closes fileWriter. The second close matters when
                // the BufferedWriter was never created.
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fileWriter != null) {
                    try {
                        fileWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Show information and update view
            Snackbar.make(fragment.requireView(), fragment.getString(R.string.backup_created), Snackbar.LENGTH_SHORT).show();
            fragment.loadBackupDate();
        }
    }
}
