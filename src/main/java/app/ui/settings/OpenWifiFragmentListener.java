package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.activities.MainActivity;

// Click listener to navigate to Wi-Fi settings.
public final class OpenWifiFragmentListener implements View.OnClickListener {
    public final TweaksFragment fragment;

    public OpenWifiFragmentListener(final TweaksFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Opens LnetOptimizerFragment; the host activity must be a MainActivity.
     */
    @Override
    public final void onClick(View v) {
        ((MainActivity) fragment.getActivity()).showFragment(new LnetOptimizerFragment(), true, false, null);
    }

}
