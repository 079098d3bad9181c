/*
 * Replays saved tweaks as a foreground service while holding a partial wake lock, showing progress
 * in one notification with id 1. onStartCommand maps the saved delay option to seconds, posts the
 * notification, and hands off to a worker thread that counts down. On a rooted device the thread
 * then resets the main log, runs the main shell script, and feeds each "act_scripts" entry through
 * applyTweak. Afterwards it starts the doze service and schedules alarms that are not yet set. Its
 * last steps release the wake lock, drop foreground state, and close the shell session. The worker
 * thread reads and mutates the fields set up in onStartCommand, so those fields must be assigned
 * before the thread starts.
 */
package com.ralrario.lsandroid.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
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
import app.ads.DeviceUtils;
import app.ads.Paths;
import tweaks.root.check.RootChecker;

import com.ralrario.lsandroid.R;
import com.ralrario.lsandroid.receivers.BoostReceiver;
import com.ralrario.lsandroid.receivers.FstrimReceiver;
import com.ralrario.lsandroid.receivers.GovernorTunerReceiver;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class BootService extends Service {

    /***SHARED PREFERENCES***/
    public SharedPreferences scriptPreferences;
    /***SHARED PREFERENCES***/

    public final DeviceUtils shell = new DeviceUtils();


    /**
     * Assigned in onCreate and again at the start of onStartCommand.
     */
    public PowerManager powerManager;
    /**
     * Replaced on each onStartCommand; released either by the worker thread when it finishes or by
     * onDestroy, whichever runs first.
     */
    public PowerManager.WakeLock wakeLock;

    public NotificationManager notificationManager;

    /**
     * Shared between the main thread, which builds the first notification, and the worker thread,
     * which keeps updating it.
     */
    public NotificationCompat.Builder notificationBuilder;
    public PendingIntent contentIntent;
    public Intent launchIntent;

    /**
     * Countdown length in seconds. A saved option outside 0 to 5 leaves the previous value, which
     * is 0 on a fresh instance.
     */
    public int bootDelay;

    /**
     * isHeld() is checked because this runs both at the end of the boot work and in onDestroy.
     * Releasing a lock that is no longer held throws.
     */
    public final void releaseWakeLock(PowerManager.WakeLock wakeLock) {
        if (wakeLock != null && wakeLock.isHeld()) {
            Log.i("L Speed boot service", "Disabling wakelock");
            wakeLock.release();
            Log.i("L Speed boot service", "Wakelock disabled");
        }
    }

    // Stops at the first handler that accepts the key
    public final boolean applyTweak(String key, Context context) {
        try {
            return DozeFragment.applySetting(key, context) || GovernorTunerFragment.handleGovernorSettingChange(key)
                    || GpuTunerFragment.applyGpuOptimization(key, context) || TrimFragment.logScheduler(key)
                    || IoTweaksFragment.applyIoTweak(key, context) || LnetOptimizerFragment.applyNetTweak(key, context)
                    || MainTweaksFragment.applyTweak(key, context) || AppListFragment.applyTweak(key, context);
        } catch (Exception e) {
            Log.e("L Speed boot service", "failed:" + key, e);
        }

        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only ever started.
        Log.d("L Speed boot service", "onBind called, returning null");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("L Speed boot service", "onCreate called, service created");
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.d("L Speed boot service", "onTaskRemoved called");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("L Speed boot service", "onDestroy called, service destroyed");
        releaseWakeLock(wakeLock);
        shell.closeSession();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("L Speed boot service", "onStartCommand called, service started");

        /*******WAKELOCK*******/
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.example.lspeedandroid:apply_on_boot_wakelock");
        Log.i("L Speed boot service", "Acquiring applying on boot wakelock");
        // The 600000 ms timeout (10 minutes) keeps the CPU awake through the sleeps below. The
        // lock is released early when the boot work ends.
        wakeLock.acquire(600000L);
        /*******WAKELOCK*******/

        /***SHARED PREFERENCES***/
        SharedPreferences preferences = getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
        scriptPreferences = getSharedPreferences("act_scripts", Context.MODE_PRIVATE);
        /***SHARED PREFERENCES***/

        int bootServiceDelay = preferences.getInt("boot_service_delay", 2);

        // Paths must be initialised before mainLogFile, mainFunctionPath or minfreePath are used
        // below.
        Paths.initPaths(getFilesDir(), this);

        /*******BOOT DELAY*******/
        if (bootServiceDelay == 0) {
            bootDelay = 0;
        } else if (bootServiceDelay == 1) {
            bootDelay = 5;
        } else if (bootServiceDelay == 2) {
            bootDelay = 10;
        } else if (bootServiceDelay == 3) {
            bootDelay = 20;
        } else if (bootServiceDelay == 4) {
            bootDelay = 30;
        } else if (bootServiceDelay == 5) {
            bootDelay = 60;
        }

        /*******BOOT DELAY*******/


            /*******NOTIFICATION*******/
        String notificationChannelID = "boot_service";
        String notificationChannelName = "Boot";

        notificationBuilder = new NotificationCompat.Builder(this, notificationChannelID);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        launchIntent = getPackageManager().getLaunchIntentForPackage("com.ralrario.lsandroid");
        contentIntent = PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(notificationChannelID,
                    notificationChannelName, NotificationManager.IMPORTANCE_DEFAULT);

            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        notificationBuilder.setContentTitle(getString(R.string.please_wait));
        notificationBuilder.setSmallIcon(R.drawable.ic_notification);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        notificationBuilder.setColor(getResources().getColor(R.color.light_color_accent));
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        // Shows an indeterminate bar until the countdown posts real progress.
        notificationBuilder.setProgress(0, 0, true);
        notificationBuilder.setContentIntent(contentIntent);
        notificationBuilder.setOnlyAlertOnce(true);
        notificationBuilder.setSound(null);
        notificationBuilder.setVibrate(null);
        notificationBuilder.setOngoing(true);
        // Id 1 is the id the worker thread passes to notify, so every later update rewrites this
        // same foreground notification.
        startForeground(1, notificationBuilder.build());
            /*******NOTIFICATION*******/

        // The countdown, its sleeps and the shell work run on a worker thread, so the main thread
        // is free while they take their seconds.
        new Thread(() -> {
            // The entries are read once, so keys saved after this point are not replayed on this
            // run.
            Map<String, ?> keys = scriptPreferences.getAll();

            try {
                TimeUnit.MILLISECONDS.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // The loop runs bootDelay + 1 times, sleeping 1 s each time. For bootDelay 10,
            // secondsLeft goes 10 to 0 and the bar goes 0/10 to 10/10 over about 11 s. For 0, a
            // single pass posts setProgress(0, 0, false), which shows no bar.
            for (int secondsLeft = bootDelay; secondsLeft >= 0; --secondsLeft) {
                notificationBuilder.setContentText(getString(R.string.on_boot_time, secondsLeft));
                notificationBuilder.setProgress(bootDelay, bootDelay - secondsLeft, false);

                try {
                    TimeUnit.MILLISECONDS.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (notificationManager != null) {
                    notificationManager.notify(1, notificationBuilder.build());
                }
            }

            // Without root, nothing is applied and the notification reports cancellation instead.
            if (RootChecker.isRooted()) {
                notificationBuilder.setContentText(getString(R.string.on_boot_executing));
                notificationBuilder.setProgress(0, 0, true);

                if (notificationManager != null) {
                    notificationManager.notify(1, notificationBuilder.build());
                }

                try {
                    TimeUnit.MILLISECONDS.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Deleting and then recreating the log empty with mode 0644 gives each run a fresh
                // log that the later writeToFile calls append to.
                shell.deleteRecursive(Paths.mainLogFile, true);
                shell.createFile(Paths.mainLogFile, "0644", "", true);

                // The main function script runs with the app's files directory as its argument
                // before any tweak is replayed.
                shell.exec("sh " + Paths.mainFunctionPath + " " + getFilesDir().getAbsolutePath(), false, true);

                int count = 0;
                for (Map.Entry<String, ?> entry : keys.entrySet()) {
                    // Progress is set before the entry is applied, so with 5 entries the bar shows
                    // 0/5 through 4/5 and never 5/5. The final update then removes the bar.
                    notificationBuilder.setProgress(keys.size(), count, false);

                    if (notificationManager != null) {
                        notificationManager.notify(1, notificationBuilder.build());
                    }

                    // Tries "key_value" first, for example key "doze" with value "true" becomes
                    // "doze_true". Only if no handler accepts that does it retry the bare key.
                    boolean isApplied = applyTweak(entry.getKey() + "_" + entry.getValue().toString(), BootService.this);

                    if (!isApplied) {
                        isApplied = applyTweak(entry.getKey(), BootService.this);
                    }

                    if (isApplied) {
                        Log.d("L Speed boot service", "executed:" + entry.getKey() + "_" + entry.getValue().toString());
                    }

                    // These two keys are handled here whatever applyTweak returned for them.
                    if (entry.getKey().equals("wifi_supplicant_scan_interval")) {
                        shell.setProp("wifi.supplicant_scan_interval", entry.getValue().toString());
                        shell.writeToFile(Paths.mainLogFile, shell.startTime + " WiFi supplicant scan interval " + entry.getValue().toString(), true, true, false);
                    }

                    if (entry.getKey().equals("minfree")) {
                        shell.writeToFile(Paths.minfreePath, entry.getValue().toString(), false, true, false);
                    }
                    count++;
                }

                /*********DOZE**********/
                if (scriptPreferences.getString("aggressive_doze", "default").equals("enabled")) {
                    shell.startServiceIfNotRunning(this, DozeService.class);
                    Log.d("L Speed boot service", "Aggressive doze service started");
                }
                /*********DOZE**********/

                /*********GOVERNOR TUNER**********/
                if (!shell.isAlarmScheduled(GovernorTunerReceiver.class, this)) {
                    if (!scriptPreferences.getString("governor_tuner", "disabled").equals("disabled")) {
                        SharedPreferences governorPreferences = getSharedPreferences("current_governor", Context.MODE_PRIVATE);
                        // The "current_governor" preferences are cleared before the tuner alarm is
                        // scheduled; the alarm interval defaults to 3.
                        governorPreferences.edit().clear().apply();
                        shell.scheduleAlarm(GovernorTunerReceiver.class, this, scriptPreferences.getInt("governor_tuner_time", 3));
                        Log.d("L Speed boot service", "Gov tuner alarm started");
                    }
                }
                /*********GOVERNOR TUNER**********/

                /*********FSTRIM**********/
                if (!shell.isAlarmScheduled(FstrimReceiver.class, this)) {
                    // 0, which is also the default, means the scheduler is off. Any other value is
                    // both logged and used as the alarm interval.
                    if (scriptPreferences.getInt("fstrim_scheduler", 0) != 0) {
                        shell.writeToFile(Paths.mainLogFile, "FStrim schedule every " + scriptPreferences.getInt("fstrim_scheduler", 0) + " minutes", true, true, false);
                        shell.scheduleAlarm(FstrimReceiver.class, this, scriptPreferences.getInt("fstrim_scheduler", 0));
                        Log.d("L Speed boot service", "FStrim Scheduler alarm started");
                    }
                }
                /*********FSTRIM**********/

                /*********BOOST**********/
                if (!shell.isAlarmScheduled(BoostReceiver.class, this)) {
                    // Same pattern as fstrim, using the key "Boost_Scheduler" as spelled here.
                    if (scriptPreferences.getInt("Boost_Scheduler", 0) != 0) {
                        shell.writeToFile(Paths.mainLogFile, "Boost schedule every " + scriptPreferences.getInt("Boost_Scheduler", 0) + " minutes", true, true, false);
                        shell.scheduleAlarm(BoostReceiver.class, this, scriptPreferences.getInt("Boost_Scheduler", 0));
                        Log.d("L Speed boot service", "Boost Scheduler alarm started");
                    }
                }
                /*********BOOST**********/

                try {
                    TimeUnit.MILLISECONDS.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // The content text is replaced below, so this title is what marks the run as
                // finished.
                notificationBuilder.setContentTitle(getString(R.string.on_boot_finished));

            } else {
                try {
                    TimeUnit.MILLISECONDS.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                notificationBuilder.setContentTitle(getString(R.string.on_boot_cancelled));
            }

            // The final state has no bar, a tap target, and ongoing set to false, so the user can
            // dismiss the notification.
            notificationBuilder.setContentText(getString(R.string.tap_to_open_app));
            notificationBuilder.setProgress(0, 0, false);
            notificationBuilder.setContentIntent(contentIntent);
            notificationBuilder.setOngoing(false);

            if (notificationManager != null) {
                notificationManager.notify(1, notificationBuilder.build());
            }

            releaseWakeLock(wakeLock);
            // stopForeground(false) keeps the final notification on screen instead of removing it
            // with the foreground state.
            stopForeground(false);
            shell.closeSession();
            Log.i("L Speed boot service", "Stop foreground service");
        }).start();

        // START_NOT_STICKY means the system does not restart the service if it is killed, so an
        // interrupted run is not redone.
        return START_NOT_STICKY;
    }
}
