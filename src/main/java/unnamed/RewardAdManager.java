/*
 * Holds one rewarded-video ad for a single ad unit on behalf of an activity. It starts loading at
 * construction and loads again each time a shown ad closes. Rewards go to the listener passed to
 * the latest show() call. The pause, resume and destroy calls pass the activity through to the
 * ad's own lifecycle.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Wraps the rewarded video ad of one ad unit: loads it, shows it and passes on its reward.
 */
public class RewardAdManager {

    public interface OnRewardListener {
        void onRewarded();
    }

    private Activity activity;
    private String adUnitId;
    private RewardedVideoAd rewardedVideoAd;
    private OnRewardListener onRewardListener;

    /**
     * A single listener instance, so that show() can register it again on the shared ad.
     */
    private final RewardedVideoAdListener adListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
        }

        @Override
        public void onRewardedVideoAdOpened() {
        }

        @Override
        public void onRewardedVideoStarted() {
        }

        @Override
        public void onRewardedVideoAdClosed() {
            // Gets the next ad ready.
            loadAd();
        }

        // The listener from the last show() call stays set, so later rewards also go to it.
        @Override
        public void onRewarded(RewardItem rewardItem) {
            if (onRewardListener != null) {
                onRewardListener.onRewarded();
            }
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
        }

        // A failed load is only logged. Another load starts only through loadAd() or after an ad
        // closes.
        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            Log.w("RewardAdManager", "onRewardedVideoAdFailedToLoad " + errorCode);
        }

        @Override
        public void onRewardedVideoCompleted() {
        }
    };

    public RewardAdManager(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        // Gets the ad instance for the activity; the listener is set before the first load.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        rewardedVideoAd.setRewardedVideoAdListener(adListener);
        loadAd();
    }

    public void loadAd() {
        rewardedVideoAd.loadAd(adUnitId, new AdRequest.Builder().build());
    }

    public boolean isLoaded() {
        return rewardedVideoAd.isLoaded();
    }

    /**
     * The listener is stored before show() so a reward during playback reaches it.
     */
    public void show(OnRewardListener listener) {
        onRewardListener = listener;
        // The rewarded ad instance is shared, so this manager takes its events again before showing.
        rewardedVideoAd.setRewardedVideoAdListener(adListener);
        rewardedVideoAd.show();
    }

    public void resume() {
        rewardedVideoAd.resume(activity);
    }

    public void pause() {
        rewardedVideoAd.pause(activity);
    }

    public void destroy() {
        rewardedVideoAd.destroy(activity);
    }
}
