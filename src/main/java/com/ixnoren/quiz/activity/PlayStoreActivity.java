/*
 * Shows the hint store, where hint packs are bought through Google Play Billing and the stored
 * logo or hint count is displayed. onCreate binds the views, builds a BillingClient and connects
 * to it. Once connected, it processes purchases already owned and loads product details: their
 * prices label the four pack buttons, and the SkuDetails are kept in skuDetailsMap for
 * makePurchaseRequest. Every purchase, whether reported by the purchase listener or found by the
 * queries in setup and onResume, goes through handlePurchase, which consumes it and only then lets
 * handlePurchaseInApp add hints to the saved total. The free-hint button calls handlePurchaseInApp
 * directly and skips billing entirely.
 */
package com.ixnoren.quiz.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixnoren.quiz.R;
import com.ixnoren.quiz.utils.AppConstant;
import com.ixnoren.quiz.utils.AppHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayStoreActivity extends BaseActivity
{
    /**
     * Values for selectedUpImage; only their difference matters.
     */
    private static final int LOGO_IMAGE = 1;
    private static final int HINT_IMAGE = 2;
    /**
     * Chooses which counter the header shows; logoHintCountClickListener flips it, and
     * updateHintLogoText reads it to pick the stored total and the string resource.
     */
    private int selectedUpImage = LOGO_IMAGE;
    private ImageView logoCountImageView;
    private ImageView hintCountImageView;
    private TextView logoHintText;
    private Button backButton;
    private Button buttonHintPack1;
    private Button buttonHintPack2;
    private Button buttonHintPack3;
    private Button buttonHintPack4;
    private LinearLayout layoutHintPack1;
    private LinearLayout layoutHintPack2;
    private LinearLayout layoutHintPack3;
    private LinearLayout layoutHintPack4;
    private ImageView getFreeHintImageView;
    private ImageView likeUsOnFBImageView;
    private PurchasesUpdatedListener purchasesUpdatedListener;
    private BillingClient billingClient;
    /**
     * Filled by setupSkuDetails and keyed by product id; makePurchaseRequest refuses any id not
     * present, so no purchase can start before the details query has returned.
     */
    Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    public static final String TAG = "PlayStoreActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hint_store_layout);
        // Hooks up all the controls from the layout.
        initViews();
        // Receives the outcome of each billing flow launched by makePurchaseRequest; a null list
        // is logged to Crashlytics and grants nothing, otherwise every purchase in the list goes
        // through handlePurchase.
        purchasesUpdatedListener = new PurchasesUpdatedListener()
        {
            @Override
            public void
            onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
            {
                Log.d(TAG, "Running ...onPurchaseUpdated ");
                if (purchases == null)
                {
                    FirebaseCrashlytics.getInstance().log("Error: purchases is null");
                    return;
                }
                for (Purchase purchase : purchases)
                {
                    Log.d(TAG, "Purchased Item: " + purchase.getSkus());
                    handlePurchase(purchase);
                }
            }
        };

        // enablePendingPurchases must be called before build; a purchase that is still pending
        // arrives in a state other than PURCHASED and is skipped by handlePurchase.
        billingClient = BillingClient.newBuilder(this).setListener(purchasesUpdatedListener)
                                     .enablePendingPurchases()
                                     .build();
        // Start setup. This is asynchronous and the specified listener will be called
        // once setup completes.
        // It also starts to report all the new purchases through onPurchasesUpdated() callback.
        billingClient.startConnection(new BillingClientStateListener()
        {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult)
            {
                // The billing client is ready. You can query purchases here.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                {
                    // Purchases still owned at connect time, for example ones whose consumption
                    // did not succeed earlier, are granted here through the same handlePurchase
                    // path as new ones.
                    billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP,
                                                      new PurchasesResponseListener()
                                                      {
                                                          @Override
                                                          public void onQueryPurchasesResponse(
                                                              BillingResult billingResult,
                                                              List<Purchase> list)
                                                          {
                                                              for (Purchase purchase : list)
                                                              {
                                                                  Log.d(TAG, "Purchased Item: " + purchase.getSkus());
                                                                  handlePurchase(purchase);
                                                              }
                                                          }
                                                      });

                    // Load the product details so the prices can be shown on the pack buttons.
                    setupSkuDetails();
                    Log.d(TAG, "In-app Billing: Setup success");
                }
                else
                {
                    Log.d(TAG, "Problem setting up In-app Billing: " + billingResult);
                }
            }
            @Override
            public void onBillingServiceDisconnected()
            {
                // Only logged; no reconnect is attempted anywhere in this class.
                Log.d(TAG, "In-app Billing: service disconnected");
            }
        });
    }
    /**
     * Asks Play for the four hint-pack products; the answer fills skuDetailsMap and sets each pack
     * button's text to that product's localized price string.
     */
    private void setupSkuDetails()
    {
        // These ids must match the strings in the pack click listeners and in handlePurchaseInApp;
        // an id that differs leaves a product without details or grants zero hints.
        List<String> skuList = new ArrayList<>();
        skuList.add("net.playzio.logoquiz.hintpack1");
        skuList.add("net.playzio.logoquiz.hintpack2");
        skuList.add("net.playzio.logoquiz.hintpack3");
        skuList.add("net.playzio.logoquiz.hintpack4");
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener()
        {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult,
                                             List<SkuDetails> skuDetailsList)
            {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                {
                    // A null list with an OK code is logged and leaves both the map and the button
                    // labels unchanged.
                    if (skuDetailsList == null)
                    {
                        FirebaseCrashlytics.getInstance().log("Error: skuDetailsList is null");
                        return;
                    }
                    Log.d(TAG, "Count of Purchase SKU Detail Items: " + skuDetailsList.size());
                    for (SkuDetails skuDetails : skuDetailsList)
                    {
                        Log.d(TAG, "Purchase SKU: " + skuDetails.getSku());
                        // Keyed by product id, so a repeated query overwrites earlier entries
                        // instead of adding duplicates.
                        skuDetailsMap.put(skuDetails.getSku(), skuDetails);
                    }
                    // Button texts are set through the main looper so the view updates run on the
                    // UI thread whatever thread delivers this callback; each lookup expects all
                    // four ids to have come back in the list.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(() -> {
                        buttonHintPack1.setText(skuDetailsMap.get("net.playzio.logoquiz.hintpack1").getPrice());
                        buttonHintPack2.setText(skuDetailsMap.get("net.playzio.logoquiz.hintpack2").getPrice());
                        buttonHintPack3.setText(skuDetailsMap.get("net.playzio.logoquiz.hintpack3").getPrice());
                        buttonHintPack4.setText(skuDetailsMap.get("net.playzio.logoquiz.hintpack4").getPrice());
                    });
                }
                else
                {
                    Log.d(TAG, "Problem setting up purchase skus");
                    FirebaseCrashlytics.getInstance().log("Error: Unable to get sku details");
                }
            }
        });
    }
    /**
     * Called for every purchase reported by the listener or found by either queryPurchasesAsync
     * call. Hints are granted only after consumption succeeds, so a purchase whose consumption
     * fails stays owned and is picked up again by a later query.
     */
    void handlePurchase(Purchase purchase)
    {
        // Purchase retrieved from BillingClient#queryPurchasesAsync or your PurchasesUpdatedListener.
        Log.d(TAG, "Handling sku: " + purchase.getSkus());
        // Only completed purchases are granted; pending ones are picked up again once they complete.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED)
        {
            Log.d(TAG, "Purchase not completed, state: " + purchase.getPurchaseState());
            return;
        }
        // Consume the purchase so the hint pack can be bought again.
        ConsumeParams consumeParams =
            ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        // A non-OK consume result grants nothing and is not logged; the purchase stays unconsumed
        // for a later query.
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken)
            {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(() -> {
                        // Grant the hints on the UI thread.
                        handlePurchaseInApp(purchase.getSkus());
                    });
                }
            }
        };
        billingClient.consumeAsync(consumeParams, listener);
    }
    /**
     * For each product id, adds hints to the total saved under TotalNoOfHintWon, then plays a
     * sound, shows a toast, refreshes the header and logs a make_purchase analytics event. The
     * total is read inside the loop, so each id adds to the value saved for the previous one.
     */
    void handlePurchaseInApp(List<String> skuList)
    {
        for (String sku : skuList)
        {
            Log.d(TAG, "Purchased Item: " +  sku);
            int noOfHintWon = AppHelper.getIntegerPreferences("TotalNoOfHintWon",
                                                                 AppConstant.TOTAL_NO_OF_HINTS_WON_DEFAULT,
                                                                 getApplicationContext());
            // Hint amount per product. For example, hintpack2 with a stored total of 40 saves 400.
            // An id that matches no branch keeps 0, which leaves the total unchanged while the
            // sound, toast and event still run.
            int hintUnlocked = 0;
            if ((sku.equals("net.playzio.logoquiz.hintpack1")))
            {
                hintUnlocked = 150;
            }
            else if ((sku.equals("net.playzio.logoquiz.hintpack2")))
            {
                hintUnlocked = 360;
            }
            else if ((sku.equals("net.playzio.logoquiz.hintpack3")))
            {
                hintUnlocked = 900;
            }
            else if ((sku.equals("net.playzio.logoquiz.hintpack4")))
            {
                hintUnlocked = 2400;
            }
            else if ((sku.equals("android.free.purchased")))
            {
                hintUnlocked = 20;
            }
            AppHelper.rightAnswerSound(getApplicationContext());
            Toast.makeText(getApplicationContext(),
                           "Excellent you get " + hintUnlocked + " Hints",
                           Toast.LENGTH_LONG).show();
            noOfHintWon += hintUnlocked;
            AppHelper.SavePreferencesIntegerValue("TotalNoOfHintWon",
                                                  noOfHintWon,
                                                  getApplicationContext());
            updateHintLogoText();
            // The event's purchase_sku parameter is the raw product id, so free grants are logged
            // as android.free.purchased; firebaseAnalytics is not declared in this class and comes
            // from BaseActivity.
            Bundle bundle = new Bundle();
            bundle.putString("purchase_sku",
                             sku);
            firebaseAnalytics.logEvent("make_purchase", bundle);
            Log.d(TAG, "make_purchase");
        }
    }

    private View.OnClickListener backButtonClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            AppHelper.normalButtonClickSound(getApplicationContext());
            finish();
        }
    };
    /**
     * Set on both header images, so tapping either one swaps their drawables and shows the other
     * stored total.
     */
    private View.OnClickListener logoHintCountClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            // Toggles the counter between logos and hints.
            if (selectedUpImage == LOGO_IMAGE)
            {
                selectedUpImage = HINT_IMAGE;
                logoCountImageView.setImageResource(R.drawable.bkg_hints);
                hintCountImageView.setImageResource(R.drawable.bkg_logos);
                logoHintText.setText(getString(R.string.no_of_hints,
                                               AppHelper.getIntegerPreferences(
                                                   "TotalNoOfHintWon",
                                                   AppConstant.TOTAL_NO_OF_HINTS_WON_DEFAULT,
                                                   getApplicationContext())));
            }
            else
            {
                selectedUpImage = LOGO_IMAGE;
                logoCountImageView.setImageResource(R.drawable.bkg_logos);
                hintCountImageView.setImageResource(R.drawable.bkg_hints);
                logoHintText.setText(getString(R.string.no_of_logos,
                                               AppHelper.getIntegerPreferences(
                                                   "TotalNoOfLogoWon",
                                                   AppConstant.TOTAL_NO_OF_PUZZLES_WON_DEFAULT,
                                                   getApplicationContext())));
            }
            AppHelper.normalButtonClickSound(getApplicationContext());
        }
    };

    /**
     * Each pack listener passes the id that setupSkuDetails requested; the purchase starts only if
     * that id's details have loaded.
     */
    private View.OnClickListener hintPack1ClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            AppHelper.normalButtonClickSound(getApplicationContext());
            makePurchaseRequest("net.playzio.logoquiz.hintpack1");
        }
    };
    private View.OnClickListener hintPack2ClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            AppHelper.normalButtonClickSound(getApplicationContext());
            makePurchaseRequest("net.playzio.logoquiz.hintpack2");
        }
    };
    private View.OnClickListener hintPack3ClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            AppHelper.normalButtonClickSound(getApplicationContext());
            makePurchaseRequest("net.playzio.logoquiz.hintpack3");
        }
    };

    private View.OnClickListener hintPack4ClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            AppHelper.normalButtonClickSound(getApplicationContext());
            makePurchaseRequest("net.playzio.logoquiz.hintpack4");
        }
    };

    /**
     * Grants 20 hints at once through handlePurchaseInApp under the android.free.purchased id,
     * with no billing flow or consumption.
     */
    private View.OnClickListener getFreeHintClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            AppHelper.normalButtonClickSound(getApplicationContext());
            handlePurchaseInApp(Collections.singletonList("android.free.purchased"));
        }
    };

    private View.OnClickListener likeUsOnFBClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            AppHelper.normalButtonClickSound(getApplicationContext());
        }
    };

    /**
     * Every exit through finish, the back button included, plays the pop animations instead of the
     * default transition.
     */
    public void finish()
    {
        super.finish();
        overridePendingTransition(R.anim.activity_pop_left, R.anim.activity_pop_right);
    }

    /**
     * Overrides the superclass hook with this screen's fixed page name.
     */
    @Override
    public String getPage() {
        return "playstore";
    }

    /**
     * Runs before the billing client is built in onCreate, so the pack buttons already exist when
     * the details callback writes their prices.
     */
    private void initViews()
    {
        logoHintText = findViewById(R.id.txtLogoHint);
        backButton = findViewById(R.id.btnBack);
        logoCountImageView = findViewById(R.id.imgLogoCount);
        hintCountImageView = findViewById(R.id.imgHintCount);
        layoutHintPack1 = findViewById(R.id.layoutHintPack1);
        layoutHintPack2 = findViewById(R.id.layoutHintPack2);
        layoutHintPack3 = findViewById(R.id.layoutHintPack3);
        layoutHintPack4 = findViewById(R.id.layoutHintPack4);
        getFreeHintImageView = findViewById(R.id.imgGetFree);
        likeUsOnFBImageView = findViewById(R.id.imgLikeUsOnFB);
        // Handle button clicks
        logoCountImageView.setOnClickListener(logoHintCountClickListener);
        hintCountImageView.setOnClickListener(logoHintCountClickListener);
        backButton.setOnClickListener(backButtonClickListener);
        layoutHintPack1.setOnClickListener(hintPack1ClickListener);
        layoutHintPack2.setOnClickListener(hintPack2ClickListener);
        layoutHintPack3.setOnClickListener(hintPack3ClickListener);
        layoutHintPack4.setOnClickListener(hintPack4ClickListener);
        getFreeHintImageView.setOnClickListener(getFreeHintClickListener);
        likeUsOnFBImageView.setOnClickListener(likeUsOnFBClickListener);
        // No listener is set on these buttons; setupSkuDetails only writes their text, while
        // purchases start from the pack layouts above.
        buttonHintPack1 = findViewById(R.id.buttonHintPack1);
        buttonHintPack2 = findViewById(R.id.buttonHintPack2);
        buttonHintPack3 = findViewById(R.id.buttonHintPack3);
        buttonHintPack4 = findViewById(R.id.buttonHintPack4);
    }
    /**
     * Rebuilds the header from the stored total that matches selectedUpImage; it is called after
     * hints are granted and on each resume, so the text follows the saved value.
     */
    private void updateHintLogoText()
    {
        String logoHintString;
        if (selectedUpImage == LOGO_IMAGE)
        {
            logoHintString = getString(
                R.string.no_of_logos,
                AppHelper.getIntegerPreferences("TotalNoOfLogoWon",
                                                AppConstant.TOTAL_NO_OF_PUZZLES_WON_DEFAULT,
                                                getApplicationContext()));
            logoHintText.setText(logoHintString);
        }
        else
        {
            logoHintString = getString(
                R.string.no_of_hints,
                AppHelper.getIntegerPreferences("TotalNoOfHintWon",
                                                AppConstant.TOTAL_NO_OF_HINTS_WON_DEFAULT,
                                                getApplicationContext()));
            logoHintText.setText(logoHintString);
        }
    }
    /**
     * Each time the screen returns, refreshes the header and queries owned purchases again, so any
     * purchase left unconsumed is retried through handlePurchase.
     */
    protected void onResume()
    {
        super.onResume();
        updateHintLogoText();
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP,
                                          new PurchasesResponseListener()
                                          {
                                              @Override
                                              public void onQueryPurchasesResponse(BillingResult billingResult,
                                                                                   List<Purchase> list)
                                              {
                                                  for (Purchase purchase : list)
                                                  {
                                                      Log.d(TAG, "Purchased Item: " + purchase.getSkus());
                                                      handlePurchase(purchase);
                                                  }
                                              }
                                          });
    }
    /**
     * Opens the Play purchase sheet for one pack; the result comes back through
     * purchasesUpdatedListener, not from this method.
     */
    private void makePurchaseRequest(String sku)
    {
        if (sku == null)
        {
            FirebaseCrashlytics.getInstance().log("Error: sku is null");
            return;
        }
        // Missing details, for example when the details query has not returned or did not succeed,
        // end the request with only a Crashlytics log and no message to the user.
        if (skuDetailsMap.get(sku) == null)
        {
            FirebaseCrashlytics.getInstance().log("Error: sku not found in skuDetailsMap: size " + skuDetailsMap.size());
            return;
        }
        // Uses the SkuDetails object stored by setupSkuDetails, since the billing flow is built
        // from the product's details rather than from its id string.
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsMap.get(sku)).build();
        billingClient.launchBillingFlow(this, billingFlowParams);
    }
}
