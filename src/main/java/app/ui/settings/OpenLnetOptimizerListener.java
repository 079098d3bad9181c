/*
 * Each click on this TweaksFragment's control asks MainActivity.showFragment for a new
 * LnetOptimizerFragment, added to the back stack so Back returns to the previous screen.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.activities.MainActivity;

// Click listener to open the network optimizer screen.
public final class OpenLnetOptimizerListener implements View.OnClickListener {
    /**
     * Read only when a click arrives.
     */
    public final TweaksFragment fragment;

    public OpenLnetOptimizerListener(final TweaksFragment fragment) {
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
