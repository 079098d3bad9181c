package app.ads;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * Sets the adView VISIBLE from onAdLoaded(). The AdManager argument is not kept.
 */
public class BannerAdListener
  extends AdListener
{
  public final AdView adView;
  
  public BannerAdListener(AdManager adManager, AdView adView)
  {
    this.adView = adView;
  }
  
  @Override
  public void onAdLoaded()
  {
    adView.setVisibility(View.VISIBLE);
  }
}
