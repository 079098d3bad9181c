/*
 * Each click on this TweaksFragment's control replaces the shown screen with a new
 * IoTweaksFragment, recorded on the back stack and given null arguments.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.activities.MainActivity;

// Click listener to open IoTweaksFragment.
public final class OpenIoTweaksListener implements View.OnClickListener {
    /**
     * Read only when a click arrives.
     */
    public final TweaksFragment fragment;

    public OpenIoTweaksListener(final TweaksFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Opens IoTweaksFragment; getActivity must return a MainActivity here.
     */
    @Override
    public final void onClick(View v) {
        ((MainActivity) fragment.getActivity()).showFragment(new IoTweaksFragment(), true, false, null);
    }
}
