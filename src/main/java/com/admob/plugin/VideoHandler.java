package com.admob.plugin;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * This is Rewarded Video handler, get all actions and respond to redirect it to
 * Unity3d.
 */
class VideoHandler extends AdmobHandler {

    /**
     * Define current state variables and object for video.
     */
    private RewardedVideoAd rewardedVideoAd;
    public boolean isRewardedVideoSuccess;
    public boolean isRewardedVideoLoading;
    /**
     * Guards the lazy creation and the loading flag inside the posted task.
     */
    private final Object mLock = new Object();

    /**
     * Loads video based ad request and listen for the specific actions.
     */
    public void loadRewardedVideo(final String unitID) {
        // The plugin already posts this call to the UI thread, so runOnUiThread runs the task
        // immediately here.
        this.getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    // One RewardedVideoAd is created and its listener attached only on the first
                    // load; later loads reuse it.
                    if (rewardedVideoAd == null) {
                        rewardedVideoAd = MobileAds
                                .getRewardedVideoAdInstance(getContext());
                        rewardedVideoAd.setRewardedVideoAdListener(new AdmobListenerProxy(VideoHandler.this, "rewardedVideo", "defaultVideo", listener)
                        );
                    }
                    // A load starts only when none is marked in progress and no video is already
                    // loaded.
                    if (!isRewardedVideoLoading) {
                        if (!rewardedVideoAd.isLoaded()) {
                            rewardedVideoAd.loadAd(unitID, getRequest());
                            isRewardedVideoLoading = true;
                        }
                    }
                }
            }
        });
    }

    /**
     * Show once loaded video is ready then it's ready to show.
     */
    public void showRewardedVideo() {
        this.getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing unless a video has finished loading.
                if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
                    rewardedVideoAd.show();
                    isRewardedVideoSuccess = rewardedVideoAd.isLoaded();
                }
            }
        });
    }

    /**
     * Check whether ad unit is already loaded or not?
     */
    public boolean isRewardedVideoReady() {
        // Called from the UI thread, the check runs at once. Other threads wait until the UI thread
        // has run it.
        runOnUiThreadAndWait(this.getContext(), new Runnable() {
            @Override
            public void run() {
                if (rewardedVideoAd != null) {
                    isRewardedVideoSuccess = rewardedVideoAd.isLoaded();
                }
            }
        });
        return isRewardedVideoSuccess;
    }
}
