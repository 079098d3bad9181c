/*
 * Each click on this TweaksFragment's control replaces the shown screen with a new TrimFragment
 * via MainActivity.showFragment, on the back stack so Back returns to it.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.activities.MainActivity;

// Click listener to open TrimFragment.
public final class OpenTrimListener implements View.OnClickListener {
    /**
     * Held for the listener's lifetime and read only on click.
     */
    public final TweaksFragment fragment;

    public OpenTrimListener(final TweaksFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Requires the host activity to be a MainActivity; getActivity returns null once the fragment
     * is detached.
     */
    @Override
    public final void onClick(View v) {
        ((MainActivity) fragment.getActivity()).showFragment(new TrimFragment(), true, false, null);
    }
}
