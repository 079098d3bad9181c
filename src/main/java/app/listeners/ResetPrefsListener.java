package app.listeners;

import android.content.DialogInterface;

import com.ralrario.lsandroid.activities.MainActivity;

import java.util.Objects;

public final class ResetPrefsListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public ResetPrefsListener(MainActivity instance) {
        this.activity = instance;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity instance = this.activity;
        Objects.requireNonNull(instance);
        // -1 is the positive button
        if (which == -1) {
            instance.actScriptsPreferences.edit().clear().apply();
            // Restarting with the same intent and finishing this instance gives a fresh activity
            // that starts from the cleared preferences.
            instance.startActivity(instance.getIntent());
            instance.finish();
        }
    }
}
