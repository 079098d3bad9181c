/*
 * Sends the user to the system location settings screen through the battery fragment. It then
 * hides the fragment's GPS card right after starting that screen, whatever the user does there.
 */
package app.ui.settings;

import android.content.Intent;
import android.view.View;

// Click listener to navigate to location settings.
public final class LocationSettingsListener implements View.OnClickListener {
    public final OptimizeBatteryFragment fragment;

    public LocationSettingsListener(final OptimizeBatteryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        fragment.startActivity(intent);
        fragment.gpsLayout.setVisibility(View.GONE);
    }
}
