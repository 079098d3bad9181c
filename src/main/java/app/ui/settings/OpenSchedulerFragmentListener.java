package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.activities.MainActivity;

// (OtherFragment) — opens the BugReportFragment via MainActivity.showFragment.
public final class OpenSchedulerFragmentListener implements View.OnClickListener {

    public final OtherFragment fragment;

    public OpenSchedulerFragmentListener(OtherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ((MainActivity) fragment.getActivity()).showFragment(new BugReportFragment(), true, false, null);
    }
}
