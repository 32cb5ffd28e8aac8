/*
 * Starts a purchase of one product. run asks the store for the details of that product alone, with
 * the given product type. The query answers in a callback, so the billing flow is built and
 * launched there and not in run itself. No flow is launched if there is no client, if the answer
 * is not OK, or if it holds no product.
 */
package app.purchase;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.Collections;
import java.util.List;

/**
 * Looks up one product and opens the store's purchase screen for it.
 */
public final class PurchaseTask implements Runnable {
    public final BillingManager manager;
    public final String productId;
    public final String productType;

    public PurchaseTask(BillingManager manager, String productId, String productType) {
        this.manager = manager;
        this.productId = productId;
        this.productType = productType;
    }

    @Override
    public void run() {
        BillingClient client = manager.billingClient;
        // Without a billing client the task ends at once, with no query and no flow.
        if (client == null) {
            return;
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId).setProductType(productType).build()))
                .build();
        client.queryProductDetailsAsync(params, (result, details) -> {
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || details.isEmpty()) {
                return;
            }
            ProductDetails product = details.get(0);
            BillingFlowParams.ProductDetailsParams.Builder productParams =
                    BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product);
            // Only subscriptions carry an offer list, and its first offer is the one put in the
            // flow; a one-time product has null or no offers, so no token is set.
            List<ProductDetails.SubscriptionOfferDetails> offers = product.getSubscriptionOfferDetails();
            if (offers != null && !offers.isEmpty()) {
                productParams.setOfferToken(offers.get(0).getOfferToken());
            }
            BillingFlowParams flow = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(Collections.singletonList(productParams.build()))
                    .build();
            // The query callback may come off the main thread, so the purchase screen is opened
            // from the activity's UI thread.
            manager.activity.runOnUiThread(() -> client.launchBillingFlow(manager.activity, flow));
        });
    }
}
