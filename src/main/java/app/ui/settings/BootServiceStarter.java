/*
 * Click handler that starts the boot service, using the settings fragment's activity as the
 * context.
 */
package app.ui.settings;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.ralrario.lsandroid.services.BootService;

public final class BootServiceStarter implements View.OnClickListener {
    public final SettingsFragment fragment;

    public BootServiceStarter(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // From Android O (API 26) background service starts are restricted, so
        // startForegroundService is used, and the started service must then call startForeground
        // promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            fragment.activity.startForegroundService(new Intent(fragment.activity, BootService.class));
        } else {
            fragment.activity.startService(new Intent(fragment.activity, BootService.class));
        }
    }
}
