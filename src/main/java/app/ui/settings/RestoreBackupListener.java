/*
 * Restores settings from a .lspeed backup by wiping the saved script preferences, reading the
 * named file from the backup directory and turning each colon-separated line into a row for
 * runScripts. Scheduler lines are written straight to preferences and alarms and leave a
 * placeholder row. The dialog is then dismissed and runScripts receives the rows.
 */
package app.ui.settings;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.ralrario.lsandroid.R;
import com.ralrario.lsandroid.receivers.BoostReceiver;
import com.ralrario.lsandroid.receivers.FstrimReceiver;
import com.ralrario.lsandroid.receivers.GovernorTunerReceiver;

import app.ads.Paths;

import java.io.File;

public class RestoreBackupListener implements DialogInterface.OnClickListener {

    public final BackupFragment fragment;
    public final String fileName;

    public RestoreBackupListener(BackupFragment fragment, String fileName) {
        this.fragment = fragment;
        this.fileName = fileName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Boolean granted = true;
        // Stays null when the name is null or lacks .lspeed, and is passed to runScripts as is;
        // the preferences are still cleared in that case.
        Object[][] scripts = null;

        // Backup file to restore
        File backupFile = new File(Paths.backupDir + "/" + (fileName != null ? fileName.replaceAll(" ", "_") : null));

        // Clear all previous saved settings
        fragment.actScriptsPrefs.edit().clear().apply();

        // Only restore files with the .lspeed extension
        if (fileName != null && fileName.endsWith(".lspeed")) {
            // Spaces become underscores only in the path that is read; the extension check uses
            // the name as given, so "my backup.lspeed" reads my_backup.lspeed.
            String[] scriptsToExecute = fragment.settingsHelper.readFile(String.valueOf(backupFile)).split("\n");

            scripts = new Object[scriptsToExecute.length][];

            for (int i = 0; i < scriptsToExecute.length; i++) {
                // Only the first two parts are used, so anything after a second colon is ignored.
                String[] scriptDetails = scriptsToExecute[i].split(":");

                // A blank line or one without a colon gives an empty row, which runs nothing.
                if (scriptDetails.length < 2) {
                    scripts[i] = new Object[0];
                } else if (scriptDetails[1].equals("Enabled") || scriptDetails[1].equals("Disabled")
                    || scriptDetails[1].equals("enabled") || scriptDetails[1].equals("disabled")) {
                    // The value check comes first, so disable_io_stats:disabled yields {true,
                    // disable_io_stats, disabled, disable_io_stats} with the key alone as script
                    // name; a scheduler key with such a value lands here too.
                    scripts[i] = new Object[]{granted, scriptDetails[0], scriptDetails[1], scriptDetails[0]};
                } else if (scriptDetails[0].equals("Boost_Scheduler")
                    || scriptDetails[0].equals("fstrim_scheduler") || scriptDetails[0].equals("governor_tuner_time")) {
                    // Lines keyed Boost_Scheduler, fstrim_scheduler or governor_tuner_time go to
                    // prefs and alarms instead of running a script.
                    SharedPreferences.Editor actScriptsPrefsEditor = fragment.actScriptsPrefs.edit();

                    // Restore & schedule Boost LSpeed Scheduler
                    if (scriptDetails[0].equals("Boost_Scheduler") && !scriptDetails[1].equals("0")) {
                        // A value of 0 skips both the preference and the alarm but still gives the
                        // placeholder row; a non-numeric value makes parseInt throw out of onClick
                        // before the dialog is dismissed.
                        actScriptsPrefsEditor.putInt("Boost_Scheduler", Integer.parseInt(scriptDetails[1]));

                        // Re-Run Boost scheduler
                        if (!fragment.settingsHelper.isAlarmScheduled(BoostReceiver.class, fragment.context)) {
                            fragment.settingsHelper.scheduleAlarm(BoostReceiver.class, fragment.context, Integer.parseInt(scriptDetails[1]));
                            fragment.shouldSkipScript("Boost_Scheduler");
                        }
                    }

                    // Restore & schedule Fstrim
                    if (scriptDetails[0].equals("fstrim_scheduler") && !scriptDetails[1].equals("0")) {
                        actScriptsPrefsEditor.putInt("fstrim_scheduler", Integer.parseInt(scriptDetails[1]));

                        // Re-Run Fstrim scheduler
                        if (!fragment.settingsHelper.isAlarmScheduled(FstrimReceiver.class, fragment.context)) {
                            fragment.settingsHelper.scheduleAlarm(FstrimReceiver.class, fragment.context, Integer.parseInt(scriptDetails[1]));
                            fragment.shouldSkipScript("fstrim_scheduler");
                        }
                    }

                    // Restore & schedule governor tuner
                    if (scriptDetails[0].equals("governor_tuner_time") && !scriptDetails[1].equals("0")) {
                        actScriptsPrefsEditor.putInt("governor_tuner_time", Integer.parseInt(scriptDetails[1]));

                        // Re-Run governor tuner
                        if (!fragment.settingsHelper.isAlarmScheduled(GovernorTunerReceiver.class, fragment.context)) {
                            fragment.settingsHelper.scheduleAlarm(GovernorTunerReceiver.class, fragment.context, Integer.parseInt(scriptDetails[1]));
                        }
                    }

                    actScriptsPrefsEditor.apply();

                    // The placeholder keeps one row per file line and holds the text null in every
                    // string slot.
                    scripts[i] = new Object[]{granted, "null", "null", "null"};
                } else {
                    // Any other line takes key plus value as script name, so RAM_Manager:Gaming
                    // becomes {true, RAM_Manager, Gaming, RAM_Manager_Gaming}.
                    scripts[i] = new Object[]{granted, scriptDetails[0], scriptDetails[1], scriptDetails[0] + "_" + scriptDetails[1]};
                }
            }
        }

        dialog.dismiss();

        // Run all scripts
        fragment.runScripts(fragment.getString(R.string.backup_restored), scripts);
    }
}
