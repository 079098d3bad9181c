/*
 * Marks the app as updated and posts a reboot-required notification when the system broadcasts
 * that this app's own package was replaced; any other action is ignored. The notification's button
 * fires a one-shot PendingIntent at the nested NotificationActionService, which matches the
 * "reboot" action and runs the reboot command through the static DeviceUtils instance shared by
 * both classes.
 */
package com.ralrario.lsandroid.receivers;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.ads.DeviceUtils;

import com.ralrario.lsandroid.R;

public class PackageReplacedReceiver extends BroadcastReceiver {


    /**
     * Static so that the static nested service, which has no receiver instance, can reach the same
     * DeviceUtils.
     */
    public static final DeviceUtils shell = new DeviceUtils();

    /**
     * Assigned again on every matching broadcast; only the flag write below uses it.
     */
    public SharedPreferences preferences;


    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
            preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
            // apply() writes the flag asynchronously, so onReceive does not block on disk while it
            // is still running on the main thread.
            preferences.edit().putBoolean("app_updated", true).apply();

            String channelName = context.getString(R.string.app_package_replaced);
            String NOTIFICATION_CHANNEL_ID = "com.example.lspeedandroid";

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // The launch intent makes a tap on the notification body open the app's start screen.
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.ralrario.lsandroid");
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // The "reboot" action set here is the exact string onHandleIntent compares against, so
            // the two must change together.
            PendingIntent buttonAction = PendingIntent.getService(context, 0, new Intent(context, NotificationActionService.class)
                    .setAction("reboot"), PendingIntent.FLAG_ONE_SHOT);


            // Channels exist only on Android O and later; there the channel's IMPORTANCE_LOW
            // governs, and setPriority below only affects older releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                NotificationChannel mChannel = new NotificationChannel(
                        NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);

                // Configure the notification channel.
                mChannel.setLightColor(Color.BLUE);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(mChannel);
                }
            }

            notificationBuilder.setContentTitle(context.getString(R.string.reboot_required));
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(context.getString(R.string.on_package_replaced));
            notificationBuilder.setStyle(bigTextStyle);

            notificationBuilder
                    .setContentIntent(contentIntent);
            notificationBuilder.setSmallIcon(R.drawable.ic_notification);
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
            notificationBuilder.setColor(context.getResources().getColor(R.color.light_color_accent));
            notificationBuilder.addAction(0, context.getString(R.string.action_reboot), buttonAction);
            notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            notificationBuilder.setOngoing(false);

            if (notificationManager != null) {
                // Id 0 means a later package replacement replaces this notification instead of
                // stacking a second one.
                notificationManager.notify(0, notificationBuilder.build());
            }
        }
    }


    /**
     * IntentService runs each intent on its own worker thread, so the shell command does not block
     * the main thread.
     */
    public static class NotificationActionService extends IntentService {

        public NotificationActionService() {
            super(NotificationActionService.class.getSimpleName());
        }

        @Override
        public void onHandleIntent(Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals("reboot")) {
                shell.exec("svc power reboot", false, true);
            }
        }
    }
}
