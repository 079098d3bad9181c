// Stand-in for the Google Mobile Ads SDK, which is not served: it serves a blank ad.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The root of a native ad's layout; it holds the views the ad's parts are shown in.
 */
public class UnifiedNativeAdView
  extends FrameLayout
{
  private MediaView mediaView;
  private View headlineView;
  private View bodyView;
  private View callToActionView;
  private View iconView;
  private View starRatingView;
  
  public UnifiedNativeAdView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public MediaView getMediaView()
  {
    return mediaView;
  }
  
  public void setMediaView(MediaView mediaView)
  {
    this.mediaView = mediaView;
  }
  
  public View getHeadlineView()
  {
    return headlineView;
  }
  
  public void setHeadlineView(View headlineView)
  {
    this.headlineView = headlineView;
  }
  
  public View getBodyView()
  {
    return bodyView;
  }
  
  public void setBodyView(View bodyView)
  {
    this.bodyView = bodyView;
  }
  
  public View getCallToActionView()
  {
    return callToActionView;
  }
  
  public void setCallToActionView(View callToActionView)
  {
    this.callToActionView = callToActionView;
  }
  
  public View getIconView()
  {
    return iconView;
  }
  
  public void setIconView(View iconView)
  {
    this.iconView = iconView;
  }
  
  public View getStarRatingView()
  {
    return starRatingView;
  }
  
  public void setStarRatingView(View starRatingView)
  {
    this.starRatingView = starRatingView;
  }
  
  /**
   * This does nothing, while the SDK registers the ad with this view to track clicks and
   * impressions.
   */
  public void setNativeAd(UnifiedNativeAd nativeAd) {}
}
