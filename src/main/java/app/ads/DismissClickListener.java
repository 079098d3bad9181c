/*
 * Click listener that dismisses the BottomSheetDialog it was built with, whatever view was
 * clicked.
 */
package app.ads;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class DismissClickListener
  implements View.OnClickListener
{
  public final BottomSheetDialog dialog;
  
  public DismissClickListener(BottomSheetDialog dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public final void onClick(View view)
  {
    dialog.dismiss();
  }
}
