/*
 * Click handler held by a DozeFragment that passes the fragment's activity and the battery saver
 * trigger level title and explanation string resources to AppUtils.showInfoDialog.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import app.util.AppUtils;

public final class BatteryTriggerHelpClickListener implements View.OnClickListener {
    public final DozeFragment fragment;

    public BatteryTriggerHelpClickListener(DozeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        AppUtils.showInfoDialog(fragment.activity, R.string.system_battery_saver_trigger_level, R.string.system_battery_saver_trigger_level_explanation);
    }
}
