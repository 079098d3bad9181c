/*
 * Click handler bound to a TweaksFragment. Every click constructs a new GovernorTunerFragment and
 * passes it, with true, false and null, to showFragment, so repeated clicks never reuse an earlier
 * instance.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.activities.MainActivity;

/**
 * A click opens GovernorTunerFragment through MainActivity. The cast throws if the host is any other
 * activity.
 */
public final class OpenGovernorTunerListener implements View.OnClickListener {
    public final TweaksFragment fragment;

    public OpenGovernorTunerListener(TweaksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ((MainActivity) this.fragment.getActivity()).showFragment(new GovernorTunerFragment(), true, false, null);
    }
}
