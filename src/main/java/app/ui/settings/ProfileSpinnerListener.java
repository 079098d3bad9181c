/*
 * Applies the profile chosen in the backup screen's spinner: position 0 resets to no profile, and
 * positions 1 to 3 apply the battery, balanced or performance profile. Every branch first wipes
 * the saved script preferences, cancels the governor tuner, boost and fstrim alarms, and stops
 * DozeService, so each start from nothing. The profile branches then pass runScripts one profile
 * row and eight tweak rows and schedule the governor tuner. Each branch runs only when the stored
 * Profile differs, but the boot service restart at the end runs on every selection.
 */
package app.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.material.snackbar.Snackbar;
import com.ralrario.lsandroid.R;
import com.ralrario.lsandroid.receivers.BoostReceiver;
import com.ralrario.lsandroid.receivers.FstrimReceiver;
import com.ralrario.lsandroid.receivers.GovernorTunerReceiver;
import com.ralrario.lsandroid.services.BootService;
import com.ralrario.lsandroid.services.DozeService;

public class ProfileSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final BackupFragment fragment;

    public ProfileSpinnerListener(BackupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // These two flags fill the first slot of each row: the profile row carries false and has
        // no script name, while every tweak row carries true and a script name.
        Boolean granted = true;
        Boolean denied = false;

        // A missing Profile key reads as Disabled, so position 0 acts only after some profile was
        // stored; reselecting the current profile, including the spinner's first report of its
        // initial selection, skips every branch.
        if (position == 0 && !fragment.actScriptsPrefs.getString("Profile", "Disabled").equals("Disabled")) {
            Context context = fragment.context;
            // clear() empties the whole actScriptsPrefs file, not only the Profile key, so
            // individually set tweaks and the stored scheduler intervals are dropped too.
            fragment.actScriptsPrefs.edit().clear().apply();
            fragment.settingsHelper.cancelAlarm(GovernorTunerReceiver.class, context);
            fragment.settingsHelper.cancelAlarm(BoostReceiver.class, context);
            fragment.settingsHelper.cancelAlarm(FstrimReceiver.class, context);
            // Any profile change, including a reset, turns DozeService off, and no branch here
            // starts it again.
            context.stopService(new Intent(context, DozeService.class));

            if (fragment.appPreferences.getBoolean("show_toast", true)) {
                Snackbar.make(fragment.requireView(), fragment.getString(R.string.profile_default), Snackbar.LENGTH_SHORT).show();
            }

            // Counted only when a branch ran, unlike the boot service restart below.
            fragment.countClick();
        } else if (position == 1 && !fragment.actScriptsPrefs.getString("Profile", "Disabled").equals("Battery")) {
            Context context = fragment.context;
            fragment.actScriptsPrefs.edit().clear().apply();
            fragment.settingsHelper.cancelAlarm(GovernorTunerReceiver.class, context);
            fragment.settingsHelper.cancelAlarm(BoostReceiver.class, context);
            fragment.settingsHelper.cancelAlarm(FstrimReceiver.class, context);
            context.stopService(new Intent(context, DozeService.class));

            // Script names are the key, or key plus value where the key has variants, as in
            // Net_Buffers_Big; the battery and balanced profiles differ only in their
            // governor_tuner value.
            fragment.runScripts(fragment.getString(R.string.profile_battery),
                    // Profile
                    new Object[]{denied, "Profile", "Battery"},

                    // Tweaks
                    new Object[]{granted, "governor_tuner", "battery", "governor_tuner_battery"},
                    new Object[]{granted, "disable_io_stats", "disabled", "disable_io_stats"},
                    new Object[]{granted, "Net_Tweaks_RIL", "Enabled", "Net_Tweaks_RIL"},
                    new Object[]{granted, "Net_Buffers", "Big", "Net_Buffers_Big"},
                    new Object[]{granted, "disable_debugging", "enabled", "disable_debugging"},
                    new Object[]{granted, "RAM_Manager", "Balanced", "RAM_Manager_Balanced"},
                    new Object[]{granted, "Heap_Optimization", "Enabled", "Heap_Optimization"},
                    new Object[]{granted, "disable_multitasking_limitations", "enabled", "disable_multitasking_limitations"}
            );

            // Schedule governor tuner receiver
            fragment.settingsHelper.scheduleAlarm(GovernorTunerReceiver.class, context, fragment.actScriptsPrefs.getInt("governor_tuner_time", 3));

            fragment.countClick();
        } else if (position == 2 && !fragment.actScriptsPrefs.getString("Profile", "Disabled").equals("Balanced")) {
            Context context = fragment.context;
            // As in each branch, this clear also removes governor_tuner_time, so the scheduleAlarm
            // call after runScripts reads the default 3 unless runScripts has stored a value by
            // then.
            fragment.actScriptsPrefs.edit().clear().apply();
            fragment.settingsHelper.cancelAlarm(GovernorTunerReceiver.class, context);
            fragment.settingsHelper.cancelAlarm(BoostReceiver.class, context);
            fragment.settingsHelper.cancelAlarm(FstrimReceiver.class, context);
            context.stopService(new Intent(context, DozeService.class));

            fragment.runScripts(fragment.getString(R.string.profile_balanced),
                    // Profile
                    new Object[]{denied, "Profile", "Balanced"},

                    // Tweaks
                    new Object[]{granted, "governor_tuner", "balanced", "governor_tuner_balanced"},
                    new Object[]{granted, "disable_io_stats", "disabled", "disable_io_stats"},
                    new Object[]{granted, "Net_Tweaks_RIL", "Enabled", "Net_Tweaks_RIL"},
                    new Object[]{granted, "Net_Buffers", "Big", "Net_Buffers_Big"},
                    new Object[]{granted, "disable_debugging", "enabled", "disable_debugging"},
                    new Object[]{granted, "RAM_Manager", "Balanced", "RAM_Manager_Balanced"},
                    new Object[]{granted, "Heap_Optimization", "Enabled", "Heap_Optimization"},
                    new Object[]{granted, "disable_multitasking_limitations", "enabled", "disable_multitasking_limitations"}
            );

            // Schedule governor tuner receiver
            fragment.settingsHelper.scheduleAlarm(GovernorTunerReceiver.class, context, fragment.actScriptsPrefs.getInt("governor_tuner_time", 3));

            fragment.countClick();
        } else if (position == 3 && !fragment.actScriptsPrefs.getString("Profile", "Disabled").equals("Performance")) {
            Context context = fragment.context;
            fragment.actScriptsPrefs.edit().clear().apply();
            fragment.settingsHelper.cancelAlarm(GovernorTunerReceiver.class, context);
            fragment.settingsHelper.cancelAlarm(BoostReceiver.class, context);
            fragment.settingsHelper.cancelAlarm(FstrimReceiver.class, context);
            context.stopService(new Intent(context, DozeService.class));

            // Performance is the only profile whose RAM_Manager row uses Gaming, running
            // RAM_Manager_Gaming instead of RAM_Manager_Balanced.
            fragment.runScripts(fragment.getString(R.string.profile_performance),
                    // Profile
                    new Object[]{denied, "Profile", "Performance"},

                    // Tweaks
                    new Object[]{granted, "governor_tuner", "performance", "governor_tuner_performance"},
                    new Object[]{granted, "disable_io_stats", "disabled", "disable_io_stats"},
                    new Object[]{granted, "Net_Tweaks_RIL", "Enabled", "Net_Tweaks_RIL"},
                    new Object[]{granted, "Net_Buffers", "Big", "Net_Buffers_Big"},
                    new Object[]{granted, "disable_debugging", "enabled", "disable_debugging"},
                    new Object[]{granted, "RAM_Manager", "Gaming", "RAM_Manager_Gaming"},
                    new Object[]{granted, "Heap_Optimization", "Enabled", "Heap_Optimization"},
                    new Object[]{granted, "disable_multitasking_limitations", "enabled", "disable_multitasking_limitations"}
            );

            // Schedule governor tuner receiver
            fragment.settingsHelper.scheduleAlarm(GovernorTunerReceiver.class, context, fragment.actScriptsPrefs.getInt("governor_tuner_time", 3));

            fragment.countClick();
        }

        // Restart boot service
        fragment.context.stopService(new Intent(fragment.context, BootService.class));
        // Follows the stopService call above, so BootService is stopped and started again; this
        // pair also runs when no branch matched, as when the current profile is reselected.
        fragment.settingsHelper.startServiceIfNotRunning(fragment.context, BootService.class);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
