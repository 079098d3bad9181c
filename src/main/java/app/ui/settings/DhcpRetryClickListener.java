/*
 * Shows an info dialog about the maximum DHCP retry count when the bound view is tapped, using the
 * owning fragment's activity as the dialog context.
 */
package app.ui.settings;

import android.view.View;

import app.util.AppUtils;
import com.ralrario.lsandroid.R;

public final class DhcpRetryClickListener
        implements View.OnClickListener {
    public final LnetOptimizerFragment fragment;
    public DhcpRetryClickListener(LnetOptimizerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {

        AppUtils.showInfoDialog(this.fragment.activity, R.string.wifi_max_dhcp_retry_count, R.string.wifi_max_dhcp_retry_explanation);
    }
}
