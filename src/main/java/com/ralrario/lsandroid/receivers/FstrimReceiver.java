/*
 * Runs when the fstrim alarm fires: it logs the start, empties the trim log, builds one busybox
 * fstrim command per mount point enabled in settings and runs them in order. Each result is
 * appended to both the trim log and the main log. The trim log is then read back as the body of an
 * optional low-priority notification. The shell is created for each broadcast and closed at the
 * end.
 */
package com.ralrario.lsandroid.receivers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.ads.Paths;
import app.ads.DeviceUtils;

import com.ralrario.lsandroid.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FstrimReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        String fstrimStatus;
        // Storing commands we should run in a string list
        ArrayList<String> list = new ArrayList<>();

        // Adding paths
        Paths.initPaths(context.getFilesDir(), context);

        // Preparing for saving
        SharedPreferences appPreferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);

        // init shell
        DeviceUtils shell = new DeviceUtils();

        // Getting stored preferences
        SharedPreferences actScriptsPreferences = context.getSharedPreferences("act_scripts", Context.MODE_PRIVATE);

        // Getting current time and date
        Date currentTime = new Date();
        // Making the writer to file formated in hours, days, months
        SimpleDateFormat timeFormat = new SimpleDateFormat("[HH:mm:ss dd-MM-yyyy]", Locale.getDefault());
        // String for holding time
        String time = timeFormat.format(currentTime);

        // Writing time when fstrim started to file
        shell.writeToFile(Paths.mainLogFile, time + " " + "FStrim is running..", true, true, false);

        // Make sure trim log is empty
        shell.deleteRecursive(Paths.trimLogFile, true);

        // With the stored defaults, cache, data and system are trimmed in that order and persist
        // is skipped; with all four turned off the list is empty and no command runs.
        if (actScriptsPreferences.getBoolean("trim_cache", true)) {
            // Adding cache fstrim command
            list.add(Paths.busyboxPath + " fstrim -v " + "/cache");
        }
        if (actScriptsPreferences.getBoolean("trim_data", true)) {
            // Adding data fstrim command
            list.add(Paths.busyboxPath + " fstrim -v " + "/data");
        }
        if (actScriptsPreferences.getBoolean("trim_persist", false)) {
            // Adding persist fstrim command
            list.add(Paths.busyboxPath + " fstrim -v " + "/persist");
        }
        if (actScriptsPreferences.getBoolean("trim_system", true)) {
            // Adding system fstrim command
            list.add(Paths.busyboxPath + " fstrim -v " + "/system");
        }
        // An exception stops the remaining commands; results already written stay in both logs.
        try {
            for (int i = 0; i < list.size(); i++) {
                String fstrimResult = shell.exec(list.get(i), false, true);
                // The trim log holds only this run's output because it was deleted above, which
                // lets the notification show just this run.
                shell.writeToFile(Paths.trimLogFile, fstrimResult, true, true, false);
                shell.writeToFile(Paths.mainLogFile, time + " " + fstrimResult, true, true, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Not possible to fstrim
            Log.d("fstrim", "Not possible to trim");
        }

        if (appPreferences.getBoolean("fstrim_scheduler_notification", true)) {
            String title = context.getString(R.string.fstrim_scheduler);
            String CHANNEL_ID = "fstrim_scheduler";
            NotificationCompat.Builder mBuilder;
            NotificationManager notificationManager;
            PendingIntent pendingIntent;

            mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.ralrario.lsandroid");
            // Request code 0 with FLAG_UPDATE_CURRENT refreshes a single pending intent that
            // launches the app.
            pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Channels exist only from Android O; on earlier versions the builder's channel id is
            // ignored.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_MIN);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(mChannel);
                }
            }
            // Read after every command has finished, so the text covers all results this run
            // wrote.
            fstrimStatus = shell.readRootFile(Paths.trimLogFile, false, true, true);
            // Setting up our notification
            mBuilder.setSubText(context.getString(R.string.fstrim_scheduler));
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            // An empty or missing trim log, as when the list was empty or the first command threw,
            // shows the not_trimmed text instead.
            bigTextStyle.bigText(shell.isFileEmptyOrMissing(Paths.trimLogFile, true) ? context.getString(R.string.not_trimmed) : fstrimStatus);
            mBuilder.setStyle(bigTextStyle);
            mBuilder.setSmallIcon(R.drawable.ic_notification);
            mBuilder.setPriority(NotificationCompat.PRIORITY_MIN);
            mBuilder.setColor(context.getResources().getColor(R.color.light_color_accent));
            mBuilder.setContentIntent(pendingIntent);
            mBuilder.setShowWhen(false);
            mBuilder.setOngoing(false);
            if (notificationManager != null) {
                // Id 6 keeps fstrim notifications apart from boost ones, which use 5, while still
                // replacing the previous fstrim notification.
                notificationManager.notify(6, mBuilder.build());
            }
        }

        shell.closeSession();
    }
}
