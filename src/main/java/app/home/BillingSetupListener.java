package app.home;

import android.text.TextUtils;
import android.util.Log;

import com.livescorecard.cricketlive.R;

import f.a.a.a.c_2;
import f.a.a.a.e_2;
import f.a.a.a.l_2;
import f.a.a.a.q;
import f.a.a.a.s;
import f.a.a.a.v;

import java.util.ArrayList;
import java.util.concurrent.Future;

import one.cricket.app.home.ActivityRemoveAds;

public class BillingSetupListener implements c_2 {

  public final ActivityRemoveAds activity;

  public BillingSetupListener(ActivityRemoveAds activity) {
    this.activity = activity;
  }

  @Override
  public void a(e_2 billingResult) {
    activity.logResponseCode(billingResult.a);
    Log.i("ActivityRemoveAds", "onBillingSetupFinished: " + billingResult.b);
    if (billingResult.a == 0) {
      // Query the details of the in-app product
      ArrayList<String> skus = new ArrayList<>();
      skus.add(activity.getString(R.string.sku_name));
      ArrayList<String> skuList = new ArrayList<>(skus);
      f.a.a.a.a client = activity.billingClient;
      SkuDetailsListener skuDetailsListener = new SkuDetailsListener(activity);
      f.a.a.a.b clientImpl = (f.a.a.a.b) client;
      if (!clientImpl.a()) {
        skuDetailsListener.a(q.j, null);
      } else if (TextUtils.isEmpty("inapp")) {
        f.e.b.b.f.f.a.b("BillingClient", "Please fix the input params. SKU type can't be empty.");
        skuDetailsListener.a(q.e, null);
      } else {
        ArrayList<s> skuParams = new ArrayList<>();
        for (String sku : skuList) {
          if (TextUtils.isEmpty(sku)) {
            throw new IllegalArgumentException("SKU must be set.");
          }
          skuParams.add(new s(sku));
        }
        if ((Future) clientImpl.e(new l_2(clientImpl, "inapp", skuParams, skuDetailsListener), 30000L,
            new v(skuDetailsListener)) == null) {
          skuDetailsListener.a(clientImpl.c(), null);
        }
      }
    }
  }
}
