/*
 * Shows the remove-ads purchase screen and starts a Google Play Billing connection for it.
 * onCreate inflates the layout, makes the system bars transparent over a custom background, and
 * sets the initial view state. It then builds a BillingClient whose purchase listener and setup
 * listener are both constructed with this activity, so they can reach its public views and fields.
 * logResponseCode turns a billing response code into a readable log line.
 */
package one.cricket.app.home;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.livescorecard.cricketlive.R;

public class ActivityRemoveAds extends AppCompatActivity {

    /**
     * Public so code holding this activity, such as the two listeners created in onCreate, can
     * read and change the views and billing state.
     */
    public ProgressBar purchaseProgressBar;
    public ProgressBar priceProgressBar;
    public Button upgradeButton;
    public TextView priceText;
    public BillingClient billingClient;
    /**
     * Starts null; nothing in this class assigns it.
     */
    public SkuDetails skuDetails = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_ads);

        // style and bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.remove_ad_bg));
        }



        upgradeButton = (Button) findViewById(R.id.buttonUpgradeNowID);
        priceText = (TextView) findViewById(R.id.textViewAdsPriceID);
        purchaseProgressBar = (ProgressBar) findViewById(R.id.progressBarPurchaseButtonId);
        priceProgressBar = (ProgressBar) findViewById(R.id.progressBarPriceLoadingID);

        // Initial state: only the price spinner is visible, and nothing in this class shows the
        // button again.
        upgradeButton.setVisibility(View.GONE);
        purchaseProgressBar.setVisibility(View.GONE);
        priceProgressBar.setVisibility(View.VISIBLE);


        // Fully qualified because the imported billing interface has the same simple name; this is
        // the app's own implementation, given this activity.
        PurchasesUpdatedListener purchasesUpdatedListener =  new app.home.PurchasesUpdatedListener(this) ;

        // The purchase listener is attached while building the client, before any connection
        // starts, so purchase results are delivered to it.
        billingClient = BillingClient.newBuilder(this).setListener(purchasesUpdatedListener).build();
        BillingClientStateListener listener = new app.home.BillingSetupListener(this);
        // Connecting runs asynchronously; the setup listener is notified when the connection
        // finishes or is lost.
        billingClient.startConnection(listener);
    }

    /**
     * Any code outside -3 to 8 keeps the "default" text, so it is still logged.
     */
    public void logResponseCode(int responseCode) {
        String response = "default";
        switch (responseCode) {
            case -3:
                response = "The request has reached the maximum timeout before Google Play responds.";
                break;
            case -2:
                response = "Requested feature is not supported by Play Store on the current device.";
                break;
            case -1:
                response = "Play Store service is not connected now - potentially transient state.";
                break;
            case 0:
                response = "Success";
                break;
            case 1:
                response = "User pressed back or canceled a dialog.";
                break;
            case 2:
                response = "Network connection is down.";
                break;
            case 3:
                response = "Billing API version is not supported for the type requested.";
                break;
            case 4:
                response = "Requested product is not available for purchase.";
                break;
            case 5:
                response = "Invalid arguments provided to the API. This error can also indicate that the application was not correctly signed or properly set up for In-app Billing in Google Play, or does not have the necessary permissions in its manifest.";
                break;
            case 6:
                response = "Fatal error during the API action.";
                break;
            case 7:
                response = "Failure to purchase since item is already owned.";
                break;
            case 8:
                response = "Failure to consume since item is not owned.";
                break;
        }

        // For example, 7 logs "logResponseCode: Failure to purchase since item is already owned."
        Log.i("ActivityRemoveAds", "logResponseCode: " + response);
    }


}
