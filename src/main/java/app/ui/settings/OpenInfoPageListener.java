package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.activities.MainActivity;

/**
 * A click opens GovernorTunerFragment through MainActivity. The cast throws if the host is any other
 * activity.
 */
public final class OpenInfoPageListener implements View.OnClickListener {
    public final TweaksFragment fragment;

    public OpenInfoPageListener(TweaksFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void onClick(View view) {
        ((MainActivity) this.fragment.getActivity()).showFragment(new GovernorTunerFragment(), true, false, null);
    }
}
