/*
 * Initialization callback that ignores the status it receives; INSTANCE is a shared instance to
 * pass wherever a listener is required.
 */
package app.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class NoOpInitListener
  implements OnInitializationCompleteListener
{
  public static final NoOpInitListener INSTANCE = new NoOpInitListener();
  
  @Override
  public final void onInitializationComplete(InitializationStatus status) {}
}
