/*
 * Click handler that passes 0 to systemHelper.setWifiScanAlwaysEnabled and then removes its card
 * from the layout. It reaches every helper and view through the owning OptimizeBatteryFragment,
 * which must have activity, permissionHelper and systemHelper set before a click.
 */
package app.ui.settings;

import android.view.View;

public final class DisableWifiScanningClickListener implements View.OnClickListener {
    public final OptimizeBatteryFragment fragment;

    public DisableWifiScanningClickListener(OptimizeBatteryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        OptimizeBatteryFragment owner = this.fragment;

        // Changing this setting needs the write-settings permission; without it nothing changes.
        if (owner.permissionHelper.canWriteSettings(owner.activity)) {
            owner.systemHelper.setWifiScanAlwaysEnabled(owner.activity, 0);
        }

        // The card is hidden either way.
        owner.wifiScanningLayout.setVisibility(View.GONE);
    }
}
