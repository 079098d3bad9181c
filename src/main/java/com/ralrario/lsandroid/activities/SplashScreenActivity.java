/*
 * Launch screen that plays a timed wave animation, then hands off to a worker thread that prepares
 * the device and picks the next screen. onCreate sets up paths, opens bundled assets into static
 * Paths fields, creates folders, applies the stored theme and checks root before posting
 * progressRunnable. When the fake progress reaches 110, InitializationTask runs on its own thread.
 * It records GPU info, and with root it extracts binaries when needed, records which kernel
 * features exist, schedules the enabled alarms and starts the next activity. onDestroy stops the
 * progress loop and tells the task to stop.
 */
package com.ralrario.lsandroid.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.BusyboxToastRunnable;
import app.ads.Paths;
import app.ads.DeviceUtils;
import tweaks.root.check.RootChecker;

import com.ralrario.lsandroid.R;
import com.ralrario.lsandroid.receivers.BoostReceiver;
import com.ralrario.lsandroid.receivers.FstrimReceiver;
import com.ralrario.lsandroid.receivers.GovernorTunerReceiver;
import com.ralrario.lsandroid.services.DozeService;
import com.ralrario.lsandroid.utils.WaveLoadingView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class SplashScreenActivity extends AppCompatActivity {

    /**
     * Three private preference stores, opened in onCreate and read from the worker thread: general
     * app settings, detected feature support written by saveDeviceSupport, and script settings
     * that decide which alarms and services start.
     */
    public SharedPreferences appPreferences, deviceSupportPreferences, actScriptsPreferences;
    /**
     * One DeviceUtils instance shared by the UI thread, the worker thread and the static helpers;
     * its session is closed in onDestroy.
     */
    public final DeviceUtils shell = new DeviceUtils();

    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * there and may touch views.
     */
    public final Handler handler = new Handler();
    /**
     * Written in onCreate before the worker thread is started, so the worker reads the checked
     * value.
     */
    public boolean rootAvailable = false;
    /**
     * Fake progress in steps of 10; values up to 100 are drawn, and 110 triggers initialization.
     */
    public int progress = 0;
    public WaveLoadingView waveLoadingView;
    /**
     * Kept so onDestroy can clear its running flag; null until progress reaches 110.
     */
    public InitializationTask initializationTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paths are initialized first because the directory creation below, the worker thread and
        // the static helpers all read them.
        Paths.initPaths(getFilesDir(), this);

        AssetManager assetManager = getAssets();

        try {
            // The opened streams are parked in static Paths fields and only read later by
            // extractBinaries; if one open throws, the ones after it are not opened.
            Paths.armBusyboxStream = assetManager.open("busybox/arm/busybox");
            Paths.x86BusyboxStream = assetManager.open("busybox/x86/busybox");
            Paths.mainFunctionStream = assetManager.open("tweaks/main_function");
        } catch (IOException e) {
            e.printStackTrace();
        }

        appPreferences = getSharedPreferences("app_preferences", MODE_PRIVATE);
        deviceSupportPreferences = getSharedPreferences("device_support", MODE_PRIVATE);
        actScriptsPreferences = getSharedPreferences("act_scripts", MODE_PRIVATE);

        /*
         * Make necessary dirs
         */
        shell.makeDirs(new File(Paths.logDir));
        shell.makeDirs(new File(Paths.binaryDir));
        shell.makeDirs(new File(Paths.setupDir));
        shell.makeDirs(new File(Paths.cpuDetectBinary));

        /*
         * Change app theme at runtime
         */
        String themeType = appPreferences.getString("theme", "dark");
        // setTheme has to run before setContentView inflates the layout; any stored value other
        // than the three listed keeps the current theme.
        switch (themeType) {
            case "light":
                setTheme(R.style.AppTheme_Light_NoActionBar);
                break;
            case "dark":
                setTheme(R.style.AppTheme_Dark_NoActionBar);
                break;
            case "amoled":
                setTheme(R.style.AppTheme_Amoled_NoActionBar);
                break;
            default:
        }

        setContentView(R.layout.activity_splash_screen);

        /*
         * Check for root access
         */
        rootAvailable = RootChecker.isRooted();

        /*
         * Start loading screen animation
         */
        waveLoadingView = findViewById(R.id.waveLoadingView);

        // Starts the animation loop at once on the main thread; each tick reposts itself after 100
        // ms.
        handler.post(progressRunnable);
    }

    /*
     * Make fake progress for loading effect in splashscreen activity
     */
    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace: the first eleven ticks draw 0, 10, up to 100; the twelfth has progress 110,
            // which is not drawn and starts the worker about 1.1 s after the first tick. Later
            // ticks keep adding 10 but match nothing until onDestroy removes the callback.
            if (progress <= 100)
                waveLoadingView.setProgressValue(progress);

            // An equality test means this branch runs once, so only one initialization thread is
            // started.
            if (progress == 110) {
                // Wave loading view reached 100%
                initializationTask = new InitializationTask();
                new Thread(initializationTask, "initialization").start();
            }

            progress = progress + 10;
            handler.postDelayed(this, 100);
        }
    };

    /**
     * Worker that does the blocking shell, file and GL work off the main thread, then chooses the
     * next screen and finishes the splash.
     */
    public class InitializationTask implements Runnable {
        // The activity this task runs for; BusyboxToastRunnable shows its toast with it.
        public final SplashScreenActivity activity = SplashScreenActivity.this;
        /**
         * volatile because onDestroy clears it on the main thread while the worker reads it; if it
         * is cleared before run starts, the loop body never runs.
         */
        public volatile boolean running = true;

        @Override
        public void run() {
            try {
                // The body runs at most once: every path inside ends by returning, by clearing
                // running, or by throwing into the catch below.
                while (running) {
                    Intent intent;
                    // GPU info is saved on every launch, with or without root.
                    saveGpuInfo(SplashScreenActivity.this);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (rootAvailable) {
                            // Adds this package to the device idle whitelist on Marshmallow and
                            // later, where doze exists.
                            shell.exec("dumpsys deviceidle whitelist +com.ralrario.lsandroid", false, true);
                        }
                    }

                    if (rootAvailable) { // Run collecting data if user granted root access
                        // Extract busybox and main function binary if they're missing, on first start or after an update
                        if (!new File(Paths.busyboxPath).exists() || !new File(Paths.mainFunctionPath).exists()
                                || appPreferences.getBoolean("first_start", true) || appPreferences.getBoolean("app_updated", false)) {

                            // On failure the toast is posted to the UI thread and the activity
                            // finishes without starting another screen.
                            if (!extractBinaries(SplashScreenActivity.this)) {
                                runOnUiThread(new BusyboxToastRunnable(this));
                                running = false;
                                finish();
                                // Without the binaries no later step can run.
                                return;
                            } else {
                                // Only the update flag is cleared here; first_start stays as
                                // stored, so the introduction choice below still sees it.
                                appPreferences.edit().putBoolean("app_updated", false).apply();
                            }
                        }

                        // Support flags are rewritten on every rooted launch, after the binaries
                        // are in place, because the mp_decision check runs busybox.
                        saveDeviceSupport(SplashScreenActivity.this);
                    }

                    if (rootAvailable) {
                        // The doze service starts only when the stored value is exactly enabled.
                        if (actScriptsPreferences.getString("aggressive_doze", "default").equals("enabled")) {
                            shell.startServiceIfNotRunning(SplashScreenActivity.this, DozeService.class);
                            Log.d("SERVICE", "Aggressive doze started");
                        }

                        // Check if GovernorTuner is already scheduled
                        if (!shell.isAlarmScheduled(GovernorTunerReceiver.class, SplashScreenActivity.this)) {
                            // Check if user enabled Governor Tuner
                            if (!actScriptsPreferences.getString("governor_tuner", "disabled").equals("disabled")) {
                                // Clean stored governor preferences
                                getSharedPreferences("current_governor", MODE_PRIVATE).edit().clear().apply();

                                // Any value other than disabled turns the tuner on, and the
                                // interval defaults to 3 when none is stored; stored governor
                                // values were cleared just before scheduling.
                                shell.scheduleAlarm(GovernorTunerReceiver.class, SplashScreenActivity.this, actScriptsPreferences.getInt("governor_tuner_time", 3));
                                Log.d("ALARM", "Gov tuner started");
                            }
                        }

                        // Check if Automatic Trim is already scheduled
                        if (!shell.isAlarmScheduled(FstrimReceiver.class, SplashScreenActivity.this)) {
                            // Check if user enabled Fstrim Scheduler
                            if (actScriptsPreferences.getInt("fstrim_scheduler", 0) != 0) {
                                // Zero means the scheduler is off; any other value is both logged
                                // as minutes and passed as the alarm interval. An alarm that is
                                // already scheduled is left alone, so a changed interval is not
                                // applied here.
                                shell.writeToFile(Paths.mainLogFile, "Fstrim schedule every "
                                        + actScriptsPreferences.getInt("fstrim_scheduler", 0) + " minutes", true, true, false);
                                shell.scheduleAlarm(FstrimReceiver.class, SplashScreenActivity.this, actScriptsPreferences.getInt("fstrim_scheduler", 0));
                                // Fstrim Scheduler started
                                Log.d("ALARM", "FStrim Scheduler started");
                            }
                        }

                        // Check if Boost is already scheduled
                        if (!shell.isAlarmScheduled(BoostReceiver.class, SplashScreenActivity.this)) {
                            // Check if user enabled Boost Scheduler
                            if (actScriptsPreferences.getInt("Boost_Scheduler", 0) != 0) {
                                // Same rule as the fstrim alarm, read from the Boost_Scheduler key
                                // with its exact capitalization.
                                shell.writeToFile(Paths.mainLogFile, "Boost schedule every "
                                        + actScriptsPreferences.getInt("Boost_Scheduler", 0) + " minutes", true, true, false);
                                shell.scheduleAlarm(BoostReceiver.class, SplashScreenActivity.this, actScriptsPreferences.getInt("Boost_Scheduler", 0));
                                // Boost Scheduler started
                                Log.d("ALARM", "Boost Scheduler started");
                            }
                        }

                        // Check if it's first_start, or start main activity
                        if (appPreferences.getBoolean("first_start", true)) {
                            // first_start defaults to true, so with no stored value the
                            // introduction screen opens.
                            intent = new Intent(SplashScreenActivity.this, AppIntroductionActivity.class);
                        } else {
                            intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                            // Get extras from activity intent and pass them to next activity
                            Bundle extras = getIntent().getExtras();
                            if (extras != null) {
                                intent.putExtras(extras);
                            }
                        }
                    } else {
                        // Toasts need a looper, so show it on the UI thread
                        runOnUiThread(() -> Toast.makeText(SplashScreenActivity.this, getString(R.string.pop_req_root), Toast.LENGTH_SHORT).show());
                        // Without root none of the setup runs and the user is sent to NoRoot.
                        intent = new Intent(SplashScreenActivity.this, NoRoot.class);
                    }
                    startActivity(intent);
                    // Check for transition
                    if (appPreferences.getBoolean("show_animations", true)) {
                        // Must follow startActivity so it applies to the transition that was just
                        // started.
                        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                    }
                    // finish leads to onDestroy, which stops the progress loop; clearing running
                    // then ends this loop.
                    finish();
                    running = false;
                }
            } catch (Exception ignored) {
            }
        }
    }

    /*
     * Extract busybox for the device ABI and the main function binary, returns true on success
     */
    public static boolean extractBinaries(SplashScreenActivity splashScreenActivity) {
        boolean isSuccess = false;
        // The first supported ABI picks the busybox build by its first three letters upper-cased:
        // arm64-v8a and armeabi-v7a both give ARM, x86 and x86_64 give X86, and any other family
        // returns false before anything is written.
        String abi = Build.SUPPORTED_ABIS[0].substring(0, 3).toUpperCase();
        InputStream busyboxInputStream = null;
        switch (abi) {
            case "ARM":
                busyboxInputStream = Paths.armBusyboxStream;
                break;
            case "X86":
                busyboxInputStream = Paths.x86BusyboxStream;
                break;
            default:
                return isSuccess;
        }
        InputStream mainFunctionInputStream = Paths.mainFunctionStream;
        // The main function binary is written only after busybox succeeds, and true needs both
        // writes to succeed.
        if (splashScreenActivity.shell.writeStreamToFile(busyboxInputStream, new File(Paths.busyboxPath))) {
            if (splashScreenActivity.shell.writeStreamToFile(mainFunctionInputStream, new File(Paths.mainFunctionPath))) {
                isSuccess = true;
            }
        }
        return isSuccess;
    }

    /*
     * Save info if some modules are supported or not
     */
    public static void saveDeviceSupport(SplashScreenActivity splashScreenActivity) {
        // Save support for Doze
        splashScreenActivity.deviceSupportPreferences.edit().putBoolean("support_doze", Build.VERSION.SDK_INT >= Build.VERSION_CODES.M).apply();

        // Save support for Schedtune Boost
        splashScreenActivity.deviceSupportPreferences.edit().putBoolean("support_schedtune_boost", splashScreenActivity.shell.pathExists(Paths.schedtuneBoostPath, false, true)
                || splashScreenActivity.shell.pathExists(Paths.foregroundSchedtunePath, false, true)).apply();

        // Save support for Multi Core Power Save
        splashScreenActivity.deviceSupportPreferences.edit().putBoolean("support_multicore_power_save", splashScreenActivity.shell.pathExists(Paths.schedMcPowerPath, false, true)).apply();

        // Save support for Fsync
        splashScreenActivity.deviceSupportPreferences.edit().putBoolean("support_fsync", splashScreenActivity.shell.pathExists(Paths.fsyncControlPath, false, true)
                || splashScreenActivity.shell.pathExists(Paths.fsyncParamPath, false, true) || splashScreenActivity.shell.pathExists(Paths.dynFsyncPath, false, true)).apply();

        // Save support for mp_decision
        if (splashScreenActivity.shell.exec("getprop | " + Paths.busyboxPath + " grep mpdecision", false, true).contains("mpdecision")) {
            // The flag is true only when the getprop output filtered through busybox grep contains
            // mpdecision.
            splashScreenActivity.deviceSupportPreferences.edit().putBoolean("support_mp_decision", true).apply();
        } else {
            // Without a match the flag is written false, so a true value from an earlier launch is
            // replaced.
            splashScreenActivity.deviceSupportPreferences.edit().putBoolean("support_mp_decision", false).apply();
        }

        // Save support for lmk fast run
        splashScreenActivity.deviceSupportPreferences.edit().putBoolean("support_lmk_fast_run", splashScreenActivity.shell.pathExists(Paths.lmkFastRunPath, false, true)).apply();

        // Save support for SD Card
        splashScreenActivity.deviceSupportPreferences.edit().putBoolean("support_sd_card", splashScreenActivity.shell.pathExists(Paths.sdaDir, false, true) && splashScreenActivity.shell.pathExists(Paths.mmcblk0Dir, false, true)
                || !splashScreenActivity.shell.pathExists(Paths.sdaDir, false, true) && splashScreenActivity.shell.pathExists(Paths.mmcblk1Dir, false, true)).apply();
    }

    /*
     * Save the GPU's vendor, renderer, version and extensions, read in an offscreen GL context
     */
    public static void saveGpuInfo(SplashScreenActivity splashScreenActivity) {
        // No window is needed: a 1x1 pbuffer surface is enough to make a GLES 2 context current,
        // which glGetString requires.
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // eglInitialize writes the major version to version[0] and the minor to version[1]; on
        // failure nothing is saved and nothing needs releasing.
        if (display == null || !EGL14.eglInitialize(display, version, 0, version, 1)) {
            return;
        }
        int[] configAttributes = {EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] configCount = new int[1];
        // Asks for one config; configCount guards the case where the call succeeds but no config
        // matches.
        if (EGL14.eglChooseConfig(display, configAttributes, 0, configs, 0, 1, configCount, 0) && configCount[0] > 0) {
            EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT, new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configs[0], new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
            // If the context cannot be made current nothing is saved, but the surface and context
            // are still destroyed below.
            if (EGL14.eglMakeCurrent(display, surface, surface, context)) {
                // A null string removes its key, so the GPU screen falls back to unknown.
                splashScreenActivity.getSharedPreferences("device_info", MODE_PRIVATE).edit()
                        .putString("gpu_vendor", GLES20.glGetString(GLES20.GL_VENDOR))
                        .putString("gpu_renderer", GLES20.glGetString(GLES20.GL_RENDERER))
                        .putString("gpu_version", GLES20.glGetString(GLES20.GL_VERSION))
                        .putString("gpu_extensions", GLES20.glGetString(GLES20.GL_EXTENSIONS)).apply();
                // Unbinding first lets the destroy calls below release the surface and context
                // right away instead of waiting until they are no longer current.
                EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            }
            EGL14.eglDestroySurface(display, surface);
            EGL14.eglDestroyContext(display, context);
        }
        // Runs on every path that got past a successful initialize.
        EGL14.eglTerminate(display);
    }

    @Override
    public void onDestroy() {
        super.onDestroy(); // Always call the superclass
        // Closes the shared shell session that the static helpers also use.
        shell.closeSession();
        // Ends the progress loop, which otherwise reposts itself for ever.
        handler.removeCallbacks(progressRunnable);
        // The task checks running only at the top of its loop, so a pass already in progress runs
        // to its end.
        if (initializationTask != null) {
            initializationTask.running = false;
        }
    }
}
