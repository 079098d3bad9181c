/*
 * Click listener that calls AppUtils.showInfoDialog on the IoTweaksFragment's activity, with the
 * I/O stats title and its explanation text.
 */
package app.ui.settings;

import android.view.View;

import app.util.AppUtils;

import com.ralrario.lsandroid.R;

public final class IoStatsInfoListener implements View.OnClickListener {
    public final IoTweaksFragment fragment;

    public IoStatsInfoListener(IoTweaksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.showInfoDialog(this.fragment.activity, R.string.io_stats, R.string.io_stats_explanation);
    }
}
