/*
 * Each click passes true for addToBackStack and null arguments, so the new MainTweaksFragment can
 * be left with Back.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.activities.MainActivity;

/**
 * A click opens MainTweaksFragment through MainActivity. The cast throws if the host is another
 * activity.
 */
public final class OpenMainTweaksListener implements View.OnClickListener {
    /**
     * Read only when a click arrives.
     */
    public final TweaksFragment fragment;

    public OpenMainTweaksListener(TweaksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ((MainActivity) this.fragment.getActivity()).showFragment(new MainTweaksFragment(), true, false, null);
    }
}
