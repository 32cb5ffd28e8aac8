/*
 * Wraps a Play Billing client for one activity. The constructor builds the client with a
 * purchases-updated callback and pending one-time purchases enabled, then starts connecting at
 * once. Each update goes through handlePurchasesUpdated into processPurchases. processPurchases
 * checks each purchase's signature, acknowledges completed purchases that are not yet
 * acknowledged, appends accepted ones to the shared purchases list and passes that whole list to
 * the listener. billingClient is the shared state that both the update path and acknowledgement
 * check before acting.
 */
package app.purchase;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.action.WorkRunnable;
import image.decode.AnchorPair;
import theme.util.WallpaperUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BillingManager {
    public final AppCompatActivity activity;
    public final BillingListener listener;
    public BillingClient billingClient;
    public boolean paused;

    /**
     * Accumulates across every update and is never cleared in this class, so a purchase delivered
     * in two updates is added twice.
     */
    public final ArrayList purchases = new ArrayList();
    public final ArrayList productDetails = new ArrayList();
    public final ArrayList subscriptionDetails = new ArrayList();
    public final ArrayList pendingPurchases = new ArrayList();
    public final ArrayList consumedTokens = new ArrayList();

    public final void startConnection(Runnable runnable) {
        // The state listener reports the result once the library has tried to bind the Play
        // Store's billing service.
        AnchorPair stateListener = new AnchorPair(this, runnable, 4, false);
        this.billingClient.startConnection(stateListener);
    }

    /**
     * Does nothing unless the client is ready; afterwards billingClient is null, so
     * handlePurchasesUpdated ignores results and processPurchases skips acknowledgement.
     */
    public final void endConnection() {
        BillingClient client = this.billingClient;
        if ((client != null) && client.isReady()) {
            client.endConnection();
            this.billingClient = null;
        }
    }

    /**
     * Drops the update once endConnection has cleared billingClient, or when the response code is
     * not 0.
     */
    public static void handlePurchasesUpdated(BillingManager manager, BillingResult result, List list) {
        if (manager.billingClient != null && result.getResponseCode() == 0) {
            manager.processPurchases(result, list);
        }
    }

    /**
     * A non-zero response code changes nothing. A null list still notifies the listener with the
     * purchases gathered so far.
     */
    public final void processPurchases(BillingResult result, List list) {
        if (result.getResponseCode() == 0) {
            ArrayList arrayList = this.purchases;
            if (list != null) {
                Iterator it = list.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Purchase purchase = (Purchase) it.next();
                    String originalJson = purchase.getOriginalJson();
                    String str = purchase.getSignature();
                    boolean onePlus;
                    try {
                        // The signature covers the raw JSON text; an IOException during the check
                        // counts as a failed check.
                        onePlus = WallpaperUtils.verifySignature(originalJson, str);
                    } catch (IOException e) {
                        Log.e("BillingManager", "Got an exception trying to validate a purchase: " + e);
                        onePlus = false;
                    }
                    // A purchase that fails verification is neither acknowledged nor added to the
                    // list.
                    if (!onePlus) {
                        purchase.toString();
                        continue;
                    }
                    JSONObject json;
                    try {
                        // Unparseable JSON falls back to an empty object. Then optInt yields 1 and
                        // optBoolean yields true, so no acknowledgement is sent but the purchase
                        // is still added.
                        json = new JSONObject(originalJson);
                    } catch (JSONException e) {
                        json = new JSONObject();
                    }
                    int purchaseState = json.optInt("purchaseState", 1);
                    // State 4 is pending; only completed, unacknowledged purchases get acknowledged
                    if (purchaseState != 4 && !json.optBoolean("acknowledged", true)) {
                        // Prefers the "token" field and falls back to "purchaseToken" when it is
                        // absent.
                        String optString = json.optString("token", json.optString("purchaseToken"));
                        if (!(optString != null)) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(optString).build();
                        BillingClient client = this.billingClient;
                        if (client != null) {
                            // A failed acknowledgement is only reported by the library; the
                            // purchase is still added below.
                            client.acknowledgePurchase(params, ackResult -> { });
                        }
                    }
                    purchase.toString();
                    // The purchase lands in the shared list whether or not an acknowledgement was
                    // sent.
                    arrayList.add(purchase);
                }

            }

            BillingListener billingListener = this.listener;
            // The listener receives the whole accumulated list, not only this update's purchases.
            billingListener.onPurchasesUpdated(arrayList);

        }
    }

    public BillingManager(AppCompatActivity appCompatActivity, BillingListener billingListener) {
        this.activity = appCompatActivity;
        this.listener = billingListener;

        // Routing the callback through handlePurchasesUpdated applies its null-client check to
        // every update.
        this.billingClient = BillingClient.newBuilder(appCompatActivity)
                .setListener((result, list) -> handlePurchasesUpdated(this, result, list))
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        // Connecting starts during construction, so callers do not need to call startConnection
        // themselves.
        startConnection(new WorkRunnable(this, 6));
    }
}
