/*
 * Runs on the UI thread, posted from ScriptTask.doInBackground, to put the task's dialog into
 * progress mode; it gives up if the activity is finishing.
 */
package app.ads;

public final class ScriptTaskStarter
  implements Runnable
{
  public final ScriptActivity.ScriptTask task;
  public final Object[][] rows;
  
  public ScriptTaskStarter(ScriptActivity.ScriptTask task, Object[][] rows)
  {
    this.task = task;
    this.rows = rows;
  }
  
  @Override
  public final void run()
  {
    if (rows.length == 1)
    {
      if (task.getOwner().activity.isFinishing()) {
        return;
      }
    }
    else
    {
      if (task.getOwner().activity.isFinishing()) {
        return;
      }
      // With several rows the bar maximum is (rows - 1) * 100, so three rows give 200. A single
      // row keeps the dialog's existing maximum.
      task.progressDialog.progressBar.setMax((rows.length - 1) * 100);
    }
    task.progressDialog.showProgress(true, true);
  }
}
