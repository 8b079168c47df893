package com.admob.plugin;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * This is handler class to handle interstitial.
 */
class InterstitialHandler extends AdmobHandler {

    /**
     * Interstitial properties with initial state
     */
    private InterstitialAd interstitial;
    /**
     * Written on the UI thread and read by the caller once the check has run; it holds the result
     * of the last completed check.
     */
    public boolean isInterstitialLoaded;

    /**
     * Load an interstitial object for displaying interstitial ad.
     */
    public void loadInterstitial() {
        // Create the interstitial if not created.
        if (interstitial == null) {
            // A single InterstitialAd is created with the id set at that moment. A later
            // setAdmobID call does not change it.
            interstitial = new InterstitialAd(getContext());
            interstitial.setAdUnitId(admobID);
            interstitial.setAdListener(new AdmobListenerProxy(this, "interstitial", "defaultInterstitial", listener));
        }
        // Start loading interstitial ad
        if (!interstitial.isLoading() && !interstitial.isLoaded()) {
            AdRequest adRequest = getRequest();
            interstitial.loadAd(adRequest);
        }
    }

    /**
     * Check whether interstitial is loaded and ready for use.
     *
     * @return Return true if interstitial is already loaded
     */
    public boolean isInterstitialReady() {
        if (interstitial == null)
            return false;
        // runOnUiThread runs at once on the UI thread. From any other thread the check is queued,
        // and this waits until it has run.
        runOnUiThreadAndWait(getContext(), new Runnable() {
            @Override
            public void run() {
                isInterstitialLoaded = interstitial.isLoaded();
            }
        });
        return isInterstitialLoaded;
    }

    /**
     * Show interstitial if loaded already.
     */
    public void showInterstitial() {
        // Does nothing unless an ad has finished loading.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }
}
