package app.purchase;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;

/**
 * Told when the billing connection is set up and when purchases are reported.
 */
public interface BillingListener {
    /**
     * Called when the billing connection is ready.
     */
    void onBillingClientSetupFinished();

    /**
     * Called with the purchases the store reports.
     */
    void onPurchasesUpdated(ArrayList<Purchase> purchases);
}
