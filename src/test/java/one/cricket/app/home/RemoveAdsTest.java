package one.cricket.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.android.billingclient.api.BillingClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import one.cricket.app.Looping;
import one.cricket.app.MyApplication;

/** Remove ads: ActivityRemoveAds opened with the plain Intent of the "be pro" buttons. */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {

    public ActivityRemoveAds activity;

    @Before
    public void setUp() throws Exception {
        Looping.startServer();
        activity = Robolectric.buildActivity(ActivityRemoveAds.class).setup().get();
        Looping.until(() -> activity.upgradeButton.getVisibility() == View.VISIBLE);
    }

    @Test
    public void priceIsShownAndTheUnpaidPurchaseLeavesTheUserNonPro() throws Exception {
        assertEquals("₹99.00", activity.priceText.getText().toString());
        assertEquals(View.GONE, activity.priceProgressBar.getVisibility());

        activity.upgradeButton.performClick();
        Looping.settle(300);

        assertFalse(MyApplication.instance.isProUser());
        assertFalse(MyApplication.instance.getAdsPrefs().contains("app_ads_pro"));
        assertEquals(View.VISIBLE, activity.upgradeButton.getVisibility());
        assertEquals(View.GONE, activity.purchaseProgressBar.getVisibility());
    }

    @Test
    public void aPurchaseThatGoesThroughMakesTheUserPro() throws Exception {
        activity.upgradeButton.performClick();
        Looping.settle(300);
        BillingClient.deliverTestPurchase("remove_ads");
        Looping.until(() -> MyApplication.instance.isProUser());
    }
}
