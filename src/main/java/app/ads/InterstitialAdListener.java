package app.ads;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class InterstitialAdListener
  extends AdListener
{
  public final AdManager owner;
  
  public InterstitialAdListener(AdManager owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onAdLoaded() {}
  
  /**
   * Logged as opened. Hides the banner with GONE.
   */
  @Override
  public void onAdOpened()
  {
    owner.bannerContainer.setVisibility(View.GONE);
    Log.d("aaddssss", "opened");
  }
  
  @Override
  public void onAdClosed()
  {
    // The next interstitial starts loading before the banner returns.
    AdManager.interstitial.loadAd(new AdRequest.Builder().build());
    Log.d("aaddssss", "closed");
    // The banner is shown again 2 s later, posted so the main thread is not held meanwhile.
    owner.bannerContainer.postDelayed(() -> owner.bannerContainer.setVisibility(View.VISIBLE), 2000L);
  }
}
