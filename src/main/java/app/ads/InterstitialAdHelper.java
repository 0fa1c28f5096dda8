package app.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import one.cricket.app.MyApplication;

/**
 * The interstitial shown before a screen opens from a list (fixtures, rankings, squads, player, live card).
 * Callers take the loaded ad, show it when shouldShow allows, clear the field once it is shown and load the next.
 */
public class InterstitialAdHelper {

    private static InterstitialAdHelper instance;

    public InterstitialAd interstitial;

    public static InterstitialAdHelper getInstance() {
        if (instance == null) {
            instance = new InterstitialAdHelper();
        }
        return instance;
    }

    public void loadAd(Context context) {
        InterstitialAd.load(context, AdUnitIds.interstitialAdUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitial = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                interstitial = null;
                Log.i("InterstitialAdHelper", "onAdFailedToLoad: " + error.getMessage());
            }
        });
    }

    public InterstitialAd getInterstitial() {
        return interstitial;
    }

    // True when the wait time (Remote Config "ads_wait_time", in seconds) has passed since the last ad was shown.
    public boolean shouldShow() {
        MyApplication app = MyApplication.instance;
        return System.currentTimeMillis() - app.getLastAdTime() >= app.getAdsWaitTime() * 1000L;
    }
}
