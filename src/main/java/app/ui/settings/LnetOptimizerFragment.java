/*
 * Network tweak screen that draws on three sources of state. Script tweaks are recorded in
 * act_scripts: the RIL switch and the buffer-size spinner. Android global settings are read from
 * the content resolver: Wi-Fi scanning, watchdog, idle time, DHCP retries and similar values. The
 * supplicant scan interval is a system property read with a shell getprop. applyNetTweak maps the
 * RIL and buffer keys to asset scripts and runs them, and shouldSkipScript sends the base class's
 * keys through it. onViewCreated finds every view, fills each one from its source, and only then
 * attaches the listeners.
 */
package app.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.ralrario.lsandroid.R;

import app.ads.DeviceUtils;
import app.ads.PermissionHelper;
import app.ads.ScriptActivity;
import common.util.StringUtils;

public class LnetOptimizerFragment extends ScriptActivity {

    public final PermissionHelper permissionHelper = new PermissionHelper();
    /**
     * Used here only to run getprop for the supplicant scan interval.
     */
    public final DeviceUtils shellExecutor = new DeviceUtils();
    /**
     * Both are read by NetBuffersSelectedListener: scriptPreferences for the stored Net_Buffers
     * value and appPreferences for show_toast.
     */
    public SharedPreferences scriptPreferences, appPreferences;

    public SwitchMaterial rilTweaksSwitch, wifiScanningSwitch, wifiWatchdogSwitch;
    public AppCompatSpinner netBuffersSpinner;
    public MaterialButton networkStatsButton;
    public EditText supplicantScanIntervalEditText, wifiIdleEditText;
    public AppCompatEditText maxDhcpRetryEditText, wakelockTimeoutEditText, repeatDelayEditText, openNetworksEditText;
    public AppCompatImageButton netBuffersExplanationButton, rilTweaksExplanationButton, wifiScanningExplanationButton, supplicantScanIntervalExplanationButton, wifiIdleExplanationButton, maxDhcpRetryExplanationButton, wakelockTimeoutExplanationButton, repeatDelayExplanationButton, openNetworksExplanationButton, wifiWatchdogExplanationButton;

    /**
     * Same pattern as IoTweaksFragment.applyIoTweak. The key selects an asset script, the script
     * runs only if the key is known, and the result reports whether it was.
     */
    public static boolean applyNetTweak(String key, Context context) {
        String path = "";

        DeviceUtils helper = new DeviceUtils();

        boolean tweakHandled = true;
        // These are script keys, not preference keys. For example, the spinner stores
        // Net_Buffers=Small but runs the script key Net_Buffers_Small.
        switch (key) {
            case "Net_Tweaks_RIL":
                path = "tweaks/lnet_optimizer_fragment/ril_tweaks";
                break;
            case "Net_Buffers_Big":
                path = "tweaks/lnet_optimizer_fragment/net_buffers_big";
                break;
            case "Net_Buffers_Small":
                path = "tweaks/lnet_optimizer_fragment/net_buffers_small";
                break;
            // There is no Default buffer script and no key for undoing the RIL tweak, so these
            // return false and run nothing.
            default:
                tweakHandled = false;
                break;
        }

        if (tweakHandled) {
            String script = helper.readAssetFile(path, context);
            helper.exec(script, false, true);
        }

        return tweakHandled;
    }

    @Override
    public boolean shouldSkipScript(String key) {
        // A true result means applyNetTweak has already run the script for this key.
        return applyNetTweak(key, activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity.setTitle(R.string.lnet);
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_lnet_optimizer, container, false);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        super.initPrefs();

        // act_scripts keeps each tweak's applied state; app_preferences keeps app options such as
        // show_toast.
        scriptPreferences = activity.getSharedPreferences("act_scripts", Context.MODE_PRIVATE);
        appPreferences = activity.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);

        // Initialize options
        rilTweaksSwitch = activity.findViewById(R.id.ril_tweaks);
        wifiScanningSwitch = activity.findViewById(R.id.wifi_scanning);
        wifiWatchdogSwitch = activity.findViewById(R.id.wifi_watchdog);
        netBuffersSpinner = activity.findViewById(R.id.net_buffers);
        networkStatsButton = activity.findViewById(R.id.network_statistics);
        supplicantScanIntervalEditText = activity.findViewById(R.id.wifi_supplicant_scan_interval);
        wifiIdleEditText = activity.findViewById(R.id.wifi_idle_ms);
        maxDhcpRetryEditText = activity.findViewById(R.id.wifi_max_dhcp_retry_count);
        wakelockTimeoutEditText = activity.findViewById(R.id.wifi_mobile_data_transition_wakelock_timeout);
        repeatDelayEditText = activity.findViewById(R.id.wifi_networks_available_repeat_delay);
        openNetworksEditText = activity.findViewById(R.id.wifi_num_open_networks_kept);
        netBuffersExplanationButton = activity.findViewById(R.id.net_buffers_explanation);
        rilTweaksExplanationButton = activity.findViewById(R.id.ril_tweaks_explanation);
        wifiScanningExplanationButton = activity.findViewById(R.id.wifi_scanning_explanation);
        supplicantScanIntervalExplanationButton = activity.findViewById(R.id.wifi_supplicant_scan_interval_explanation);
        wifiIdleExplanationButton = activity.findViewById(R.id.wifi_idle_ms_explanation);
        maxDhcpRetryExplanationButton = activity.findViewById(R.id.wifi_max_dhcp_retry_count_explanation);
        wakelockTimeoutExplanationButton = activity.findViewById(R.id.wifi_mobile_data_transition_wakelock_explanation);
        repeatDelayExplanationButton = activity.findViewById(R.id.wifi_networks_available_repeat_delay_explanation);
        openNetworksExplanationButton = activity.findViewById(R.id.wifi_num_open_networks_kept_explanation);
        wifiWatchdogExplanationButton = activity.findViewById(R.id.wifi_watchdog_explanation);

