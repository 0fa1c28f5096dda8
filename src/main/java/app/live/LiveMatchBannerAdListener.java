package app.live;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import app.ads.AdUnitIds;
import one.cricket.app.MyApplication;
import one.cricket.app.live.NewLiveMatchActivity;

/**
 * First banner of the live match screen: when it fails, a second banner is loaded with the activity's
 * RetryBannerAdListener (which in turn tries a last one).
 */
public class LiveMatchBannerAdListener extends AdListener {

    public final NewLiveMatchActivity activity;

    public LiveMatchBannerAdListener(NewLiveMatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError errorCode) {
        activity.bannerAdFailed = false;
        if (!MyApplication.instance.isProUser()) {
            activity.bannerContainer.setVisibility(View.VISIBLE);
            if (activity.secondBannerAdView == null) {
                activity.secondBannerAdView = new AdView(activity);
                activity.secondBannerAdView.setAdUnitId(AdUnitIds.bannerAdUnitId);
                activity.secondBannerAdView.setAdSize(AdSize.BANNER);
                activity.bannerContainer.removeAllViews();
                activity.bannerContainer.addView(activity.secondBannerAdView);
            }
            activity.secondBannerAdView.setAdListener(activity.new RetryBannerAdListener());
            activity.secondBannerAdView.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void onAdLoaded() {
        activity.bannerAdFailed = true;
    }
}
