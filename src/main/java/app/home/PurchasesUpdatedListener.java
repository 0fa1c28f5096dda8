package app.home;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.livescorecard.cricketlive.R;

import f.a.a.a.e_2;
import f.a.a.a.f_2;
import f.a.a.a.h_2;
import f.a.a.a.q;
import f.a.a.a.w;
import f.a.a.a.x;

import java.util.List;
import java.util.concurrent.Future;

import one.cricket.app.MyApplication;
import one.cricket.app.home.ActivityRemoveAds;

import org.json.JSONObject;

public class PurchasesUpdatedListener implements h_2 {

  public final ActivityRemoveAds activity;

  public PurchasesUpdatedListener(ActivityRemoveAds activity) {
    this.activity = activity;
  }

  @Override
  public void a(e_2 billingResult, List<Purchase> purchases) {
    activity.logResponseCode(billingResult.a);
    Log.i("ActivityRemoveAds", "onPurchasesUpdated: " + billingResult.b);
    Log.i("ActivityRemoveAds", "onPurchasesUpdated: " + purchases);

    if (billingResult.a == 0) {
      // Store the pro flag in the app preferences
      MyApplication application = MyApplication.instance;
      Log.i("MyApplication", "setIsProUser: true");
      application.getAppPreferences().edit().putBoolean("app_ads_pro", true).apply();
    }

    for (Purchase purchase : purchases) {
      if (purchase
          .c
          .optString("productId")
          .contains(activity.getString(R.string.sku_name))) {
        // Consume the matching purchase
        JSONObject json = purchase.c;
        String purchaseToken = json.optString("token", json.optString("purchaseToken"));
        if (purchaseToken == null) {
          throw new IllegalArgumentException("Purchase token must be set");
        }
        f_2 consumeParams = new f_2();
        consumeParams.a = purchaseToken;
        ConsumeListener consumeListener = new ConsumeListener(activity);
        f.a.a.a.b client = (f.a.a.a.b) activity.billingClient;
        if (!client.a()) {
          consumeListener.a(q.j, consumeParams.a);
          continue;
        }
        if ((Future) client.e(new w(client, consumeParams, consumeListener), 30000L,
            new x(consumeListener, consumeParams)) == null) {
          consumeListener.a(client.c(), consumeParams.a);
        }
      }
    }
  }
}
