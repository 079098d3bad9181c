package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.activities.MainActivity;

/**
 * A click opens CpuTunerFragment through MainActivity. The cast throws if the host is any other
 * activity.
 */
public final class OpenInfoPageListener implements View.OnClickListener {
    public final MainFragment fragment;

    public OpenInfoPageListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void onClick(View view) {
        ((MainActivity) this.fragment.getActivity()).showFragment(new CpuTunerFragment(), true, false, null);
    }
}
