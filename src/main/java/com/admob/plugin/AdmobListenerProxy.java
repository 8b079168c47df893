/*
 * Passes every callback of a banner, interstitial, native banner or rewarded video to one
 * IAdmobListener as an event name, the ad type and the instance name, so the Unity side receives
 * all ads through a single method. A null listener drops the events, but the side effects still
 * run. Two callbacks also act on the handler that created the proxy: a failed load of a
 * BannerHandler calls repositionBanner with this instance name, and a finished rewarded-video
 * load, whether it succeeded or failed, clears the VideoHandler's loading flag. Callback arguments
 * such as error codes, reward items and the mute state are not passed on.
 */
package com.admob.plugin;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * The one listener of every ad: sends each callback to Unity through
 * IAdmobListener and hands its handler what the handler needs.
 */
class AdmobListenerProxy extends AdListener implements RewardedVideoAdListener, IAdmobNativeAdListener {

    /**
     * Only checked with instanceof, for the failed-banner and finished-video side effects; other
     * handler types get no side effect.
     */
    private AdmobHandler handler;
    /**
     * Sent with every event, as "banner", "nativeBanner", "interstitial" or "rewardedVideo" in the
     * tests.
     */
    private String type;
    /**
     * The banner's name, or a fixed name such as defaultInterstitial or defaultVideo, which the
     * Unity side uses to tell instances apart.
     */
    private String instanceName;
    private IAdmobListener listener;

    public AdmobListenerProxy(AdmobHandler handler, String type, String instanceName, IAdmobListener listener) {
        this.handler = handler;
        this.type = type;
        this.instanceName = instanceName;
        this.listener = listener;
    }

    /**
     * Sends only the event name with type and instance; any argument of the callback is not passed
     * on.
     */
    private void send(String eventName) {
        if (listener != null) {
            listener.onAdmobEvent(eventName, type, instanceName);
        }
    }

    /**
     * A finished load, loaded or failed, lets the video handler load again.
     */
    private void endVideoLoading() {
        if (handler instanceof VideoHandler) {
            ((VideoHandler) handler).isRewardedVideoLoading = false;
        }
    }

    @Override
    public void onAdClosed() {
        send("onAdClosed");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The error code is dropped, so the Unity side cannot tell a no-fill from a network error.
        send("onAdFailedToLoad");
        // A banner retries once, as far as its reposition flag allows.
        if (handler instanceof BannerHandler) {
            ((BannerHandler) handler).repositionBanner(instanceName);
        }
    }

    @Override
    public void onAdLeftApplication() {
        send("onAdLeftApplication");
    }

    @Override
    public void onAdOpened() {
        send("onAdOpened");
    }

    @Override
    public void onAdLoaded() {
        send("onAdLoaded");
    }

    /**
     * Reached from AdmobNativeAd, whose string is the loaded ad size; it reports the same event as
     * a classic banner's load.
     */
    @Override
    public void onAdLoaded(String data) {
        send("onAdLoaded");
    }

    @Override
    public void onAdClicked() {
        send("onAdClicked");
    }

    @Override
    public void onAdImpression() {
        send("onAdImpression");
    }

    @Override
    public void onVideoStart() {
        send("onVideoStart");
    }

    @Override
    public void onVideoPlay() {
        send("onVideoPlay");
    }

    @Override
    public void onVideoPause() {
        send("onVideoPause");
    }

    @Override
    public void onVideoEnd() {
        send("onVideoEnd");
    }

    /**
     * Mute and unmute send the same event name, because the muted value is not passed on.
     */
    @Override
    public void onVideoMute(boolean muted) {
        send("onVideoMute");
    }

    @Override
    public void onRewarded(RewardItem reward) {
        // The reward item's type and amount are not sent.
        send("onRewarded");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        send("onRewardedVideoAdClosed");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // The flag is cleared before the event is sent, so it is already false if the listener
        // reacts by starting another load.
        endVideoLoading();
        send("onRewardedVideoAdFailedToLoad");
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        send("onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        endVideoLoading();
        send("onRewardedVideoAdLoaded");
    }

    @Override
    public void onRewardedVideoAdOpened() {
        send("onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoStarted() {
        send("onRewardedVideoStarted");
    }
}
