package app.home;

import android.util.Log;

import f.a.a.a.e_2;
import f.a.a.a.g_2;

import one.cricket.app.home.ActivityRemoveAds;

public class ConsumeListener implements g_2 {
  public final ActivityRemoveAds activity;

  public ConsumeListener(ActivityRemoveAds activity) {
    this.activity = activity;
  }

  @Override
  public void a(e_2 billingResult, String purchaseToken) {
    activity.logResponseCode(billingResult.a);
    Log.i("ActivityRemoveAds", "onConsumeResponse: " + billingResult.b);
  }
}
