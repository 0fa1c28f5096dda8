package app.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * The rewarded video that unlocks the player lists for a while ("watch video" buttons).
 * Callers show rewardedAd when it is loaded and call clear() once it is used.
 */
public class RewardedAdManager {

    private static RewardedAdManager instance;

    public RewardedAd rewardedAd;
    private Context context;

    public static RewardedAdManager getInstance() {
        if (instance == null) {
            instance = new RewardedAdManager();
        }
        return instance;
    }

    public void loadAd(Context context) {
        this.context = context.getApplicationContext();
        RewardedAd.load(this.context, AdUnitIds.rewardedAdUnitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                rewardedAd = null;
                Log.i("RewardedAdManager", "onAdFailedToLoad: " + error.getMessage());
            }
        });
    }

    // Drops the ad that was used (a rewarded ad shows once) and loads the next one.
    public void clear() {
        if (rewardedAd != null) {
            rewardedAd = null;
            loadAd(context);
        }
    }
}
