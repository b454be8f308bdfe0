// Stand-in for Google Mobile Ads' MobileAds: hands out a rewarded video ad that never loads (error 3, no fill).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new NoFillRewardedVideoAd();
    }

    private static class NoFillRewardedVideoAd implements RewardedVideoAd {
        private RewardedVideoAdListener listener;

        /**
         * Fails at once with no request; Google Mobile Ads fetches a video and later calls
         * onRewardedVideoAdLoaded or onRewardedVideoAdFailedToLoad.
         */
        public void loadAd(String adUnitId, AdRequest request) {
            if (listener != null) {
                listener.onRewardedVideoAdFailedToLoad(3);
            }
        }

        public boolean isLoaded() {
            return false;
        }

        public void show() {
        }

        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        public void resume(Context context) {
        }

        public void pause(Context context) {
        }

        public void destroy(Context context) {
        }
    }
}
