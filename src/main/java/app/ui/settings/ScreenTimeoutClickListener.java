/*
 * Click listener for the screen-timeout suggestion in OptimizeBatteryFragment. When the app may
 * write system settings, it sets the screen-off timeout to 15000 ms and logs the change. In every
 * case it then hides the suggestion layout.
 */
package app.ui.settings;

import android.content.Context;
import android.provider.Settings;
import android.view.View;

import app.ads.DeviceUtils;

public final class ScreenTimeoutClickListener implements View.OnClickListener {
    public final OptimizeBatteryFragment fragment;

    public ScreenTimeoutClickListener(OptimizeBatteryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        OptimizeBatteryFragment owner = this.fragment;

        if (owner.permissionHelper.canWriteSettings(owner.activity)) {
            DeviceUtils deviceUtils = owner.systemHelper;
            Context context = owner.activity;

            // 15000 milliseconds is 15 seconds. The log line uses the helper's startTime as its
            // timestamp rather than the current time.
            Settings.System.putInt(context.getContentResolver(), "screen_off_timeout", 15000);
            deviceUtils.writeToFile(app.ads.Paths.mainLogFile, deviceUtils.startTime + " Screen off timeout 15000", true, true, false);
        }

        // The suggestion is hidden even when the change was not applied.
        owner.screenTimeoutLayout.setVisibility(View.GONE);
    }
}
