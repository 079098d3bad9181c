/*
 * Each click on this TweaksFragment's control shows a new AppListFragment through
 * MainActivity.showFragment, pushed onto the back stack with null arguments.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.activities.MainActivity;

public final class OpenRamManagerListener
        implements View.OnClickListener {
    /**
     * Read only at click time.
     */
    public final TweaksFragment fragment;

    public OpenRamManagerListener(TweaksFragment fragment) {

        this.fragment = fragment;
    }

    /**
     * The cast requires the fragment to be attached to a MainActivity.
     */
    @Override
    public final void onClick(View it) {
        ((MainActivity) this.fragment.getActivity()).showFragment(new AppListFragment(), true, false, null);
    }
}
