/*
 * Loads a banner and a native ad into FrameLayouts supplied by the caller, and holds the ad state
 * that other listeners read. Banner sizing is left to BannerSizeTask, posted on the container,
 * which reads bannerContainer back from this object. Each native result goes to NativeAdBinder,
 * which stores it in nativeAd so the next result can destroy it. The static interstitial is shared
 * with ScriptActivity.countClick and InterstitialAdListener, which call show and loadAd on it, so
 * it must be assigned before either of them runs.
 */
package app.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.ralrario.lsandroid.R;

public class AdManager
{
  public static InterstitialAd interstitial;
  public FrameLayout bannerContainer;
  public UnifiedNativeAd nativeAd;
  
  public void loadBanner(Context context, AdView adView, FrameLayout container)
  {
    bannerContainer = container;
    adView.setAdUnitId(context.getString(R.string.banner_ad_id));
    // With a null container the ad unit id is still set, but no request is made.
    if (bannerContainer != null) {
      // Posting runs the sizing and the load later on the container's UI thread rather than inside
      // this call.
      bannerContainer.post(new BannerSizeTask(this, adView, context));
    }
  }
  
  public void loadNativeAd(Context context, LayoutInflater inflater, FrameLayout container, int layoutRes)
  {
    String adUnitId = context.getString(R.string.native_ad_id);
    AdLoader.Builder loaderBuilder = new AdLoader.Builder(context, adUnitId);
    NativeAdBinder binder = new NativeAdBinder(this, container, inflater, layoutRes);
    loaderBuilder.forUnifiedNativeAd(binder);
    VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
    videoOptionsBuilder.setStartMuted(true);
    VideoOptions videoOptions = videoOptionsBuilder.build();
    NativeAdOptions.Builder nativeOptionsBuilder = new NativeAdOptions.Builder();
    nativeOptionsBuilder.setVideoOptions(videoOptions);
    NativeAdOptions nativeOptions = nativeOptionsBuilder.build();
    loaderBuilder.withNativeAdOptions(nativeOptions);
    // An empty AdListener keeps every callback at the library default.
    AdListener adListener = new AdListener() {};
    loaderBuilder.withAdListener(adListener);
    AdLoader adLoader = loaderBuilder.build();
    adLoader.loadAd(new AdRequest.Builder().build());
  }
  
  public AdManager(UnifiedNativeAd ignored) {}
}
