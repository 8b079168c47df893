// Stand-in for the Google Mobile Ads SDK's MobileAds (see README.md): it hands out the rewarded video ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Each call yields a new rewarded ad, unlike the SDK's singleton, and a shown ad plays no video
 * but fires its callbacks at once.
 */
public final class MobileAds {
    private MobileAds() {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new StandInRewardedVideoAd();
    }

    /** A shown video opens, starts, gives its reward and closes. */
    private static final class StandInRewardedVideoAd extends FullScreenAd implements RewardedVideoAd {
        private RewardedVideoAdListener listener;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            load(adUnitId);
        }

        @Override
        void answerLoad(boolean valid) {
            if (listener == null) {
                return;
            }
            if (valid) {
                listener.onRewardedVideoAdLoaded();
            } else {
                listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        }

        @Override
        void answerShow() {
            if (listener != null) {
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                // Empty reward, unlike the SDK's, which has a type and amount.
                listener.onRewarded(new RewardItem() {
                });
                listener.onRewardedVideoAdClosed();
            }
        }
    }
}
