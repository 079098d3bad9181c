/*
 * Runs when the boost alarm fires: it measures used memory, syncs and asks the kernel through
 * busybox sysctl to drop caches and shrink memory, then measures again. The freed and available
 * amounts are logged with a timestamp and, unless turned off in settings, shown in a low-priority
 * notification that opens the app. A DeviceUtils shell is created for each broadcast and closed at
 * the end.
 */
package com.ralrario.lsandroid.receivers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.core.app.NotificationCompat;

import app.ads.Paths;
import app.ads.DeviceUtils;

import com.ralrario.lsandroid.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BoostReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // String for saving memory info
        String memStatus = null;
        // Getting current time and date
        Date currentTime = new Date();

        DeviceUtils shell = new DeviceUtils();

        // Adding init paths
        Paths.initPaths(context.getFilesDir(), context);

        SharedPreferences appPreferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);

        // Making the writer to file formated in hours, days, months
        SimpleDateFormat timeFormat = new SimpleDateFormat("[HH:mm:ss dd-MM-yyyy]", Locale.getDefault());
        // String for holding time
        String time = timeFormat.format(currentTime);

        // Sampled before the commands run, so the difference below gives the memory freed.
        long memBefore = shell.getUsedMemory(true);
        long usedMem;
        long availMem;

        // Writing to shell
        shell.execLines(new String[]{"sync", Paths.busyboxPath + " sysctl -w vm.drop_caches=3",
                Paths.busyboxPath + " sysctl -w vm.shrink_memory=1"}, true);

        // Example: 2,097,152 used before and 1,887,436 after gives 209,716, which the division by
        // 1024 turns into 204. If use rose instead, the difference is negative and the message
        // shows 0.
        usedMem = memBefore - shell.getUsedMemory(true);
        // Read after the commands, from a fresh total and a fresh used value.
        availMem = shell.getTotalMemory(true) - shell.getUsedMemory(true);

        usedMem = usedMem / 1024;
        availMem = availMem / 1024;

        memStatus = time + " " + context.getString(R.string.memory_cleaned, usedMem > 0 ? String.valueOf(usedMem) : 0, String.valueOf(availMem));

        // Writing the collected data to log.txt file
        shell.writeToFile(Paths.mainLogFile, memStatus, true, true, false);

        if (appPreferences.getBoolean("boost_scheduler_notification", true)) {
            String title = context.getString(R.string.boost_scheduler);
            String CHANNEL_ID = "boost_scheduler";
            NotificationCompat.Builder mBuilder;
            NotificationManager notificationManager;
            PendingIntent pendingIntent;

            // The channel id must match the channel created below on Android O and later.
            mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.ralrario.lsandroid");
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent for every boost
            // notification.
            pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_MIN);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(mChannel);
                }
            }
            // Setting up our notification
            mBuilder.setSubText(context.getString(R.string.boost_scheduler));
            String descriptionMemoryCleaned = context.getString(R.string.memory_cleaned, usedMem > 0 ? String.valueOf(usedMem) : 0, String.valueOf(availMem));
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(descriptionMemoryCleaned);
            mBuilder.setStyle(bigTextStyle);
            mBuilder.setSmallIcon(R.drawable.ic_notification);
            mBuilder.setPriority(NotificationCompat.PRIORITY_MIN);
            mBuilder.setColor(context.getResources().getColor(R.color.light_color_accent));
            mBuilder.setContentIntent(pendingIntent);
            mBuilder.setShowWhen(false);
            mBuilder.setOngoing(false);
            if (notificationManager != null) {
                // The fixed id 5 replaces the previous boost notification instead of adding a new
                // one on each run.
                notificationManager.notify(5, mBuilder.build());
            }
        }

        shell.closeSession();
    }
}
