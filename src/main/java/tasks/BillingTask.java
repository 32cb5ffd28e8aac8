package tasks;

import app.purchase.BillingManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

/**
 * Asks the store for the details of products through the older SKU query, for stores that don't
 * support product details. Kind 1 asks for subscriptions, any other for one-time products.
 */
public final class BillingTask implements Runnable {
    public final BillingManager manager;
    public final List<String> skus;
    public final SkuDetailsResponseListener listener;
    public final int kind;

    public BillingTask(BillingManager manager, List<String> skus, SkuDetailsResponseListener listener, int kind) {
        this.manager = manager;
        this.skus = skus;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        BillingClient client = manager.billingClient;
        // No client means no billing connection; the query is skipped and the listener never
        // called.
        if (client == null) {
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus)
                .setType(kind == 1 ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP).build();
        // The answer comes through the listener, not here.
        client.querySkuDetailsAsync(params, listener);
    }
}
