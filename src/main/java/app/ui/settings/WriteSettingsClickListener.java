/*
 * Responds to a dialog button by opening the system screen where the user can let this app modify
 * system settings. The screen is addressed to the app's own package through a "package:" URI built
 * from the fragment's activity.
 */
package app.ui.settings;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.ralrario.lsandroid.R;

import java.util.Objects;

public final class WriteSettingsClickListener implements DialogInterface.OnClickListener {
    public final DozeFragment fragment;

    public WriteSettingsClickListener(DozeFragment dozeFragment) {
        this.fragment = dozeFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Objects.requireNonNull(fragment);
        // The write-settings screen exists only from API 23, so on older releases the click does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
            intent.setData(Uri.parse(new StringBuilder("package:").append(fragment.activity.getPackageName()).toString()));
            try {
                fragment.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(fragment.activity, fragment.activity.getString(R.string.exception_message), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
