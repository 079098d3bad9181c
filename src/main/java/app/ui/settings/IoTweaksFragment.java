/*
 * Script-backed fragment with a single switch for I/O statistics. applyIoTweak maps a tweak key to
 * an asset script path, reads that script and runs it through DeviceUtils, returning whether the
 * key was known. shouldSkipScript routes the base class's keys through it. onViewCreated loads the
 * act_scripts preferences, sets the switch from the stored disable_io_stats value, and binds the
 * switch so each state has its own row and script key.
 */
package app.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.ralrario.lsandroid.R;

import app.ads.DeviceUtils;
import app.ads.ScriptActivity;
import common.util.StringUtils;

public class IoTweaksFragment extends ScriptActivity {

    public SharedPreferences scriptPreferences;
    public SwitchMaterial ioStatsSwitch;
    public AppCompatImageButton ioStatsExplanationButton;

    public static boolean applyIoTweak(String key, Context context) {
        // path stays empty only for unknown keys, and those never reach readAssetFile.
        String path = "";

        DeviceUtils helper = new DeviceUtils();

        boolean tweakHandled = true;
        // For example, "enable_io_stats" selects the enable_io_stats asset script, while any other
        // key falls to default and runs nothing.
        switch (key) {
            case "disable_io_stats":
                path = "tweaks/io_tweaks_fragment/disable_io_stats";
                break;
            // Turning the switch off stores disable_io_stats=enabled; BootService looks it up as key_value.
            case "disable_io_stats_enabled":
            case "enable_io_stats":
                path = "tweaks/io_tweaks_fragment/enable_io_stats";
                break;
            // Unknown keys return false, so the base class goes on with its own handling for them.
            default:
                tweakHandled = false;
                break;
        }
        // Only a recognised key reads its asset script and runs it in the shell.
        if (tweakHandled) {
            String script = helper.readAssetFile(path, context);
            helper.exec(script, false, true);
        }
        return tweakHandled;
    }

    @Override
    public boolean shouldSkipScript(String key) {
        // A true result means applyIoTweak has already run the script for this key.
        return applyIoTweak(key, activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity.setTitle(R.string.io_tweak);
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_io_tweaks, container, false);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        super.initPrefs();

        // "act_scripts" holds the applied state of each tweak key, read back to set the switch.
        scriptPreferences = activity.getSharedPreferences("act_scripts", Context.MODE_PRIVATE);

        // Initialize options
        ioStatsSwitch = activity.findViewById(R.id.io_stats);
        ioStatsExplanationButton = activity.findViewById(R.id.io_stats_explanation);

        // Set switch from prefs
        StringUtils.initSwitch(scriptPreferences, "disable_io_stats", "default", "disabled", ioStatsSwitch);

        // The explanation button opens the I/O statistics info through IoStatsInfoListener.
        ioStatsExplanationButton.setOnClickListener(new IoStatsInfoListener(this));
        // Both rows write the same "disable_io_stats" key that initSwitch read above, so
        // the switch keeps its state after the page is reopened.
        bindSwitch(ioStatsSwitch, new Object[]{true, "disable_io_stats", "disabled", "disable_io_stats"}, new Object[]{true, "disable_io_stats", "enabled", "enable_io_stats"}, getString(R.string.io_stats_activated), getString(R.string.io_stats_deactivated));
    }
}
