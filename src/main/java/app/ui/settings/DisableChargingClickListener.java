/*
 * Shows an info dialog for the disable-when-charging option when clicked; the fragment is kept
 * only to reach its activity.
 */
package app.ui.settings;

import android.view.View;

import app.util.AppUtils;
import com.ralrario.lsandroid.R;

public final class DisableChargingClickListener implements View.OnClickListener {
    public final DozeFragment fragment;

    public DisableChargingClickListener(DozeFragment dozeFragment) {
        this.fragment = dozeFragment;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.showInfoDialog(this.fragment.activity, R.string.disable_when_charging, R.string.disable_when_charging_explanation);
    }
}
