/*
 * Each click builds a fresh FaqFragment and hands it to the host's showFragment with true, false
 * and null. These are the same arguments used by the other settings open listeners, so all these
 * screens open the same way.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.activities.MainActivity;

// Opens the FaqFragment.
public final class OpenFaqListener implements View.OnClickListener {

    public final OtherFragment fragment;

    public OpenFaqListener(OtherFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The host must be a MainActivity. A detached fragment (null activity) or another host type
     * throws here.
     */
    @Override
    public final void onClick(View view) {
        ((MainActivity) fragment.getActivity()).showFragment(new FaqFragment(), true, false, null);
    }
}
