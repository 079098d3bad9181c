package app.ads;

import android.os.RemoteException;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import c.c.b.b.a.r;
import c.c.b.b.g.a.y4;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ralrario.lsandroid.R;

/**
 * Receives a loaded ad, releases the previous one, and inflates layoutRes into the container.
 */
public final class NativeAdBinder
  implements c.c.b.b.a.u.j_2.a_2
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
  public final void c(c.c.b.b.a.u.j_2 ad)
  {
    AdManager localAdManager = owner;
    FrameLayout localFrameLayout = container;
    LayoutInflater localInflater = inflater;
    int layout = layoutRes;
    int hasVideo = 0;
    // 0 is View.VISIBLE. The container is shown before any binding happens.
    localFrameLayout.setVisibility(0);
    c.c.b.b.a.u.j_2 previousAd = localAdManager.nativeAd;
    // Only one ad is held at a time. A RemoteException while destroying the old ad is logged and
    // does not stop the swap.
    if (previousAd != null)
    {
      try
      {
        ((y4)previousAd).a.destroy();
      }
      catch (RemoteException localRemoteException1)
      {
        c.c.b.b.c.a_2.P2("", localRemoteException1);
      }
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
    y4 localNativeAd = (y4)ad;
    // If the call fails, headline stays null and the headline text is shown empty.
    try
    {
      headline = localNativeAd.a.d();
    }
    catch (RemoteException localRemoteException2)
    {
      c.c.b.b.c.a_2.P2("", localRemoteException2);
    }
    localTextView.setText(headline);
    // A missing field hides its view with INVISIBLE (4), which keeps its space. Only the icon uses
    // GONE (8).
    if (ad.c() == null)
    {
      adView.getMediaView().setVisibility(4);
    }
    else
    {
      adView.getMediaView().setVisibility(0);
      adView.getMediaView().setMediaContent(ad.c());
    }
    if (ad.a() == null)
    {
      adView.getBodyView().setVisibility(4);
    }
    else
    {
      adView.getBodyView().setVisibility(0);
      ((TextView)adView.getBodyView()).setText(ad.a());
    }
    if (ad.b() == null)
    {
      adView.getCallToActionView().setVisibility(4);
    }
    else
    {
      adView.getCallToActionView().setVisibility(0);
      ((Button)adView.getCallToActionView()).setText(ad.b());
    }
    if (localNativeAd.c_4 == null)
    {
      adView.getIconView().setVisibility(8);
    }
    else
    {
      ((ImageView)adView.getIconView()).setImageDrawable(localNativeAd.c_4.b);
      adView.getIconView().setVisibility(0);
    }
    if (ad.d() == null)
    {
      adView.getStarRatingView().setVisibility(4);
    }
    else
    {
      ((RatingBar)adView.getStarRatingView()).setRating(ad.d().floatValue());
      adView.getStarRatingView().setVisibility(0);
    }
    adView.setNativeAd(ad);
    r controller = ad.e();
    // The check runs under the controller's lock. The callback is attached only when controller.b
    // is non-null.
    synchronized (controller.a)
    {
      if (controller.b != null) {
        hasVideo = 1;
      }
    }
    if (hasVideo != 0) {
      controller.a(new VideoLifecycleCallback(localAdManager));
    }
    // The old view is removed only at the end, so the previous ad stays visible until the new one
    // is built.
    localFrameLayout.removeAllViews();
    localFrameLayout.addView(adView);
  }
}
