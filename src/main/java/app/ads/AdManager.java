package app.ads;

import android.content.Context;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import c.c.b.b.a.s;
import c.c.b.b.g.a.fk2;
import c.c.b.b.g.a.i5;
import c.c.b.b.g.a.jb;
import c.c.b.b.g.a.kj2;
import c.c.b.b.g.a.q2;
import c.c.b.b.g.a.tj2;
import c.c.b.b.g.a.ui2;
import c.c.b.b.g.a.xj2;

import com.ralrario.lsandroid.R;

/**
 * interstitial is static, so every instance shares it. The banner container and the current native
 * ad are kept per instance.
 */
public class AdManager
{
  public static c.c.b.b.a.l interstitial;
  public FrameLayout bannerContainer;
  public c.c.b.b.a.u.j_2 nativeAd;
  
  public void loadBanner(Context paramContext, c.c.b.b.a.h_2 paramAdView, FrameLayout paramFrameLayout)
  {
    // Kept so the interstitial callbacks can hide and show the banner later.
    bannerContainer = paramFrameLayout;
    paramAdView.setAdUnitId(paramContext.getString(R.string.banner_ad_id));
    FrameLayout localContainer = bannerContainer;
    // Sizing is posted to the container's thread. With a null container nothing is loaded.
    if (localContainer != null) {
      localContainer.post(new BannerSizeTask(this, paramAdView, paramContext));
    }
  }
  
  public void loadNativeAd(Context paramContext, LayoutInflater paramLayoutInflater, FrameLayout paramFrameLayout, int paramInt)
  {
    String str = paramContext.getString(R.string.native_ad_id);
    c.c.b.b.c.a_2.o(paramContext, "context cannot be null");
    kj2 loaderFactory = xj2.a.c_4;
    jb adapterCreator = new jb();
    fk2 loaderBuilder = (fk2)new tj2(loaderFactory, paramContext, str, adapterCreator).b(paramContext, false);
    NativeAdBinder binder = new NativeAdBinder(this, paramFrameLayout, paramLayoutInflater, paramInt);
    // Each builder step logs its RemoteException and continues, so a failed step leaves the loader
    // without that setting.
    try
    {
      loaderBuilder.M1(new i5(binder));
    }
    catch (RemoteException localRemoteException1)
    {
      c.c.b.b.c.a_2.U2("Failed to add google native ad listener", localRemoteException1);
    }
    s.a_2 videoOptionsBuilder = new s.a_2();
    videoOptionsBuilder.a = true;
    c.c.b.b.a.d_2 adLoader = null;
    s videoOptions = new s(videoOptionsBuilder, null);
    c.c.b.b.a.u.c_2.a_2 nativeOptionsBuilder = new c.c.b.b.a.u.c_2.a_2();
    nativeOptionsBuilder.d = videoOptions;
    c.c.b.b.a.u.c_2 nativeOptions = nativeOptionsBuilder.a();
    try
    {
      loaderBuilder.a3(new q2(nativeOptions));
    }
    catch (RemoteException localRemoteException2)
    {
      c.c.b.b.c.a_2.U2("Failed to specify native ad options", localRemoteException2);
    }
    // Empty listener, so no load events are handled here.
    c.c.b.b.a.c_2 adListener = new c.c.b.b.a.c_2() {};
    try
    {
      loaderBuilder.J1(new ui2(adListener));
    }
    catch (RemoteException localRemoteException3)
    {
      c.c.b.b.c.a_2.U2("Failed to set AdListener.", localRemoteException3);
    }
    try
    {
      adLoader = new c.c.b.b.a.d_2(paramContext, loaderBuilder.Q2());
    }
    catch (RemoteException localRemoteException4)
    {
      c.c.b.b.c.a_2.P2("Failed to build AdLoader.", localRemoteException4);
    }
    adLoader.a(new c.c.b.b.a.e_2.a_2().a());
  }
  
  /**
   * The argument is ignored, and nativeAd starts null.
   */
  public AdManager(c.c.b.b.a.u.j_2 paramNativeAd) {}
}
