// Stand-in for the Google Mobile Ads SDK's banner views (see README.md): a plain ad service that answers a
// load later on the main looper and shows a solid placeholder once loaded. AdView and NativeExpressAdView extend it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

abstract class BaseAdView extends FrameLayout {
    private final int placeholderColor;
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean loaded;
    private boolean paused;
    private boolean destroyed;

    BaseAdView(Context context, int placeholderColor) {
        super(context);
        this.placeholderColor = placeholderColor;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        final boolean valid = adUnitId != null && !adUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                loaded = loaded || valid;
                showPlaceholder();
                if (adListener == null) {
                    return;
                }
                if (valid) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }

    /** A paused view hides its placeholder until it is resumed. */
    public void pause() {
        paused = true;
        showPlaceholder();
    }

    public void resume() {
        paused = false;
        showPlaceholder();
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        showPlaceholder();
    }

    private void showPlaceholder() {
        setBackgroundColor(loaded && !paused ? placeholderColor : 0);
    }
}
