/*
 * Restarts BootService from a click: it shows a progress bottom sheet that cannot be dismissed,
 * stops the service, starts it again through deviceUtils, and closes the sheet on a timer.
 */
package app.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralrario.lsandroid.R;
import com.ralrario.lsandroid.services.BootService;

public final class ManualStartClickListener implements View.OnClickListener {
    public final GeneralFragment fragment;

    public ManualStartClickListener(GeneralFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        String progressDialogMessage;
        // The message is a fixed string here and does not come from string resources.
        progressDialogMessage = "Please wait, starting service...";

        Activity activity = fragment.activity;
        BottomSheetDialog progressDialog = new BottomSheetDialog(activity);
        // Inflated with a null parent, so the layout root's own layout parameters are ignored and
        // the sheet supplies its own container.
        View progressDialogLayout = LayoutInflater.from(activity).inflate(R.layout.bottom_sheet_progress_dialog, null, false);
        progressDialog.setContentView(progressDialogLayout);
        // Non-cancellable, so the user cannot dismiss the sheet before the timed dismiss below.
        progressDialog.setCancelable(false);
        TextView progressText = progressDialog.findViewById(R.id.progress_text);
        progressText.setText(progressDialogMessage);
        progressDialog.show();
        // The stop is issued before the conditional start, so the start call runs after the
        // previous instance has been asked to stop.
        fragment.activity.stopService(new Intent(fragment.activity, BootService.class));
        fragment.deviceUtils.startServiceIfNotRunning(fragment.activity, BootService.class);
        // The sheet is dismissed after a fixed 2000 ms, whether or not the service has actually
        // started by then.
        new Handler(Looper.getMainLooper()).postDelayed(progressDialog::dismiss, 2000);
    }
}
