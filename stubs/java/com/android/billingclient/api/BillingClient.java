// Stand-in for com.android.billingclient.api.BillingClient (Google Play Billing Library 3.x).
// A plain stand-in for the Play Store:
// - startConnection reports OK;
// - querySkuDetailsAsync answers the details of the products listed in <data>/billing.json (a JSON array of
//   product objects as Play returns them), where <data> is System.getProperty("stubs.data", "stubs/data");
// - launchBillingFlow answers the PurchasesUpdatedListener with USER_CANCELED and no purchases: every purchase
//   stays unpaid;
// - consumeAsync answers OK with the purchase token.
// All callbacks are posted on the main looper.
// TEST ONLY: deliverTestPurchase(sku) is the one way a purchase goes through. A test calls it explicitly; it hands
// an OK purchase of that sku to the listener of the client that launched the last billing flow.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
    }

    private static BillingClient lastFlowClient;
    private static int purchaseCount;

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(Builder builder) {
        this.context = builder.context;
        this.purchasesUpdatedListener = builder.listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onBillingSetupFinished(ok());
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        if (!ready) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSkuDetailsResponse(disconnected(), null);
                }
            });
            return;
        }
        final List<SkuDetails> details = new ArrayList<>();
        try {
            File file = new File(System.getProperty("stubs.data", "stubs/data"), "billing.json");
            JSONArray products = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < products.length(); i++) {
                JSONObject product = products.getJSONObject(i);
                if (params.skusList.contains(product.optString("productId")) && params.skuType.equals(product.optString("type"))) {
                    details.add(new SkuDetails(product.toString()));
                }
            }
        } catch (IOException | JSONException e) {
            throw new RuntimeException("cannot read billing.json", e);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(ok(), details);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        lastFlowClient = this;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled."), null);
            }
        });
        return ok();
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        final BillingResult result = ready ? ok() : disconnected();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(result, params.purchaseToken);
            }
        });
    }

    /**
     * TEST ONLY. Delivers an OK purchase of {@code sku} to the PurchasesUpdatedListener of the client that launched
     * the last billing flow (posted on the main looper). Nothing else in this stand-in ever makes a purchase succeed.
     */
    public static void deliverTestPurchase(String sku) {
        final BillingClient client = lastFlowClient;
        if (client == null) {
            throw new IllegalStateException("no billing flow was launched");
        }
        purchaseCount++;
        final Purchase purchase;
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA.TEST-" + purchaseCount)
                    .put("packageName", client.context.getPackageName())
                    .put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", "test-purchase-token-" + purchaseCount)
                    .put("acknowledged", false);
            purchase = new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        client.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                client.purchasesUpdatedListener.onPurchasesUpdated(ok(), Collections.singletonList(purchase));
            }
        });
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Service is disconnected.");
    }

    public static class Builder {

        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(this);
        }
    }
}
