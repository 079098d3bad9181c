/*
 * Turns mobile data off with the svc shell command, then hides the fragment's mobile data row so
 * the option is no longer shown.
 */
package app.ui.settings;

import android.view.View;

public final class DisableMobileDataClickListener implements View.OnClickListener {
    public final OptimizeBatteryFragment fragment;

    public DisableMobileDataClickListener(OptimizeBatteryFragment optimizeBatteryFragment) {
        this.fragment = optimizeBatteryFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.systemHelper.exec("svc data disable", false, true);
        fragment.mobileDataLayout.setVisibility(View.GONE);
    }
}
