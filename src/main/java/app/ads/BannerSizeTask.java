/*
 * Runnable that puts the AdView into AdManager.bannerContainer, works out an adaptive banner size
 * from the screen's width and height in dp, then loads a request and attaches a BannerAdListener.
 * The size is the width in dp by a height taken from a width-based tier, clamped between 50 and a
 * cap of min(90, 15% of the screen height).
 */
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

public final class BannerSizeTask
  implements Runnable
{
  public final AdManager owner;
  public final AdView adView;
  public final Context context;
  
  public BannerSizeTask(AdManager owner, AdView adView, Context context)
  {
    this.owner = owner;
    this.adView = adView;
    this.context = context;
  }
  
  @Override
  public final void run()
  {
    // Clearing first leaves the container holding only this AdView.
    owner.bannerContainer.removeAllViews();
    owner.bannerContainer.addView(adView);
    Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    DisplayMetrics displayMetrics = new DisplayMetrics();
    display.getMetrics(displayMetrics);
    // Pixels are divided by density and truncated: 1080 px at density 2.75 gives 392.7, so 392 dp.
    int widthDp = (int)(displayMetrics.widthPixels / displayMetrics.density);
    // Resources come from the application context when there is one, else from the given context.
    Resources resources = (context.getApplicationContext() != null ? context.getApplicationContext() : context).getResources();
    DisplayMetrics screenMetrics;
    Configuration configuration;
    int heightDp;
    if ((resources != null) && ((screenMetrics = resources.getDisplayMetrics()) != null) && ((configuration = resources.getConfiguration()) != null))
    {
      int orientation = configuration.orientation;
      // The orientation is compared with itself, so the screen height is always used
      heightDp = Math.round((orientation == orientation ? screenMetrics.heightPixels : screenMetrics.widthPixels) / screenMetrics.density);
    }
    else
    {
      // -1 records that resources, metrics or configuration were missing, and selects
      // AdSize.INVALID below.
      heightDp = -1;
    }
    AdSize adSize;
    if (heightDp == -1)
    {
      adSize = AdSize.INVALID;
    }
    else
    {
      // Adaptive banner height for the current width, capped at 15% of the screen height
      int maxHeight = Math.min(90, Math.round(heightDp * 0.15F));
      int height;
      // At a width of 392 dp the last branch applies: 392/320*50 = 61.25, which rounds to 61. At
      // 700 dp this branch gives 700/728*90 = 86.5, which rounds to 87.
      if (widthDp > 655) {
        height = Math.round(widthDp / 728.0F * 90.0F);
      } else if (widthDp > 632) {
        height = 81;
      } else if (widthDp > 526) {
        height = Math.round(widthDp / 468.0F * 60.0F);
      } else if (widthDp > 432) {
        height = 68;
      } else {
        height = Math.round(widthDp / 320.0F * 50.0F);
      }
      // Worked through, 61 against a cap of min(90, round(851*0.15) = 128) = 90 stays 61. Any
      // result under 50 is raised to 50, even when the cap is lower.
      int finalHeight = Math.max(Math.min(height, maxHeight), 50);
      adSize = new AdSize(widthDp, finalHeight);
    }
    adView.setAdSize(adSize);
    adView.loadAd(new AdRequest.Builder().build());
    // BannerAdListener turns the AdView VISIBLE when a load succeeds.
    adView.setAdListener(new BannerAdListener(owner, adView));
  }
}
