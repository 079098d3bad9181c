/*
 * Cancel button handler for the dialog opened by ForegroundAppDialogOpener. One shared instance is
 * enough because it holds no state.
 */
package app.ui.settings;

import android.content.DialogInterface;

public final class ForegroundAppCancelListener implements DialogInterface.OnClickListener {
  public static final ForegroundAppCancelListener instance = new ForegroundAppCancelListener();

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // cancel() rather than dismiss(), so any OnCancelListener also runs.
    dialog.cancel();
  }
}
