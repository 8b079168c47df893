/*
 * Callbacks for a native ad's load, failure code, open, close, click and impression events, plus
 * video playback and mute changes.
 */
package com.admob.plugin;

public interface IAdmobNativeAdListener {
    void onAdClosed();

    void onAdFailedToLoad(int errorCode);

    void onAdLeftApplication();

    void onAdOpened();

    void onAdLoaded(String data);

    void onAdClicked();

    void onAdImpression();

    void onVideoStart();

    void onVideoPlay();

    void onVideoPause();

    void onVideoEnd();

    void onVideoMute(boolean muted);
}
