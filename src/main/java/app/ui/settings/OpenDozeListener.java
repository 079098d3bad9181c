/*
 * Opens DozeFragment from the tweaks screen. Every click creates a new DozeFragment and passes it
 * to MainActivity.showFragment with true, false and null, the same arguments the other open
 * listeners use.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.activities.MainActivity;

public final class OpenDozeListener implements View.OnClickListener {
    public final TweaksFragment fragment;

    public OpenDozeListener(TweaksFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Casts the host to MainActivity, so this listener only works while attached to that activity.
     */
    @Override
    public final void onClick(View v) {
        ((MainActivity) fragment.getActivity()).showFragment(new DozeFragment(), true, false, null);
    }
}
