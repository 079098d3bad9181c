package app.ads;

import android.view.View;

/**
 * Dismisses the wrapped dialog, whatever view was clicked.
 */
public final class DismissClickListener
  implements View.OnClickListener
{
  public final c.c.b.c.i.d_2 dialog;
  
  public DismissClickListener(c.c.b.c.i.d_2 paramDialog)
  {
    dialog = paramDialog;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    dialog.dismiss();
  }
}
