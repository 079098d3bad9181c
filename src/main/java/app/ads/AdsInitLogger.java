/*
 * Initialization callback that writes the status object's toString to the debug log under the tag
 * "ads init"; INSTANCE is a shared instance to pass in.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdsInitLogger
  implements OnInitializationCompleteListener
{
  public static final AdsInitLogger INSTANCE = new AdsInitLogger();
  
  @Override
  public final void onInitializationComplete(InitializationStatus status)
  {
    Log.d("ads init", status.toString());
  }
}
