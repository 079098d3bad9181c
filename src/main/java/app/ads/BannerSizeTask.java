package app.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Posted to the banner container, so it runs on the UI thread. It swaps adView into the container
 * and sizes it from the screen.
 */
public final class BannerSizeTask
  implements Runnable
{
  public final AdManager owner;
  public final AdView adView;
  public final Context context;
  
  public BannerSizeTask(AdManager paramAdManager, AdView paramAdView, Context paramContext)
  {
    owner = paramAdManager;
    adView = paramAdView;
    context = paramContext;
  }
  
  @Override
  public final void run()
  {
    AdManager localAdManager = owner;
    AdView localAdView = adView;
    Context localContext = context;
    // Clearing first means the container holds only this adView, even when the task runs again.
    localAdManager.bannerContainer.removeAllViews();
    localAdManager.bannerContainer.addView(localAdView);
    Display localDisplay = ((WindowManager)localContext.getSystemService("window")).getDefaultDisplay();
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    localDisplay.getMetrics(localDisplayMetrics);
    // This is the width in dp, truncated. For example, 1080 px at density 2.625 gives 411.
    int i1 = (int)(localDisplayMetrics.widthPixels / localDisplayMetrics.density);
    AdSize localBannerSize = AdSize.BANNER;
    Resources localResources = (localContext.getApplicationContext() != null ? localContext.getApplicationContext() : localContext).getResources();
    DisplayMetrics localScreenMetrics;
    Configuration localConfiguration;
    int j1;
    if ((localResources != null) && ((localScreenMetrics = localResources.getDisplayMetrics()) != null) && ((localConfiguration = localResources.getConfiguration()) != null))
    {
      int i3 = localConfiguration.orientation;
      // The orientation is compared with itself, so the screen height is always used
      j1 = Math.round((i3 == i3 ? localScreenMetrics.heightPixels : localScreenMetrics.widthPixels) / localScreenMetrics.density);
    }
    else
    {
      // -1 marks missing resources and selects the fallback size below.
      j1 = -1;
    }
    AdSize localAdSize;
    if (j1 == -1)
    {
      localAdSize = AdSize.INVALID;
    }
    else
    {
      // Adaptive banner height for the current width, capped at 15% of the screen height
      int maxHeight = Math.min(90, Math.round(j1 * 0.15F));
      int height;
      // Wide screens scale the 728x90 ratio. The middle bands use 468x60 or fixed heights, and
      // narrow screens scale 320x50.
      if (i1 > 655) {
        height = Math.round(i1 / 728.0F * 90.0F);
      } else if (i1 > 632) {
        height = 81;
      } else if (i1 > 526) {
        height = Math.round(i1 / 468.0F * 60.0F);
      } else if (i1 > 432) {
        height = 68;
      } else {
        height = Math.round(i1 / 320.0F * 50.0F);
      }
      // The 50 floor wins even when the 15% cap is lower. For 411 dp wide on an 891 dp screen:
      // height 64, cap 90, result 64.
      int finalHeight = Math.max(Math.min(height, maxHeight), 50);
      localAdSize = new AdSize(i1, finalHeight);
    }
    localAdView.setAdSize(localAdSize);
    localAdView.loadAd(new AdRequest.Builder().build());
    localAdView.setAdListener(new BannerAdListener(localAdManager, localAdView));
  }
}
