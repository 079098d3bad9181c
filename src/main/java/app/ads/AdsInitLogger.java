package app.ads;

import android.util.Log;

public final class AdsInitLogger
  implements c.c.b.b.a.w.c_2
{
  public static final AdsInitLogger INSTANCE = new AdsInitLogger();
  
  @Override
  public final void a(c.c.b.b.a.w.b_2 status)
  {
    Log.d("ads init", status.toString());
  }
}
