/*
 * Applies the governor tuner mode picked in a spinner: position 0 turns it off, and positions 1 to
 * 3 run the battery, balanced or performance script. Each branch runs only when the stored
 * governor_tuner value differs from the chosen mode. Reselecting the current mode, including the
 * spinner's first report of its initial selection, therefore does nothing. Enabling a mode shows
 * the time layout and schedules the tuner; disabling hides the layout and cancels the alarm.
 */
package app.ui.settings;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.material.snackbar.Snackbar;
import com.ralrario.lsandroid.R;
import com.ralrario.lsandroid.receivers.GovernorTunerReceiver;

public class GovernorTunerSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final GovernorTunerFragment fragment;

    public GovernorTunerSpinnerListener(GovernorTunerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        Boolean enabled = true;

        // A missing key reads as disabled, so choosing position 0 before any mode was ever stored
        // takes no branch.
        if (position == 0 && !fragment.actScriptPreferences.getString("governor_tuner", "disabled").equals("disabled")) {
            fragment.actScriptPreferences.edit().remove("governor_tuner").apply();
            // Besides the governor_tuner key removed above, the whole current_governor preference
            // file is emptied.
            fragment.context.getSharedPreferences("current_governor", Context.MODE_PRIVATE).edit().clear().apply();
            fragment.systemHelper.cancelAlarm(GovernorTunerReceiver.class, fragment.context);

            fragment.governorTimeLayout.setVisibility(View.GONE);

            if (fragment.appPreferences.getBoolean("show_toast", true)) {
                // Anchored to the selected item's view, and skipped entirely when show_toast is
                // false.
                Snackbar.make(view, fragment.getString(R.string.governor_tuner_default), Snackbar.LENGTH_SHORT).show();
            }

            fragment.countClick();
        } else if (position == 1 && !fragment.actScriptPreferences.getString("governor_tuner", "disabled").equals("battery")) {
            // The row is {enabled, pref key, value, script name}, and the script name is
            // "governor_tuner_" plus the mode.
            fragment.runScripts(fragment.getString(R.string.governor_tuner_battery),
                    new Object[]{enabled, "governor_tuner", "battery", "governor_tuner_battery"}
            );

            fragment.governorTimeLayout.setVisibility(View.VISIBLE);

            // Each enabling branch schedules again, even when switching from one enabled mode to
            // another; a position beyond 3 matches no branch and changes nothing.
            GovernorTunerFragment.scheduleGovernorTuner(fragment);
            fragment.countClick();
        } else if (position == 2 && !fragment.actScriptPreferences.getString("governor_tuner", "disabled").equals("balanced")) {
            fragment.runScripts(fragment.getString(R.string.governor_tuner_balanced),
                    new Object[]{enabled, "governor_tuner", "balanced", "governor_tuner_balanced"}
            );

            fragment.governorTimeLayout.setVisibility(View.VISIBLE);

            GovernorTunerFragment.scheduleGovernorTuner(fragment);
            fragment.countClick();
        } else if (position == 3 && !fragment.actScriptPreferences.getString("governor_tuner", "disabled").equals("performance")) {
            fragment.runScripts(fragment.getString(R.string.governor_tuner_performance),
                    new Object[]{enabled, "governor_tuner", "performance", "governor_tuner_performance"}
            );

            fragment.governorTimeLayout.setVisibility(View.VISIBLE);

            GovernorTunerFragment.scheduleGovernorTuner(fragment);
            fragment.countClick();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
