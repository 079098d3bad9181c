/*
 * Runs a one-shot battery optimization sequence in an AsyncTask started when the view is created.
 * It drops RAM caches through busybox and turns off auto-rotate if settings may be written. It
 * then checks screen timeout, mobile data, Wi-Fi scanning, location, auto sync and haptic
 * feedback, and reveals the hidden card for each one that is on; each card's button has its own
 * listener. Progress messages flow through publishProgress into progressText. When the task ends,
 * the summary card, the done button and an interstitial ad are shown.
 */
package app.ui.settings;

import android.content.ContentResolver;
import android.content.Context;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.button.MaterialButton;
import com.ralrario.lsandroid.R;

import java.util.concurrent.TimeUnit;

import app.ads.AdManager;
import app.ads.DeviceUtils;
import app.ads.PermissionHelper;
import app.ads.Paths;
import app.ads.ScriptActivity;

public class OptimizeBatteryFragment extends ScriptActivity {
    public final DeviceUtils systemHelper = new DeviceUtils();
    public final PermissionHelper permissionHelper = new PermissionHelper();

    public LinearLayout screenTimeoutLayout;
    public LinearLayout mobileDataLayout;
    public LinearLayout wifiScanningLayout;
    public LinearLayout gpsLayout;
    public LinearLayout autoSyncLayout;
    public LinearLayout vibrationLayout;
    public LinearLayout optimalPowerSettingsLayout;
    public MaterialButton screenTimeoutButton;
    public MaterialButton mobileDataButton;
    public MaterialButton wifiScanningButton;
    public MaterialButton gpsButton;
    public MaterialButton autoSyncButton;
    public MaterialButton vibrationButton;
    public MaterialButton doneButton;
    public TextView progressText;
    public TextView screenBrightnessAutoText;
    public AppCompatImageView progressIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity.setTitle(getString(R.string.optimize_battery));
        setHasOptionsMenu(true);

        return inflater.inflate(R.layout.fragment_optimize_battery, container, false);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides the reboot and reset-to-defaults items on this screen. findItem returns null when
        // an item is absent, so the menu must contain both or this throws.
        menu.findItem(R.id.reboot_menu).setVisible(false);
        menu.findItem(R.id.action_reset_default).setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        screenTimeoutButton = activity.findViewById(R.id.optimize_screen_timeout);
        mobileDataButton = activity.findViewById(R.id.optimize_mobile_data);
        wifiScanningButton = activity.findViewById(R.id.optimize_wifi_scanning);
        gpsButton = activity.findViewById(R.id.optimize_gps);
        autoSyncButton = activity.findViewById(R.id.optimize_auto_sync);
        vibrationButton = activity.findViewById(R.id.optimize_vibration);
        doneButton = activity.findViewById(R.id.done);
        progressIcon = activity.findViewById(R.id.progress_icon);
        screenTimeoutLayout = activity.findViewById(R.id.screen_timeout_layout);
        mobileDataLayout = activity.findViewById(R.id.mobile_data_layout);
        wifiScanningLayout = activity.findViewById(R.id.wifi_scanning_layout);
        gpsLayout = activity.findViewById(R.id.gps_layout);
        autoSyncLayout = activity.findViewById(R.id.auto_sync_layout);
        vibrationLayout = activity.findViewById(R.id.vibration_layout);
        optimalPowerSettingsLayout = activity.findViewById(R.id.optimal_power_settings_layout);
        progressText = activity.findViewById(R.id.progress_text);
        screenBrightnessAutoText = activity.findViewById(R.id.screen_brightness_auto);

        screenTimeoutButton.setOnClickListener(new ScreenTimeoutClickListener(this));
        mobileDataButton.setOnClickListener(new DisableMobileDataClickListener(this));
        wifiScanningButton.setOnClickListener(new DisableWifiScanningClickListener(this));
        gpsButton.setOnClickListener(new LocationSettingsListener(this));
        autoSyncButton.setOnClickListener(new AutoSyncDisableListener(this));
        vibrationButton.setOnClickListener(new HapticFeedbackListener(this));
        doneButton.setOnClickListener(new BackPressedListener(this));

        // Every card and the done button start hidden, and the task reveals only those whose
        // setting is found on.
        screenTimeoutLayout.setVisibility(View.GONE);
        mobileDataLayout.setVisibility(View.GONE);
        wifiScanningLayout.setVisibility(View.GONE);
        gpsLayout.setVisibility(View.GONE);
        autoSyncLayout.setVisibility(View.GONE);
        vibrationLayout.setVisibility(View.GONE);
        optimalPowerSettingsLayout.setVisibility(View.GONE);
        doneButton.setVisibility(View.GONE);

