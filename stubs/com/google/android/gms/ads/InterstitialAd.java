// Stand-in for the Google Mobile Ads SDK's InterstitialAd (see README.md): a shown ad opens, then closes.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Ignores its context and request; a shown ad closes at once rather than when the user dismisses
 * it, as in the SDK.
 */
public final class InterstitialAd extends FullScreenAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        load(adUnitId);
    }

    @Override
    void answerLoad(boolean valid) {
        if (adListener == null) {
            return;
        }
        if (valid) {
            adListener.onAdLoaded();
        } else {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        }
    }

    @Override
    void answerShow() {
        if (adListener != null) {
            adListener.onAdOpened();
            adListener.onAdClosed();
        }
    }
}
