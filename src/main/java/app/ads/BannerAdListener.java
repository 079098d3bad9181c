package app.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * Sets the adView VISIBLE (0) from onAdLoaded(). The AdManager argument is not kept.
 */
public class BannerAdListener
  extends AdListener
{
  public final AdView adView;
  
  public BannerAdListener(AdManager paramAdManager, AdView paramAdView)
  {
    adView = paramAdView;
  }
  
  @Override
  public void onAdLoaded()
  {
    adView.setVisibility(0);
  }
}
