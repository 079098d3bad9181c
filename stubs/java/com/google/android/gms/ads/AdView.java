// Stand-in for the Google Mobile Ads SDK, which is not served: it serves a blank ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * A banner view: an empty area of its AdSize. A load reports loaded to its listener later, on
 * the main thread.
 */
public final class AdView
  extends FrameLayout
{
  private AdSize adSize;
  private AdListener adListener;
  
  public AdView(Context context)
  {
    super(context);
  }
  
  /**
   * The id is discarded, unlike the SDK, which keeps it and requires it before loading.
   */
  public void setAdUnitId(String adUnitId) {}
  
  public void setAdSize(AdSize adSize)
  {
    this.adSize = adSize;
    requestLayout();
  }
  
  public void setAdListener(AdListener adListener)
  {
    this.adListener = adListener;
  }
  
  public void loadAd(AdRequest request)
  {
    // This always reports loaded, even with no size or unit id set, unlike the SDK, which requires
    // both and may report a failure.
    new Handler(Looper.getMainLooper()).post(() -> {
      if (adListener != null) {
        adListener.onAdLoaded();
      }
    });
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    if (adSize == null)
    {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }
    float density = getResources().getDisplayMetrics().density;
    setMeasuredDimension(resolveSize(Math.round(adSize.width * density), widthMeasureSpec),
        resolveSize(Math.round(adSize.height * density), heightMeasureSpec));
  }
}
