/*
 * Runs one named tweak inside a short-lived foreground service. onStartCommand posts a
 * low-priority notification, sets up Paths from the app's files directory, then hands the intent's
 * "tweak" extra to a chain of static fragment handlers, all called synchronously. It then leaves
 * the foreground, stops itself and returns START_NOT_STICKY, so the system does not restart it.
 * onDestroy closes a DeviceUtils session.
 */
package com.ralrario.lsandroid.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;


import app.ui.settings.AppListFragment;
import app.ui.settings.DozeFragment;
import app.ui.settings.GovernorTunerFragment;
import app.ui.settings.GpuTunerFragment;
import app.ui.settings.IoTweaksFragment;
import app.ui.settings.LnetOptimizerFragment;
import app.ui.settings.MainTweaksFragment;
import app.ui.settings.TrimFragment;

import com.ralrario.lsandroid.R;

import app.ads.DeviceUtils;
import app.ads.Paths;


//Service executor profiles.
public class ExecutorService extends Service {

    public ExecutorService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("L Speed execution service", "onStartCommand called, service started");

        String name = getString(R.string.on_boot_executing);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "execution_service");
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = getPackageManager().getLaunchIntentForPackage("com.ralrario.lsandroid");
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Notification channels exist only from API 26. The builder's "execution_service" id must
        // match the channel created here for the notification to appear on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("execution_service", name, NotificationManager.IMPORTANCE_LOW);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }

        mBuilder.setContentTitle(getString(R.string.l_speed_is_running));
        mBuilder.setContentText(getString(R.string.tap_to_open_app));
        mBuilder.setSmallIcon(R.drawable.ic_notification);
        mBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
        mBuilder.setColor(getResources().getColor(R.color.light_color_accent));
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setOngoing(false);
        // The service is promoted to the foreground before any tweak work starts, under
        // notification id 4.
        startForeground(4, mBuilder.build());

        // Runs before the handler chain so that Paths is already initialised when the handlers are
        // called.
        Paths.initPaths(getFilesDir(), this);

        // Get tweak name
        String tweakName = intent.getStringExtra("tweak");

        boolean executed = false;
        try {
            // The || chain short-circuits, so handlers are tried in this order and the first to
            // return true ends the chain. For example, if the governor handler returns true, the
            // GPU handler and every later one are never called. If any handler throws, the
            // remaining handlers are skipped and executed stays false.
            if (DozeFragment.applySetting(tweakName, this) ||
                    GovernorTunerFragment.handleGovernorSettingChange(tweakName) ||
                    GpuTunerFragment.applyGpuOptimization(tweakName, this)||
                    TrimFragment.logScheduler(tweakName) ||
                    IoTweaksFragment.applyIoTweak(tweakName, this) ||
                    LnetOptimizerFragment.applyNetTweak(tweakName, this) ||
                    MainTweaksFragment.applyTweak(tweakName, this) ||
                    AppListFragment.applyTweak(tweakName, this)) {
                executed = true;
            }
        } catch (Exception e) {
            Log.e("L Speed execution service", "failed:" + tweakName, e);
        }

        if (executed)
            Log.d("L Speed execution service", "executed:" + intent.getStringExtra("tweak"));

        // Removes the notification and ends the service after a single tweak, whether it succeeded
        // or not; onDestroy then runs.
        stopForeground(true);
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent){
        super.onTaskRemoved(rootIntent);
        Log.d("L Speed execution service", "onTaskRemoved called");
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("L Speed execution service", "onBind called, returning null");
        // A null binder means clients cannot bind, so the service is only used through start
        // intents.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        new DeviceUtils().closeSession();
    }
}
