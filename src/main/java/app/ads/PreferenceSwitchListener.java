package app.ads;

import android.widget.CompoundButton;

import com.google.android.material.snackbar.Snackbar;

/**
 * offRows may be null, which changes both branches. Checking clears offRows' stored key, then runs
 * onRows with onMessage.
 */
public final class PreferenceSwitchListener
  implements CompoundButton.OnCheckedChangeListener
{
  public final ScriptActivity owner;
  public final Object[] offRows;
  public final String onMessage;
  public final Object[] onRows;
  public final String offMessage;
  
  public PreferenceSwitchListener(ScriptActivity owner, Object[] offRows, String onMessage, Object[] onRows, String offMessage)
  {
    this.owner = owner;
    this.offRows = offRows;
    this.onMessage = onMessage;
    this.onRows = onRows;
    this.offMessage = offMessage;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    if (isChecked)
    {
      if (offRows != null) {
        // Index 1 is the key that ScriptTask stores in scriptPrefs, so removing it forgets the
        // saved value.
        owner.scriptPrefs.edit().remove(offRows[1].toString()).apply();
      }
      owner.runScripts(onMessage, new Object[][] { onRows });
    }
    else
    {
      if (offRows != null) {
        owner.runScripts(offMessage, new Object[][] { offRows });
      } else {
        // With no offRows, unchecking only clears onRows' key, so onRows must then be non-null.
        owner.scriptPrefs.edit().remove(onRows[1].toString()).apply();
      }
      // The snackbar appears only when show_toast is on (default true) and there are no offRows.
      if ((owner.appPrefs.getBoolean("show_toast", true)) && (offRows == null)) {
        Snackbar.make(owner.requireView(), offMessage, Snackbar.LENGTH_SHORT).show();
      }
    }
    // Every toggle counts toward the interstitial click counter.
    owner.countClick();
  }
}
