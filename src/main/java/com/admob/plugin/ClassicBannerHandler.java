/*
 * Builds the AdView for each classic banner that BannerHandler keeps in its lists and popups. It
 * loads ads into that view with getRequest, and destroys the view when createBanner replaces a
 * banner of another size.
 */
package com.admob.plugin;

import android.view.View;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * This is classic banner handler.
 */
class ClassicBannerHandler extends BannerHandler {

    /**
     * Abstract methods implementation
     */
    @Override
    protected View initAdView(String instanceName, String adUnitID, AdSize size) {
        AdView adView = new AdView(getContext());
        adView.setAdUnitId(adUnitID);
        adView.setAdListener(new AdmobListenerProxy(this, "banner", instanceName, listener));
        adView.setAdSize(size);
        return adView;
    }

    @Override
    protected void destroyView(View view) {
        // Views reach here only from bannerList, so each is an AdView built by initAdView.
        AdView adView = (AdView) view;
        adView.destroy();
        adView.setAdListener(null);
    }

    @Override
    protected void requestBannerAD(View view) {
        AdView adView = (AdView) view;
        adView.loadAd(getRequest());
    }
}
