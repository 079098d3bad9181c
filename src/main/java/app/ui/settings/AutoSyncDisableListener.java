/*
 * Turns off the device-wide master auto-sync on click, but only when the battery fragment's
 * permission helper reports that the app may write settings. It then appends a timestamped "Auto
 * sync false" line to the main log. The auto-sync card is hidden in both cases, whether or not the
 * change was made.
 */
package app.ui.settings;

import android.content.ContentResolver;
import android.view.View;

import app.ads.DeviceUtils;
import app.ads.Paths;

// Click listener to disable sync automatically.
public final class AutoSyncDisableListener implements View.OnClickListener {
    public final OptimizeBatteryFragment fragment;

    public AutoSyncDisableListener(final OptimizeBatteryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.permissionHelper.canWriteSettings(fragment.activity)) {
            DeviceUtils systemHelper = fragment.systemHelper;
            ContentResolver.setMasterSyncAutomatically(false);
            StringBuilder message = new StringBuilder();
            systemHelper.writeToFile(Paths.mainLogFile, message.append(systemHelper.startTime).append(" Auto sync false").toString(), true, true, false);
        }

        fragment.autoSyncLayout.setVisibility(View.GONE);
    }
}
