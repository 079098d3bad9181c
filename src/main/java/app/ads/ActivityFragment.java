/*
 * Stores the host Activity in two public fields when the fragment attaches, so subclasses can use
 * it in any later lifecycle callback.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Base fragment of the app's screens. activity and context both hold the host Activity, set when
 * the fragment is attached.
 */
public class ActivityFragment
  extends Fragment
{
  public Activity activity;
  public Activity context;
  
  @Override
  public void onAttach(Context context)
  {
    super.onAttach(context);
    activity = requireActivity();
    this.context = activity;
  }
}
