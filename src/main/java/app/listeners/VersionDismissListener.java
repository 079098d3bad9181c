/*
 * Bottom-sheet view click handler that records app_version as 2.5 in the activity's preferences,
 * applying the edit asynchronously, and then dismisses the sheet it was built with.
 */
package app.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralrario.lsandroid.activities.MainActivity;

public final class VersionDismissListener implements View.OnClickListener {
    public final MainActivity activity;
    public final BottomSheetDialog dialog;
    public VersionDismissListener(MainActivity activity, BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        activity.appPreferences.edit().putString("app_version", "2.5").apply();
        dialog.dismiss();
    }
}
