package com.admob.plugin;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

/**
 * Native banner view, set up like an AdView. It holds a NativeExpressAdView
 * and reports that view's events to an IAdmobNativeAdListener.
 */
class AdmobNativeAd extends FrameLayout {

    private NativeExpressAdView nativeAdView;

    public AdmobNativeAd(Activity activity) {
        super(activity);
        nativeAdView = new NativeExpressAdView(activity);
        addView(nativeAdView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdSize(AdSize size) {
        nativeAdView.setAdSize(size);
    }

    public void setAdUnitId(String adUnitID) {
        nativeAdView.setAdUnitId(adUnitID);
    }

    /**
     * @param nativeListener Receives the native view's events, or null to stop them.
     */
    public void setAdListener(final IAdmobNativeAdListener nativeListener) {
        if (nativeListener == null) {
            nativeAdView.setAdListener(null);
            return;
        }
        nativeAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                nativeListener.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                nativeListener.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                nativeListener.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                nativeListener.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                // The loaded ad's size, such as 320x150.
                nativeListener.onAdLoaded(String.valueOf(nativeAdView.getAdSize()));
            }
        });
    }

    public void loadAd(AdRequest request) {
        nativeAdView.loadAd(request);
    }
}
