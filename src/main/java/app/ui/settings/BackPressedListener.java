/*
 * Click listener that makes a tap act like the Back key by calling onBackPressed on the activity
 * of the given OptimizeBatteryFragment.
 */
package app.ui.settings;

import android.view.View;

public final class BackPressedListener implements View.OnClickListener {
    public final OptimizeBatteryFragment fragment;

    public BackPressedListener(OptimizeBatteryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.activity.onBackPressed();
    }
}
