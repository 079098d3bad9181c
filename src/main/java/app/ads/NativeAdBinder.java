/*
 * Receives each loaded native ad, inflates the given layout, binds the ad's headline, body, media,
 * call to action, icon and star rating into it, and swaps the result into the container. The ad
 * previously held in AdManager.nativeAd is destroyed and replaced, so the owner holds the latest
 * ad. A missing asset hides its view. When the ad's video controller reports video content, it
 * gets a VideoLifecycleCallback.
 */
package app.ads;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ralrario.lsandroid.R;

public final class NativeAdBinder
  implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener
{
  public final AdManager owner;
  public final FrameLayout container;
  public final LayoutInflater inflater;
  public final int layoutRes;
  
  public NativeAdBinder(AdManager owner, FrameLayout container, LayoutInflater inflater, int layoutRes)
  {
    this.owner = owner;
    this.container = container;
    this.inflater = inflater;
    this.layoutRes = layoutRes;
  }
  
  @Override
  public final void onUnifiedNativeAdLoaded(UnifiedNativeAd ad)
  {
    boolean hasVideo = false;
    // The container is shown before any binding happens.
    container.setVisibility(View.VISIBLE);
    UnifiedNativeAd previousAd = owner.nativeAd;
    // Only one ad is held at a time.
    if (previousAd != null)
    {
      // destroy releases the old ad's resources; its view is taken out of the container at the end
      // of this method.
      previousAd.destroy();
    }
    // Stored on the owner so the next loaded ad can destroy this one.
    owner.nativeAd = ad;
    // Inflated with no parent, which gives a fresh view on each load. The layout root must be a
    // UnifiedNativeAdView, or the cast throws ClassCastException.
    UnifiedNativeAdView adView = (UnifiedNativeAdView)inflater.inflate(layoutRes, null);
    // The layout must contain these ids with the types cast below: TextView headline and body,
    // Button call to action, ImageView icon and RatingBar stars. A missing id leaves its getter
    // returning null, and the later calls then throw NullPointerException.
    adView.setMediaView(adView.findViewById(R.id.ad_media));
    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
    adView.setBodyView(adView.findViewById(R.id.ad_body));
    adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
    adView.setIconView(adView.findViewById(R.id.ad_app_icon));
    adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
    TextView headlineView = (TextView)adView.getHeadlineView();
    // An ad without a headline shows the headline text empty.
    headlineView.setText(ad.getHeadline());
    // A missing field hides its view with INVISIBLE, which keeps its space. Only the icon uses
    // GONE.
    if (ad.getMediaContent() == null)
    {
      adView.getMediaView().setVisibility(View.INVISIBLE);
    }
    else
    {
      adView.getMediaView().setVisibility(View.VISIBLE);
      adView.getMediaView().setMediaContent(ad.getMediaContent());
    }
    if (ad.getBody() == null)
    {
      adView.getBodyView().setVisibility(View.INVISIBLE);
    }
    else
    {
      adView.getBodyView().setVisibility(View.VISIBLE);
      ((TextView)adView.getBodyView()).setText(ad.getBody());
    }
    if (ad.getCallToAction() == null)
    {
      adView.getCallToActionView().setVisibility(View.INVISIBLE);
    }
    else
    {
      adView.getCallToActionView().setVisibility(View.VISIBLE);
      ((Button)adView.getCallToActionView()).setText(ad.getCallToAction());
    }
    if (ad.getIcon() == null)
    {
      adView.getIconView().setVisibility(View.GONE);
    }
    else
    {
      ((ImageView)adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
      adView.getIconView().setVisibility(View.VISIBLE);
    }
    if (ad.getStarRating() == null)
    {
      adView.getStarRatingView().setVisibility(View.INVISIBLE);
    }
    else
    {
      ((RatingBar)adView.getStarRatingView()).setRating(ad.getStarRating().floatValue());
      adView.getStarRatingView().setVisibility(View.VISIBLE);
    }
    // The ad is registered with the view only after every asset view has been registered and
    // filled.
    adView.setNativeAd(ad);
    VideoController controller = ad.getVideoController();
    // The callback is attached only when the ad has video content.
    if (controller.hasVideoContent()) {
      hasVideo = true;
    }
    if (hasVideo) {
      controller.setVideoLifecycleCallbacks(new VideoLifecycleCallback(owner));
    }
    // Removing first leaves only the new ad view in the container.
    container.removeAllViews();
    container.addView(adView);
  }
}
