/*
 * Builds in code a dialog that cannot be cancelled, holding a message TextView above a horizontal
 * ProgressBar. Callers show dialog, set the text on messageView, drive the bar with showProgress
 * and setProgress, and end with finish, which dismisses on the main thread after a delay. The
 * bar's max is left to the caller.
 */
package app.ads.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A message and a progress bar in a dialog that cannot be cancelled. The bar starts visible and
 * indeterminate; finish dismisses the dialog.
 */
public class TaskProgressDialog
{
  public final Dialog dialog;
  public final TextView messageView;
  public final ProgressBar progressBar;
  
  public TaskProgressDialog(Activity activity)
  {
    // 24 dp in pixels, e.g. 72 px at density 3.0; the cast truncates.
    int padding = (int)(24 * activity.getResources().getDisplayMetrics().density);
    LinearLayout layout = new LinearLayout(activity);
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setPadding(padding, padding, padding, padding);
    messageView = new TextView(activity);
    layout.addView(messageView);
    // progressBarStyleHorizontal gives a bar instead of the default spinner.
    progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
    progressBar.setIndeterminate(true);
    layout.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    dialog = new Dialog(activity);
    dialog.setContentView(layout);
    dialog.setCancelable(false);
  }
  
  /**
   * Shows or hides the bar, and makes it determinate or indeterminate.
   */
  public void showProgress(boolean visible, boolean determinate)
  {
    progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    progressBar.setIndeterminate(!determinate);
  }
  
  /**
   * Steps count from 1 and each is 100 on the bar, so step 1 is empty and the last step of n
   * reaches the max of (n - 1) * 100 that the caller sets.
   */
  public void setProgress(int step, boolean animate)
  {
    // e.g. step 3 gives 200, half of the 400 max that five steps need.
    int value = (step - 1) * 100;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      // The animated setter exists only from API 24; older versions jump straight to the value.
      progressBar.setProgress(value, animate);
    } else {
      progressBar.setProgress(value);
    }
  }
  
  /**
   * May be called from any thread. The message stays as it is, and the dialog is dismissed after
   * the given seconds.
   */
  public void finish(int seconds)
  {
    // Posting to the main looper makes dismiss run on the UI thread; with 0 seconds it runs on the
    // next turn of that loop.
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        dialog.dismiss();
      }
    }, seconds * 1000L);
  }
}
