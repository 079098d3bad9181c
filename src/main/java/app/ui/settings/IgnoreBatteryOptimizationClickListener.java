/*
 * Opens the system screen where apps can be exempted from battery optimization. If the device has
 * no activity for that settings action, a short snackbar with the "unknown" text appears instead
 * of a crash.
 */
package app.ui.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.ralrario.lsandroid.R;

import java.util.Objects;

public final class IgnoreBatteryOptimizationClickListener implements View.OnClickListener {
    public final DozeFragment fragment;

    public IgnoreBatteryOptimizationClickListener(DozeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        DozeFragment dozeFragment = this.fragment;
        Objects.requireNonNull(dozeFragment);
        Intent showIntent = new Intent();
        // The action string matches Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS; the
        // intent carries no data, so it opens the full list rather than a single app.
        showIntent.setAction("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
        try {
            dozeFragment.startActivity(showIntent);
        } catch (ActivityNotFoundException e) {
            Snackbar.make(it, dozeFragment.getString(R.string.unknown), Snackbar.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
