// Stand-in for com.android.billingclient.api.ConsumeResponseListener (Google Play Billing Library 3.x).
package com.android.billingclient.api;

public interface ConsumeResponseListener {

    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
