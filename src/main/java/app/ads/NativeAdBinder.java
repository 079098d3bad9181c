package app.ads;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ralrario.lsandroid.R;

/**
 * Receives a loaded ad, releases the previous one, and inflates layoutRes into the container.
 */
public final class NativeAdBinder
  implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener
{
  public final AdManager owner;
  public final FrameLayout container;
  public final LayoutInflater inflater;
  public final int layoutRes;
  
  public NativeAdBinder(AdManager paramAdManager, FrameLayout paramFrameLayout, LayoutInflater paramLayoutInflater, int paramInt)
  {
    owner = paramAdManager;
    container = paramFrameLayout;
    inflater = paramLayoutInflater;
    layoutRes = paramInt;
  }
  
  @Override
  public final void onUnifiedNativeAdLoaded(UnifiedNativeAd ad)
  {
    AdManager localAdManager = owner;
    FrameLayout localFrameLayout = container;
    LayoutInflater localInflater = inflater;
    int layout = layoutRes;
    int hasVideo = 0;
    // 0 is View.VISIBLE. The container is shown before any binding happens.
    localFrameLayout.setVisibility(0);
    UnifiedNativeAd previousAd = localAdManager.nativeAd;
    // Only one ad is held at a time.
    if (previousAd != null)
    {
      previousAd.destroy();
    }
    localAdManager.nativeAd = ad;
    String headline = null;
    // Inflated with no parent, so the root's layout_ attributes are not applied.
    UnifiedNativeAdView adView = (UnifiedNativeAdView)localInflater.inflate(layout, null);
    adView.setMediaView((MediaView)adView.findViewById(R.id.ad_media));
    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
    adView.setBodyView(adView.findViewById(R.id.ad_body));
    adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
    adView.setIconView(adView.findViewById(R.id.ad_app_icon));
    adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
    TextView localTextView = (TextView)adView.getHeadlineView();
    // An ad without a headline shows the headline text empty.
    headline = ad.getHeadline();
    localTextView.setText(headline);
    // A missing field hides its view with INVISIBLE (4), which keeps its space. Only the icon uses
    // GONE (8).
    if (ad.getMediaContent() == null)
    {
      adView.getMediaView().setVisibility(4);
    }
    else
    {
      adView.getMediaView().setVisibility(0);
      adView.getMediaView().setMediaContent(ad.getMediaContent());
    }
    if (ad.getBody() == null)
    {
      adView.getBodyView().setVisibility(4);
    }
    else
    {
      adView.getBodyView().setVisibility(0);
      ((TextView)adView.getBodyView()).setText(ad.getBody());
    }
    if (ad.getCallToAction() == null)
    {
      adView.getCallToActionView().setVisibility(4);
    }
    else
    {
      adView.getCallToActionView().setVisibility(0);
      ((Button)adView.getCallToActionView()).setText(ad.getCallToAction());
    }
    if (ad.getIcon() == null)
    {
      adView.getIconView().setVisibility(8);
    }
    else
    {
      ((ImageView)adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
      adView.getIconView().setVisibility(0);
    }
    if (ad.getStarRating() == null)
    {
      adView.getStarRatingView().setVisibility(4);
    }
    else
    {
      ((RatingBar)adView.getStarRatingView()).setRating(ad.getStarRating().floatValue());
      adView.getStarRatingView().setVisibility(0);
    }
    adView.setNativeAd(ad);
    VideoController controller = ad.getVideoController();
    // The callback is attached only when the ad has video content.
    if (controller.hasVideoContent()) {
      hasVideo = 1;
    }
    if (hasVideo != 0) {
      controller.setVideoLifecycleCallbacks(new VideoLifecycleCallback(localAdManager));
    }
    // The old view is removed only at the end, so the previous ad stays visible until the new one
    // is built.
    localFrameLayout.removeAllViews();
    localFrameLayout.addView(adView);
  }
}
