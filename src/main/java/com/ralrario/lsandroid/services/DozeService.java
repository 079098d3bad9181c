/*
 * Runs as a foreground service that forces the device into Doze soon after the screen goes off,
 * and pulls it back out when the screen comes on or, if configured, when a charger is connected. A
 * receiver registered in onCreate handles screen, power and idle-mode broadcasts. On screen off or
 * charger removal it takes a timed partial wake lock and schedules a Timer task that calls
 * enterDoze after the lock-screen timeout. Doze is driven and read through dumpsys deviceidle
 * commands run by the shared DeviceUtils instance, and every path through onReceive ends by
 * closing its session. The wakeLock and timer fields are shared by the receiver, the timer tasks
 * and onDestroy, so the scheduling paths cancel any pending task before they schedule another.
 */
package com.ralrario.lsandroid.services;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.ads.DeviceUtils;
import app.ads.Paths;
import app.ads.PermissionHelper;

import com.ralrario.lsandroid.R;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class DozeService extends Service {

    /**
     * Read from the settings file by reloadSettings on every broadcast. disableWhenCharging blocks
     * entering Doze while plugged in and forces an exit when a charger is connected.
     * disableMotionDetection adds the sensorservice restrict step to enterDoze and the re-enable
     * steps to exitDoze.
     */
    public boolean disableWhenCharging, disableMotionDetection;
    /**
     * Replaced with a new timed partial lock each time the receiver schedules a doze entry. A
     * timer task releases whatever lock this field holds when the task runs, not the one that was
     * current when it was scheduled.
     */
    public PowerManager.WakeLock wakeLock;

    /**
     * Java Timer whose single background thread runs the delayed enterDoze tasks, so enterDoze
     * never runs on the main thread when called from a task.
     */
    public Timer timer;
    public PowerManager powerManager;
    public DozeService.DozeReceiver receiver;

    /**
     * Shared by the receiver, the timer tasks and the static helpers, which reach it through their
     * service argument.
     */
    public final DeviceUtils shell = new DeviceUtils();
    public final PermissionHelper permissionChecker = new PermissionHelper();

    /**
     * Started, not bound: returning null refuses any bind request.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.d("L Speed doze service", "onBind called, returning null");
        return null;
    }

    /**
     * Registers the receiver, then requests the DUMP permission when it is not yet held, because
     * the dumpsys calls used throughout rely on it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("L Speed doze service", "onCreate called, service created");

        // Initialize variables
        receiver = new DozeReceiver();
        // Created here so that onDestroy and the screen-on branch can cancel it even if no doze
        // entry was ever scheduled.
        timer = new Timer();

        // Get instance of PowerManager system service, so we can aquire wakelocks
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        // Register broadcast receiver actions we want to listen to
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        intentFilter.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
        // The light idle action is added by its literal string, and only from Android N on, where
        // light Doze exists.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            intentFilter.addAction("android.os.action.LIGHT_DEVICE_IDLE_MODE_CHANGED");
        // Register intent filters to receiver
        registerReceiver(receiver, intentFilter);

        // Grant dump permission
        if (checkCallingOrSelfPermission(Manifest.permission.DUMP) != PackageManager.PERMISSION_GRANTED)
            permissionChecker.grantPermissions(true, Manifest.permission.DUMP);
    }

    /**
     * Cancelling the timer first stops a queued task from forcing Doze again after exitDoze has
     * run. The shell session is closed only after exitDoze has issued its commands, and the
     * receiver is unregistered last.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("L Speed doze service", "onDestroy called, service destroyed");

        // A pending doze task must not run after the service is gone.
        timer.cancel();

        // Leaves any forced Doze state, so the device is not left idle once the service stops.
        exitDoze(this);

        shell.closeSession();

        // Frees a lock still held for a pending doze entry; the helper ignores a null lock or one
        // that has expired.
        releaseWakeLock(wakeLock);

        // Unregister receiver
        unregisterReceiver(receiver);
    }

    /**
     * Posts an ongoing minimum-priority notification that opens the app's launch activity, and
     * promotes the service to the foreground under notification id 2. START_STICKY asks the system
     * to recreate the service after it is killed. The channel is created only on Android O and
     * later, where notifications need one.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("L Speed doze service", "onStartCommand called, service started");

        String CHANNEL_ID = "doze_service";
        String CHANNEL_NAME = getString(R.string.aggressive_doze);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = getPackageManager().getLaunchIntentForPackage("com.ralrario.lsandroid");
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // If android O or higher, create notification channel
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_MIN;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
            if (notificationManager != null)
                notificationManager.createNotificationChannel(mChannel);
        }

        notificationBuilder.setContentTitle(getString(R.string.l_speed_is_running))
                .setContentText(getString(R.string.tap_to_open_app))
                .setSmallIcon(R.drawable.ic_notification);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MIN);
        notificationBuilder.setColor(getResources().getColor(R.color.light_color_accent));
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setOnlyAlertOnce(true);
        notificationBuilder.setSound(null);
        notificationBuilder.setVibrate(null);
        notificationBuilder.setOngoing(true);
        startForeground(2, notificationBuilder.build());

        return START_STICKY;
    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.d("L Speed doze service", "onTaskRemoved called");
    }


    /**
     * Registered once in onCreate. Each broadcast reloads the settings and then branches on the
     * action.
     */
    public class DozeReceiver extends BroadcastReceiver {
        /**
         * Process id of the service's own process, refreshed on every broadcast and used to build
         * the /proc path.
         */
        public int pid;
        @Override
        public void onReceive(Context context, Intent intent) {
            // Initialize paths
            Paths.initPaths(context.getFilesDir(), context);

            // Delay before forcing Doze, in milliseconds, taken from the secure lock-after-timeout
            // setting, with 5000 used when the setting is absent. For example, a value of 30000
            // schedules enterDoze after 30 s and holds the wake lock for 35 s.
            int dozeDelay = Settings.Secure.getInt(
                    context.getContentResolver(), "lock_screen_lock_after_timeout", 5000
            );
            pid = Process.myPid();
            // Read before branching, so each event acts on the current file contents.
            reloadSettings();
            // Confirm the broadcast is one that you actually want to process.
            if(Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                // Screen ON
                Log.d("L Speed doze service", "Screen ON");

                // -1000 is the lowest OOM score adjustment, so the kernel's out-of-memory killer
                // passes over this process. Every handled action repeats this write.
                shell.writeToFile("/proc" + "/" + pid + "/oom_score_adj",
                        "-1000", false, true, false);

                // Release the wakelock held for entering Doze
                releaseWakeLock(wakeLock);

                // Stop running timer,
                timer.cancel();

                // Exit Doze unless already in active state
                if (!getIdleState(DozeService.this).equals("ACTIVE"))
                    exitDoze(context);
            }
            else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                // Screen OFF
                Log.d("L Speed doze service", "Screen OFF");

                shell.writeToFile("/proc" + "/" + pid + "/oom_score_adj",
                        "-1000", false, true, false);

                // Check if "disable when charging" is enabled
                // Do not enter doze if charging is enabled
                if (disableWhenCharging) {
                    // Passing a null receiver returns the sticky battery intent without
                    // registering anything. EXTRA_PLUGGED is 0 on battery and non-zero for any
                    // power source, and a missing intent counts as unplugged.
                    Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                    int plugged = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) : 0;
                    if (plugged != 0) {
                        Log.i("L Speed doze service", "Disable when charging enabled, skip entering Doze");
                        // Early returns close the shell session themselves because they skip the
                        // closeSession at the end of onReceive.
                        shell.closeSession();
                        return;
                    }
                }
                // If user in phone call, don't enter doze either
                if (shell.isInCommunication(context) && shell.isPhoneCallActive(context)) {
                    // Reached only when both the communication check and the active-call check
                    // return true; either one alone still lets Doze be scheduled.
                    Log.i("L Speed doze service", "User in phone call, skip entering Doze");
                    shell.closeSession();
                    return;
                }

                // The timed acquire lets the lock expire on its own even if the task never runs.
                // The extra 5000 ms keeps the CPU awake while enterDoze issues its commands.
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                        "com.example.lspeedandroid:enter_doze_wakelock");

                Log.i("L Speed doze service", "Acquiring EnterDozeWakelock");
                // Hold the wakelock for the delay plus 5 seconds
                wakeLock.acquire(dozeDelay+5000);

                // Initialize timer, dropping a task still pending from an earlier event
                timer.cancel();
                // Scheduling on a cancelled Timer throws IllegalStateException, so a fresh
                // instance is needed after cancel.
                timer = new Timer();
                Log.d("L Speed doze service", "Delaying doze for " + dozeDelay + "ms");
                //After dozeDelay enter doze state
                timer.schedule(new TimerTask() {
                    // Runs on the Timer thread dozeDelay ms after the screen went off.
                    @Override
                    public void run() {
                        // Timer timed out, enter doze state
                        enterDoze(DozeService.this, context);
                        // Timer timed out, release wakelock
                        releaseWakeLock(wakeLock);
                    }
                }, dozeDelay);
            }
            // Charging connected
            else if (Objects.equals(intent.getAction(), Intent.ACTION_POWER_CONNECTED)) {
                Log.d("L Speed doze service", "Charger connected");

                shell.writeToFile("/proc" + "/" + pid + "/oom_score_adj",
                        "-1000", false, true, false);

                // Release enterDozeWakeLock, we need to exit doze
                releaseWakeLock(wakeLock);
                // Stop running timer
                timer.cancel();

                // Only go on if the device is in IDLE state or the screen is off
                if (!getIdleState(DozeService.this).equals("IDLE") && shell.isScreenOn(context)) {
                    // Reached when the state is not IDLE and the screen is on, so there is no Doze
                    // to leave. ACTIVE with the screen on returns here, while IDLE with the screen
                    // on, or any state with the screen off, goes on. The pending doze entry has
                    // already been dropped either way.
                    shell.closeSession();
                    return;
                }

                // If disableWhenCharging is enabled, exit doze as charging device is enabled
                // We don't want to stay in doze while charging
                if (disableWhenCharging)
                    exitDoze(context);
            }
            // Charging disconnected
            else if (Objects.equals(intent.getAction(), Intent.ACTION_POWER_DISCONNECTED)) {
                // Follows the screen-off path without the charging check: a doze entry is
                // scheduled only when no call is active and the screen is off.
                Log.d("L Speed doze service", "Charger disconnected");

                shell.writeToFile("/proc" + "/" + pid + "/oom_score_adj",
                        "-1000", false, true, false);

                // If user in phone call, don't enter doze
                if (shell.isInCommunication(context) && shell.isPhoneCallActive(context)) {
                    Log.i("L Speed doze service", "User in phone call, skip entering Doze");
                    shell.closeSession();
                    return;
                }

                if (shell.isScreenOn(context)) {
                    shell.closeSession();
                    return;
                }

                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                        "com.example.lspeedandroid:enterdozewakelock");

                Log.i("L Speed doze service", "Acquiring EnterDozeWakelock");
                // Hold the wakelock for the delay plus 5 seconds
                wakeLock.acquire(dozeDelay+5000);

                // Initialize timer, dropping a task still pending from an earlier event
                timer.cancel();
                timer = new Timer();
                Log.d("L Speed doze service", "Delaying doze for " + dozeDelay + "ms");
                //After dozeDelay enter doze state
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Timer timed out, enter doze state
                        enterDoze(DozeService.this, context);
                        // Timer timed out, release wakelock
                        releaseWakeLock(wakeLock);
                    }
                }, dozeDelay);
            }
            // Device IDLE mode changed
            else if (Objects.equals(intent.getAction(), PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED)) {
                // Each getIdleState call runs dumpsys deviceidle again, so the state logged and
                // the state tested below come from separate reads.
                Log.d("L Speed doze service", "Device received ACTION_DEVICE_IDLE_MODE_CHANGED broadcast");
                Log.d("L Speed doze service", "IDLE_MODE: " + getIdleState(DozeService.this));

                shell.writeToFile(Paths.mainLogFile, shell.startTime + " IDLE_MODE: "
                        + getIdleState(DozeService.this), true, true, false);
                shell.writeToFile(Paths.mainLogFile, shell.startTime + shell.divider, true, true, false);

                shell.writeToFile("/proc" + "/" + pid + "/oom_score_adj",
                        "-1000", false, true, false);

                // With the screen off, a maintenance window gets a fixed one-minute grace before
                // Doze is forced again. The wake lock covers 65000 ms, the 60000 ms delay plus
                // 5000.
                if (!shell.isScreenOn(context)) {
                    // Device IDLE_MAINTENANCE
                    if (getIdleState(DozeService.this).equals("IDLE_MAINTENANCE")) {
                        Log.d("L Speed doze service", "Device exited Doze for maintenance");
                        shell.writeToFile(Paths.mainLogFile, shell.startTime
                                + " Device exited Doze for maintenance", true, true, false);
                        shell.writeToFile(Paths.mainLogFile, shell.startTime +
                                shell.divider, true, true, false);

                        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                                "com.example.lspeedandroid:enterdozewakelock");

                        Log.i("L Speed doze service", "Acquiring IdleMaintenanceWakelock");
                        wakeLock.acquire(60000+5000); // 1 minute + 5 seconds wait to enter doze state

                        timer = new Timer();
                        Log.d("L Speed doze service", "Idle maintenance will last for 1 minute");
                        shell.writeToFile(Paths.mainLogFile, shell.startTime +
                                " Idle maintenance will last for 1 minute", true, true, false);
                        shell.writeToFile(Paths.mainLogFile, shell.startTime +
                                shell.divider, true, true, false);
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // Timer timed out, enter doze state
                                enterDoze(DozeService.this, context);
                                // Timer timed out, release wakelock
                                releaseWakeLock(wakeLock);
                            }
                        }, 60000);
                    }
                }
            }
            // Device LIGHT IDLE mode changed
            else if (Objects.equals(intent.getAction(), "android.os.action.LIGHT_DEVICE_IDLE_MODE_CHANGED")) {
                // Light idle changes are only logged; no Doze command is issued.
                Log.d("L Speed doze service", "Device received LIGHT_DEVICE_IDLE_MODE_CHANGED broadcast");
                Log.d("L Speed doze service", "LIGHT_IDLE_MODE: " + getIdleState(DozeService.this));

                shell.writeToFile(Paths.mainLogFile, shell.startTime + " LIGHT_IDLE_MODE: "
                        + getIdleState(DozeService.this), true, true, false);
                shell.writeToFile(Paths.mainLogFile, shell.startTime + shell.divider, true, true, false);

                shell.writeToFile("/proc" + "/" + pid + "/oom_score_adj",
                        "-1000", false, true, false);
            }
            // Every path that does not return early ends here, closing the session used by the
            // shell calls above, including broadcasts that matched no branch.
            shell.closeSession();
        }
        /**
         * Reads the settings file once per flag and looks for the exact XML string entry with the
         * value enabled. Any other value, or a missing entry, leaves the flag false.
         */
        private void reloadSettings() {
            Log.d("L Speed doze service", "reloadSettings called, reloading service settings");

            disableWhenCharging = shell.readRootFile(Paths.actScriptsPath,
                    false, true, false).contains("<string name=\"disable_when_charging\">enabled</string>");
            disableMotionDetection = shell.readRootFile(Paths.actScriptsPath,
                    false, true, false).contains("<string name=\"disable_motion_detection\">enabled</string>");
        }
    }

    /**
     * Maps the first matching mState= token in the dumpsys output to its name, or returns an empty
     * string when none matches. Callers treat that empty string as neither ACTIVE nor IDLE, so
     * screen on still calls exitDoze. Tokens that share a prefix are ordered so that IDLE_PENDING
     * and IDLE_MAINTENANCE are tested before IDLE.
     */
    public static String getIdleState(DozeService service) {
        // Return state of Doze mode

        String dumpSys = service.shell.exec("dumpsys deviceidle", false, true);

        if (dumpSys.contains("mState=ACTIVE")) {
            return "ACTIVE";
        } else if (dumpSys.contains("mState=INACTIVE")) {
            return "INACTIVE";
        } else if (dumpSys.contains("mState=IDLE_PENDING")) {
            return "IDLE_PENDING";
        } else if (dumpSys.contains("mState=SENSING")) {
            return "SENSING";
        } else if (dumpSys.contains("mState=LOCATING")) {
            return "LOCATING";
        } else if (dumpSys.contains("mState=IDLE_MAINTENANCE")) {
            // Checked before IDLE, as "mState=IDLE" is a prefix of it
            return "IDLE_MAINTENANCE";
        } else if (dumpSys.contains("mState=IDLE")) {
            return "IDLE";
        } else if (dumpSys.contains("mState=PRE_IDLE")) {
            return "PRE_IDLE";
        } else if (dumpSys.contains("mState=WAITING_FOR_NETWORK")) {
            return "WAITING_FOR_NETWORK";
        } else if (dumpSys.contains("mState=OVERRIDE")) {
            return "OVERRIDE";
        }

        return "";
    }

    /**
     * Resets Doze by disabling and re-enabling it, then forces it. From Android N on (SDK above
     * M), the all and deep arguments cover both light and deep Doze, while M has a single mode and
     * takes the plain commands. Motion detection is restricted only when the setting is enabled
     * and the write-settings check passes. The method is static, so timer tasks pass the service
     * explicitly.
     */
    public static void enterDoze(DozeService service, Context context) {
        // Clean previous state. We don't require output for clearing
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            service.shell.exec("dumpsys deviceidle disable all", false, true);
            service.shell.exec("dumpsys deviceidle enable all", false, true);
            // Enter deep doze mode
            service.shell.exec("dumpsys deviceidle force-idle deep", false, true);
        } else {
            service.shell.exec("dumpsys deviceidle disable", false, true);
            service.shell.exec("dumpsys deviceidle enable", false, true);
            // Enter doze mode
            service.shell.exec("dumpsys deviceidle force-idle", false, true);
        }

        // Disable motion detection
        if (service.disableMotionDetection && service.permissionChecker.canWriteSettings(context)) {
            service.shell.exec("dumpsys sensorservice restrict com.android.server.display", false, true);
        }

        service.shell.writeToFile(Paths.mainLogFile, service.shell.startTime +
                " Entering Doze mode", true, true, false);
        service.shell.writeToFile(Paths.mainLogFile, service.shell.startTime +
                service.shell.divider, true, true, false);

        // Log
        Log.d("L Speed doze service", "Entering Doze mode");
    }

    /**
     * Undoes enterDoze: unforce on Android N and later, and step on M, which advances the idle
     * state machine. When motion detection is enabled, it re-enables sensors and then flips
     * auto-rotate and brightness mode to the opposite value and back. Each of those pauses blocks
     * the calling thread for 200 ms, and the callers are onReceive and onDestroy.
     */
    public final void exitDoze(Context context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            shell.exec("dumpsys deviceidle unforce", false, true);
        } else {
            shell.exec("dumpsys deviceidle step", false, true);
        }

        if (disableMotionDetection && permissionChecker.canWriteSettings(context)) {
            shell.exec("dumpsys sensorservice enable", false, true);

            // Toggle auto-rotate off and on again
            if (Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                // With rotation at 1 it goes off and back on. The next check re-reads the setting,
                // and a restored 1 skips that block, so only a starting value other than 1 reaches
                // it, turning rotation on and then off.
                shell.setAutoRotate(context, false);
                try {
                    TimeUnit.MILLISECONDS.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                shell.setAutoRotate(context, true);
            }
            if (Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) != 1) {
                shell.setAutoRotate(context, true);
                try {
                    TimeUnit.MILLISECONDS.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                shell.setAutoRotate(context, false);
            }

            // Toggle brightness mode off and on again
            try {
                TimeUnit.MILLISECONDS.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Same pattern for brightness mode: a starting 1 becomes 0 and then 1 again, so the
            // re-read below sees 1 and skips. Only a starting 0 reaches the second block.
            if (shell.getBrightnessMode(context) == 1) {
                shell.setScreenBrightnessMode(0, context);
                try {
                    TimeUnit.MILLISECONDS.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                shell.setScreenBrightnessMode(1, context);
            }
            if (shell.getBrightnessMode(context) == 0) {
                shell.setScreenBrightnessMode(1, context);
                try {
                    TimeUnit.MILLISECONDS.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                shell.setScreenBrightnessMode(0, context);
            }
        }

        shell.writeToFile(Paths.mainLogFile, shell.startTime +
                " Exiting Doze mode", true, true, false);
        shell.writeToFile(Paths.mainLogFile, shell.startTime +
                shell.divider, true, true, false);

        // Log
        Log.d("L Speed doze service", "Exiting Doze mode");
    }

    /**
     * Skips null locks and locks no longer held, such as a timed lock that has already expired,
     * because releasing an unheld reference-counted wake lock throws.
     */
    public final void releaseWakeLock(PowerManager.WakeLock wakeLock) {
        if (wakeLock != null && wakeLock.isHeld()) {
            Log.i("L Speed doze service", "Disabling wakelock");
            wakeLock.release();
            Log.i("L Speed doze service", "Wakelock disabled");
        }
    }
}
