package com.admob.plugin;

import android.view.View;

import com.google.android.gms.ads.AdSize;

/**
 * This is native advanced banner handler which extends banner handler.
 */
class NativeBannerHandler extends BannerHandler {

    /**
     * Overrides abstract methods from base class.
     */
    @Override
    protected View initAdView(String instanceName, String adUnitID, AdSize size) {
        // AdmobNativeAd is used as a View and is set up the same way as AdView.
        AdmobNativeAd adView = new AdmobNativeAd(getContext());
        adView.setAdSize(size);
        adView.setAdUnitId(adUnitID);
        //Set listener to get actions perform by user. notification will come through callback.
        adView.setAdListener(new AdmobListenerProxy(this, "nativeBanner", instanceName, listener));
        return adView;
    }

    @Override
    protected void destroyView(View view) {
        // Only the listener is detached. No destroy call is made here, unlike the classic handler.
        AdmobNativeAd adView = (AdmobNativeAd) view;
        adView.setAdListener(null);
    }

    @Override
    protected void requestBannerAD(View view) {
        // The cast relies on every view in this handler coming from initAdView above.
        AdmobNativeAd adView = (AdmobNativeAd) view;
        adView.loadAd(getRequest());
    }
}
