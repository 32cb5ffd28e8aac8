/*
 * Asks for product details for the one-time ids and the subscription ids, each list sent as one
 * batched query. Both answers go to the same listener, so it is called once for each list that has
 * ids. Each answer arrives separately, and the product types in it tell them apart. Without a
 * billing client nothing is queried.
 */
package billing;

import app.purchase.BillingManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the store for the details (prices) of the one-time products and the subscriptions.
 */
public final class QueryProductsTask implements Runnable {
    public final BillingManager manager;
    public final List<String> inAppIds;
    public final ProductDetailsResponseListener listener;
    public final List<String> subsIds;

    public QueryProductsTask(BillingManager manager, List<String> inAppIds, ProductDetailsResponseListener listener,
                             List<String> subsIds) {
        this.manager = manager;
        this.inAppIds = inAppIds;
        this.listener = listener;
        this.subsIds = subsIds;
    }

    @Override
    public void run() {
        BillingClient client = manager.billingClient;
        if (client == null) {
            return;
        }
        query(client, inAppIds, BillingClient.ProductType.INAPP);
        query(client, subsIds, BillingClient.ProductType.SUBS);
    }

    private void query(BillingClient client, List<String> ids, String type) {
        // A null or empty list sends no request, so no empty product list is ever built and the
        // listener hears nothing for that type.
        if (ids == null || ids.isEmpty()) {
            return;
        }
        ArrayList<QueryProductDetailsParams.Product> products = new ArrayList<>();
        // Every id in one list gets the same product type, the one this call was given.
        for (String id : ids) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(type).build());
        }
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                listener);
    }
}
