/*
 * Shows an info dialog with the monochrome title and its explanation when the bound view is
 * clicked, using the tweaks fragment's activity as context.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import app.util.AppUtils;

// Click listener to show info about monochrome theme.
public final class MonochromeInfoListener implements View.OnClickListener {
    public final MainTweaksFragment fragment;

    public MonochromeInfoListener(final MainTweaksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.showInfoDialog(fragment.activity, R.string.monochrome, R.string.monochrome_explanation);
    }
}
