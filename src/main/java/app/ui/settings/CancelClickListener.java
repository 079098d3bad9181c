package app.ui.settings;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
  public static final CancelClickListener instance = new CancelClickListener();

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    int flag = AppListFragment.defaultFlag;

    // cancel() rather than dismiss(), so any OnCancelListener also runs.
    dialog.cancel();
  }
}
