/*
 * Handles the result of consuming a purchase by passing the response code to the activity and
 * logging the debug message. The purchase token is not used.
 */
package app.home;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

import one.cricket.app.home.ActivityRemoveAds;

public class ConsumeListener implements ConsumeResponseListener {
  public final ActivityRemoveAds activity;

  public ConsumeListener(ActivityRemoveAds activity) {
    this.activity = activity;
  }

  @Override
  public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
    activity.logResponseCode(billingResult.getResponseCode());
    Log.i("ActivityRemoveAds", "onConsumeResponse: " + billingResult.getDebugMessage());
  }
}
