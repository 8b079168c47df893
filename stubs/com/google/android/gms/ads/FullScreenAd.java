// Stand-in for the Google Mobile Ads SDK (see README.md): what its interstitial and rewarded video share.
// A load answers later on the main looper, loaded when an ad-unit id is set; a shown ad is used up.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

abstract class FullScreenAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean loading;
    private boolean loaded;

    /** Tells the listener, if any, how a load ended. */
    abstract void answerLoad(boolean valid);

    /** Tells the listener, if any, that the ad was shown and closed. */
    abstract void answerShow();

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    void load(String adUnitId) {
        loading = true;
        final boolean valid = adUnitId != null && !adUnitId.isEmpty();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loaded = valid;
                answerLoad(valid);
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                answerShow();
            }
        });
    }
}
