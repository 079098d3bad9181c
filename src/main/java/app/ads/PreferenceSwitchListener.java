package app.ads;

import android.widget.CompoundButton;

import com.google.android.material.snackbar.Snackbar;

/**
 * onRows may be null, which changes both branches. Checking clears onRows' stored key, then runs
 * offRows with onMessage.
 */
public final class PreferenceSwitchListener
  implements CompoundButton.OnCheckedChangeListener
{
  public final ScriptActivity owner;
  public final Object[] onRows;
  public final String onMessage;
  public final Object[] offRows;
  public final String offMessage;
  
  public PreferenceSwitchListener(ScriptActivity owner, Object[] onRows, String onMessage, Object[] offRows, String offMessage)
  {
    this.owner = owner;
    this.onRows = onRows;
    this.onMessage = onMessage;
    this.offRows = offRows;
    this.offMessage = offMessage;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    if (isChecked)
    {
      if (onRows != null) {
        // Index 1 is the key that ScriptTask stores in scriptPrefs, so removing it forgets the
        // saved value.
        owner.scriptPrefs.edit().remove(onRows[1].toString()).apply();
      }
      owner.runScripts(onMessage, new Object[][] { offRows });
    }
    else
    {
      if (onRows != null) {
        owner.runScripts(offMessage, new Object[][] { onRows });
      } else {
        // With no onRows, unchecking only clears offRows' key, so offRows must then be non-null.
        owner.scriptPrefs.edit().remove(offRows[1].toString()).apply();
      }
      // The snackbar appears only when show_toast is on (default true) and there are no onRows.
      if ((owner.appPrefs.getBoolean("show_toast", true)) && (onRows == null)) {
        Snackbar.make(owner.requireView(), offMessage, Snackbar.LENGTH_SHORT).show();
      }
    }
    // Every toggle counts toward the interstitial click counter.
    owner.countClick();
  }
}
