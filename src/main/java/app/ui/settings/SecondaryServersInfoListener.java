/*
 * Shows a fixed info dialog on click, pairing the secondary servers title with its explanation
 * string and using the fragment's activity as context; it keeps no state.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import app.util.AppUtils;

public final class SecondaryServersInfoListener implements View.OnClickListener {

    public final AppListFragment fragment;

    public SecondaryServersInfoListener(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.showInfoDialog(fragment.activity, R.string.secondary_servers, R.string.secondary_server_explanation);
    }
}
