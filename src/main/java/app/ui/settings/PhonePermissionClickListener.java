/*
 * Opens the battery optimization screen once the app can write system settings and holds
 * READ_PHONE_STATE. Otherwise it asks for both, and it counts the click on either path.
 */
package app.ui.settings;

import android.view.View;

import androidx.core.app.ActivityCompat;

import com.ralrario.lsandroid.activities.MainActivity;

public final class PhonePermissionClickListener
        implements View.OnClickListener {

    public final DozeFragment fragment;
    public PhonePermissionClickListener(DozeFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        DozeFragment doze = this.fragment;

        // The cast requires the host activity to be MainActivity, or a ClassCastException is
        // thrown.
        if (doze.helper.canWriteSettings(doze.activity) && doze.helper.hasPermissions(doze.activity, "android.permission.READ_PHONE_STATE")) {
            ((MainActivity) doze.activity).showFragment(new OptimizeBatteryFragment(), true, true, null);
        } else {
            // Both the write-settings dialog and the runtime permission request, with request code
            // 1, are issued together whenever either check fails.
            doze.showWriteSettingsDialog();
            ActivityCompat.requestPermissions(doze.activity, new String[]{"android.permission.READ_PHONE_STATE"}, 1);
        }

        this.fragment.countClick();
    }
}