        // Starts a new task on each onViewCreated, so recreating the view runs the whole sequence
        // again.
        new OptimizeBatteryTask().execute();
    }

    public class OptimizeBatteryTask extends AsyncTask<Void, String, Void> {
        // The fragment this task runs for, read by the view runnables (ShowGpsRunnable etc.).
        public final OptimizeBatteryFragment owner = OptimizeBatteryFragment.this;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The rotating icon spins until the cache step ends. It is cleared there and again in
            // onPostExecute.
            progressIcon.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.rotate));
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The sleeps only pace the messages so each one can be read. An interrupt is logged
            // and the sequence carries on. Strings come from the activity, which a fragment left
            // mid-run still holds.
            publishProgress(activity.getString(R.string.optimizing_battery));
            try {
                TimeUnit.MILLISECONDS.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Clean up old RAM caches
            publishProgress(activity.getString(R.string.cleaning_up_old_ram_caches));
            // Runs sync first so dirty pages are written back before drop_caches=3 frees the page
            // cache, dentries and inodes.
            systemHelper.execLines(new String[] {
                "sync",
                Paths.busyboxPath + " sysctl -w vm.drop_caches=3",
                Paths.busyboxPath +  " sysctl -w vm.shrink_memory=1"
            }, true);

            try {
                TimeUnit.MILLISECONDS.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Views can only be touched on the UI thread, so every view change in doInBackground
            // goes through runOnUiThread. The icon turns to done here while the checks continue.
            activity.runOnUiThread(() -> {
                progressIcon.clearAnimation();
                progressIcon.setImageResource(R.drawable.ic_done_wizard);
            });

            // Disable auto rotate
            publishProgress(activity.getString(R.string.disabling_auto_rotate));
            // Auto-rotate is changed only with write-settings permission; otherwise just the
            // message is shown.
            if (permissionHelper.canWriteSettings(activity))
                systemHelper.setAutoRotate(activity, false);

            try {
                TimeUnit.MILLISECONDS.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            publishProgress(activity.getString(R.string.disabling_vibrate_on_touch));
            try {
                TimeUnit.MILLISECONDS.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            publishProgress(activity.getString(R.string.finishing_touches));
            try {
                TimeUnit.MILLISECONDS.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // If the read fails, the 5000 ms fallback stays under the 15000 ms limit, so the card
            // stays hidden. For example, 30000 shows the card, while exactly 15000 does not.
            int screenOffTimeout;
            try {
                screenOffTimeout = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
            } catch (Settings.SettingNotFoundException | NullPointerException e) {
                e.printStackTrace();
                screenOffTimeout = 5000;
            }
            if (screenOffTimeout > 15000) {
                activity.runOnUiThread(() -> screenTimeoutLayout.setVisibility(View.VISIBLE));
            }

            try {
                TimeUnit.MILLISECONDS.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Without READ_PHONE_STATE the telephony checks are skipped and the mobile data card
            // stays hidden.
            if (permissionHelper.hasPermissions(activity, android.Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                // Mobile data counts as enabled only with a ready SIM and a data state other than disconnected
                boolean mobileDataEnabled = false;
                if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                    int dataState = telephonyManager.getDataState();
                    Log.v("mobile_data_state", "tel.getDataState() : " + dataState);
                    mobileDataEnabled = dataState != TelephonyManager.DATA_DISCONNECTED;
                }
                if (mobileDataEnabled)
                    activity.runOnUiThread(() -> mobileDataLayout.setVisibility(View.VISIBLE));
            }

            try {
                TimeUnit.MILLISECONDS.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Defaults to 0, so a missing setting keeps the Wi-Fi scanning card hidden.
            if (Settings.Global.getInt(activity.getContentResolver(), "wifi_scan_always_enabled", 0) == 1)
                activity.runOnUiThread(() -> wifiScanningLayout.setVisibility(View.VISIBLE));

            try {
                TimeUnit.MILLISECONDS.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Each provider is checked in its own try, so a failure on one still lets the other
            // count. Either provider being enabled shows the card.
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnabled;
            try {
                gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception e) {
                e.printStackTrace();
                gpsEnabled = false;
            }
            boolean networkLocationEnabled;
            try {
                networkLocationEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception e) {
                e.printStackTrace();
                networkLocationEnabled = false;
            }
            if (gpsEnabled || networkLocationEnabled)
                activity.runOnUiThread(() -> gpsLayout.setVisibility(View.VISIBLE));

            try {
                TimeUnit.MILLISECONDS.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // This is the account-wide master sync switch, not a per-account setting.
            if (ContentResolver.getMasterSyncAutomatically())
                activity.runOnUiThread(() -> autoSyncLayout.setVisibility(View.VISIBLE));

            try {
                TimeUnit.MILLISECONDS.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // A null or blank value is treated as "0", so only an exact "1" shows the vibration
            // card.
            String hapticFeedback = Settings.System.getString(activity.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED);
            if ((hapticFeedback == null || hapticFeedback.trim().isEmpty() ? "0" : hapticFeedback).equals("1"))
                activity.runOnUiThread(() -> vibrationLayout.setVisibility(View.VISIBLE));

            // Done
            publishProgress(activity.getString(R.string.optimization_done));
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Each publishProgress call passes one string, so only the first value is read.
            progressText.setText(values[0]);
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // Runs on the UI thread after doInBackground returns. It resets the icon and reveals
            // the summary card and the done button that were hidden at start.
            progressIcon.setImageResource(R.drawable.ic_done_wizard);
            optimalPowerSettingsLayout.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.VISIBLE);
            progressIcon.clearAnimation();
            // AdManager.interstitial must be non-null at this point or this call throws.
            AdManager.interstitial.show();
        }
    }
}
