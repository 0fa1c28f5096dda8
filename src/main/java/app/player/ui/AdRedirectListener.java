package app.player.ui;

import android.content.Intent;

import f.e.b.b.a.a;
import f.e.b.b.a.l_2;

import java.util.Calendar;

import app.ads.InterstitialAdHelper;
import one.cricket.app.MyApplication;
import one.cricket.app.player.PlayerProfileActivity;

public class AdRedirectListener extends l_2 {

    public final PlayerProfileActivity activity;
    public final Intent intent;

    public AdRedirectListener(PlayerAdHelper.AdRequestBuilder adRequestBuilder, PlayerProfileActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void a() {
        activity.startActivity(intent);
        InterstitialAdHelper.getInstance().loadAd(activity);
    }

    @Override
    public void b(a errorCode) {
        activity.startActivity(intent);
        InterstitialAdHelper.getInstance().loadAd(activity);
    }

    @Override
    public void c() {
        MyApplication.instance.setLastAdTime(Calendar.getInstance().getTimeInMillis());
        InterstitialAdHelper.getInstance().interstitial = null;
    }

}