        // Uses the same key and "Enabled" value that bindSwitch writes at the end of this method,
        // so the switch reflects the last stored choice.
        StringUtils.initSwitch(scriptPreferences, "Net_Tweaks_RIL","Default", "Enabled", rilTweaksSwitch);
        // Global settings are read directly from the content resolver
        wifiScanningSwitch.setChecked(Settings.Global.getInt(activity.getContentResolver(), "wifi_scan_always_enabled", 0) == 1);
        // A missing global setting falls back to 0 and shows as off; only a stored 1 checks the
        // switch.
        wifiWatchdogSwitch.setChecked(Settings.Global.getInt(activity.getContentResolver(), "wifi_watchdog_on", 0) == 1);

        // The case order must match the spinner entries and the positions
        // NetBuffersSelectedListener checks (0 Default, 1 Small, 2 Big). For example, a stored
        // "Big" selects position 2, and an unrecognised stored value leaves the selection
        // unchanged.
        String netBuffers = scriptPreferences.getString("Net_Buffers", "Default");
        switch (netBuffers) {
            case "Default":
                netBuffersSpinner.setSelection(0);
                break;
            case "Small":
                netBuffersSpinner.setSelection(1);
                break;
            case "Big":
                netBuffersSpinner.setSelection(2);
                break;
        }

        // This value is a system property rather than a global setting, so it is read with a shell
        // getprop and the output is shown as returned.
        supplicantScanIntervalEditText.setText(shellExecutor.exec("getprop wifi.supplicant_scan_interval", false, true));
        // If wifi_idle_ms is absent, the field shows the fallback 180000 ms (three minutes).
        wifiIdleEditText.setText(String.valueOf(Settings.Global.getLong(activity.getContentResolver(), "wifi_idle_ms", 180000L)));
        // getString returns null when the setting is absent, and String.valueOf then shows it as
        // the text "null"; the three lines below behave the same way.
        maxDhcpRetryEditText.setText(String.valueOf(Settings.Global.getString(activity.getContentResolver(), "wifi_max_dhcp_retry_count")));
        wakelockTimeoutEditText.setText(String.valueOf(Settings.Global.getString(activity.getContentResolver(), "wifi_mobile_data_transition_wakelock_timeout_ms")));
        repeatDelayEditText.setText(String.valueOf(Settings.Global.getString(activity.getContentResolver(), "wifi_networks_available_repeat_delay")));
        openNetworksEditText.setText(String.valueOf(Settings.Global.getString(activity.getContentResolver(), "wifi_num_open_networks_kept")));

        // Explanation buttons onClick listeners
        netBuffersExplanationButton.setOnClickListener(new NetBuffersExplanationListener(this));
        rilTweaksExplanationButton.setOnClickListener(new RilTweaksClickListener(this));
        wifiScanningExplanationButton.setOnClickListener(new WifiScanInfoListener(this));
        supplicantScanIntervalExplanationButton.setOnClickListener(new ScanIntervalExplanationListener(this));
        wifiIdleExplanationButton.setOnClickListener(new WifiIdleInfoListener(this));
        wifiWatchdogExplanationButton.setOnClickListener(new WifiWatchdogInfoListener(this));
        maxDhcpRetryExplanationButton.setOnClickListener(new DhcpRetryClickListener(this));
        wakelockTimeoutExplanationButton.setOnClickListener(new WifiMobileDataInfoClickListener(this));
        repeatDelayExplanationButton.setOnClickListener(new WifiRepeatDelayHelpClickListener(this));
        openNetworksExplanationButton.setOnClickListener(new WifiOpenNetworksExplanationListener(this));

        // The statistics button and the six value fields each get their own listener. The fields
        // are wired by click here rather than watched for typed text.
        networkStatsButton.setOnClickListener(new NetSpeedIndicatorClickListener(this));
        supplicantScanIntervalEditText.setOnClickListener(new WifiScanIntervalDialogOpener(this));
        wifiIdleEditText.setOnClickListener(new WifiIdleDialogOpener(this));
        maxDhcpRetryEditText.setOnClickListener(new WifiDhcpRetryDialogOpener(this));
        wakelockTimeoutEditText.setOnClickListener(new MobileDataTimeoutDialogListener(this));
        repeatDelayEditText.setOnClickListener(new WifiRepeatDelayDialogOpener(this));
        openNetworksEditText.setOnClickListener(new WifiKeptNetworksDialogOpener(this));

        // The listener compares each selection with the stored Net_Buffers value. Because of that,
        // the callback for the position already set above changes nothing.
        netBuffersSpinner.setOnItemSelectedListener(new NetBuffersSelectedListener(this));
        // Only the on state has a row and a script key; the off row is null, which matches
        // applyNetTweak having no RIL undo key.
        bindSwitch(rilTweaksSwitch, new Object[]{true, "Net_Tweaks_RIL", "Enabled", "Net_Tweaks_RIL"}, null, getString(R.string.ril_tweak_activated), getString(R.string.ril_tweak_deactivated));
        // These two switches map to global settings rather than act_scripts, so they use their own
        // listeners instead of bindSwitch.
        wifiScanningSwitch.setOnCheckedChangeListener(new WifiScanToggleListener(this));
        wifiWatchdogSwitch.setOnCheckedChangeListener(new WifiWatchdogToggleListener(this));
    }
}
