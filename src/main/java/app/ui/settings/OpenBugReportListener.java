/*
 * A new BugReportFragment is built on every click. Because of the cast, the OtherFragment must be
 * attached to a MainActivity when the click happens, and true, false and null go to showFragment
 * unchanged.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.activities.MainActivity;

// Opens the BugReportFragment via MainActivity.showFragment.
public final class OpenBugReportListener implements View.OnClickListener {

    public final OtherFragment fragment;

    public OpenBugReportListener(OtherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ((MainActivity) fragment.getActivity()).showFragment(new BugReportFragment(), true, false, null);
    }
}
