/*
 * Base fragment for screens that apply rows of script settings. runScripts starts a ScriptTask: a
 * progress dialog opens, the background thread waits two seconds, and ScriptTaskStarter switches
 * on progress on the UI thread. Each row that passes the filter is then published, stored in
 * scriptPrefs as a key and value, and shown in the dialog. initPrefs must run before runScripts,
 * countClick or any bound switch fires, because all of them read appPrefs or scriptPrefs.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.widget.SwitchCompat;

import app.ads.dialog.TaskProgressDialog;
import app.ui.settings.AppListFragment;

import com.ralrario.lsandroid.R;

import java.util.concurrent.TimeUnit;

public abstract class ScriptActivity
  extends ActivityFragment
{
  public DeviceUtils shell;
  public SharedPreferences appPrefs;
  public SharedPreferences scriptPrefs;
  public Handler handler;
  
  public ScriptActivity()
  {
    shell = new DeviceUtils();
  }
  
  public void bindSwitch(SwitchCompat switchView, Object[] onRows, Object[] offRows, String onMessage, String offMessage)
  {
    // PreferenceSwitchListener takes offRows before onRows, the reverse of this method's parameter
    // order.
    switchView.setOnCheckedChangeListener(new PreferenceSwitchListener(this, offRows, onMessage, onRows, offMessage));
  }
  
  public void runScripts(String endMessage, Object[]... rows)
  {
    // The end message is kept only when show_toast is on (default true); otherwise the dialog
    // keeps its wait text.
    if ((endMessage != null) && (appPrefs.getBoolean("show_toast", true))) {
      new ScriptTask(endMessage).execute(rows);
    } else {
      new ScriptTask().execute(rows);
    }
  }
  
  /**
   * A true result makes doInBackground record a row whose row[0] is true; here no extra rows are
   * recorded.
   */
  public boolean shouldSkipScript(String script)
  {
    return false;
  }
  
  // Shows the interstitial ad on every tenth click
  public void countClick()
  {
    int count = appPrefs.getInt("click_count", 0);
    // Stored counts 0 to 8 just increase by one. At 9 the count is written as 10, then overwritten
    // with 0 before the interstitial is shown.
    if (count < 10)
    {
      appPrefs.edit().putInt("click_count", count + 1).apply();
      if (count == 9)
      {
        appPrefs.edit().putInt("click_count", 0).apply();
        AdManager.interstitial.show();
      }
    }
  }
  
  public void initPrefs()
  {
    appPrefs = activity.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    scriptPrefs = activity.getSharedPreferences("act_scripts", Context.MODE_PRIVATE);
  }
  
  public static abstract class ScriptCallback {}
  
  public class ScriptTask
    extends AsyncTask<Object[], String, Void>
  {
    /**
     * hasToast decides whether onPostExecute puts toastMessage into the dialog.
     */
    public final boolean hasToast;
    public final String toastMessage;
    public TaskProgressDialog progressDialog;
    public ScriptCallback callback;
    
    public ScriptTask()
    {
      hasToast = false;
      toastMessage = null;
    }
    
    public ScriptTask(String endMessage)
    {
      hasToast = true;
      toastMessage = endMessage;
    }
    
    public ScriptActivity getOwner()
    {
      return ScriptActivity.this;
    }
    
    @Override
    public Void doInBackground(Object[]... rows)
    {
      try
      {
        // The two-second delay comes before any row is handled; an interrupt only prints the stack
        // trace, and the task continues.
        TimeUnit.MILLISECONDS.sleep(2000L);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
      // Dialog changes must happen on the UI thread, so they are posted from here.
      activity.runOnUiThread(new ScriptTaskStarter(this, rows));
      // position counts from 1 and also advances for empty rows: rows A, empty, B publish
      // positions 1 and 3.
      int position = 0;
      for (Object[] row : rows)
      {
        position++;
        if (row.length != 0)
        {
          boolean record;
          // row[0] must be a Boolean. True rows are judged by the text in row[3], false rows by
          // the key in row[1], and a recorded row also needs row[1] and row[2].
          if (((Boolean)row[0]).booleanValue())
          {
            record = shouldSkipScript(row[3].toString()) || row[3].toString().toLowerCase().contains("profile");
          }
          else
          {
            String name = row[1].toString().toLowerCase();
            record = name.contains("wifi_supplicant_scan_interval") || name.contains("fstrim") || name.contains("profile");
          }
          if (record) {
            // The position as text, the key and the value are published in the order
            // onProgressUpdate reads them.
            publishProgress(new String[] { "" + position, row[1].toString(), row[2].toString() });
          }
        }
      }
      return null;
    }
    
    @Override
    public void onPostExecute(Void result)
    {
      if (!activity.isFinishing())
      {
        if (hasToast)
        {
          progressDialog.messageView.setText(toastMessage);
        }
        progressDialog.finish(2);
      }
      if (callback != null)
      {
        // A non-null callback must be an AppListFragment.RefreshCallback, or this cast throws
        // ClassCastException; its fragment then refreshes three groups of values.
        AppListFragment fragment = ((AppListFragment.RefreshCallback)callback).fragment;
        fragment.updateMinfreeInputs();
        fragment.updateProcessCounts();
        fragment.updateMinFreeKbytes();
      }
    }
    
    @Override
    public void onPreExecute()
    {
      if (!activity.isFinishing())
      {
        progressDialog = new TaskProgressDialog(activity);
        String message = getString(R.string.please_wait) + ", " + getString(R.string.script_execute_indeterminate);
        progressDialog.messageView.setText(message);
        progressDialog.dialog.show();
      }
    }
    
    @Override
    public void onProgressUpdate(String... values)
    {
      Log.v("script", values[1]);
      // The key and value are stored even while the activity is finishing, because only the dialog
      // update is guarded.
      scriptPrefs.edit().putString(values[1], values[2]).apply();
      if (!activity.isFinishing())
      {
        // Underscores become spaces: the key min_free_kbytes with value 4096 shows as "min free
        // kbytes 4096".
        String message = getString(R.string.script_execute, new Object[] { (values[1] + " " + values[2]).replace("_", " ") });
        progressDialog.messageView.setText(message);
        // values[0] is the position string, parsed back to an int.
        progressDialog.setProgress(Integer.parseInt(values[0]), true);
      }
    }
  }
  
  public final Runnable pollTask = new Runnable()
  {
    @Override
    public void run()
    {
      // Reposts itself every second and does nothing else. onResume starts it, and onPause and
      // onDestroy remove it, each only when handler is non-null.
      handler.postDelayed(this, 1000L);
    }
  };
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    if (handler != null) {
      handler.removeCallbacks(pollTask);
    }
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    if (handler != null) {
      handler.removeCallbacks(pollTask);
    }
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    if (handler != null) {
      handler.post(pollTask);
    }
  }
}
