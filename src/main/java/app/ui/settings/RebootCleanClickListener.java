/*
 * Asks for confirmation before a dalvik-cache clean that ends in a reboot. An interstitial ad is
 * shown first, then the dialog. Only the positive button does any work, through
 * DalvikCacheClearListener.
 */
package app.ui.settings;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ralrario.lsandroid.R;

import java.util.Objects;

import app.ads.AdManager;

public final class RebootCleanClickListener implements View.OnClickListener {
    public final CleanerFragment fragment;

    public RebootCleanClickListener(CleanerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        CleanerFragment cleanerFragment = fragment;
        Objects.requireNonNull(cleanerFragment);
        AdManager.interstitial.show();

        AlertDialog.Builder builder = new AlertDialog.Builder(cleanerFragment.activity);
        builder.setTitle(cleanerFragment.getString(R.string.are_you_sure));
        builder.setMessage("Device will take a reboot once cleaning is done!\nBoot can take up to 10mins");
        String noLabel = cleanerFragment.activity.getString(R.string.no);
        builder.setPositiveButton(android.R.string.yes, new DalvikCacheClearListener(cleanerFragment));
        // A null listener still closes the dialog on tap, so choosing "no" simply dismisses it and
        // nothing else runs.
        builder.setNegativeButton(noLabel, null);
        builder.show();
    }
}
