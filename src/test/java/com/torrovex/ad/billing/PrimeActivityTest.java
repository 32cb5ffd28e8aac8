/*
 * Tests the Prime purchase screen. PrimeActivity.launch starts PrimeActivityNew, which lists its
 * features and runs purchases through its billing manager. Buying without a store must close the
 * loading dialog and leave the user unpaid. buyPrime hands an acknowledged Prime key purchase
 * straight to onPurchasesUpdated, which makes the user Prime. A purchase whose signature cannot be
 * checked is kept out of the manager's purchase list.
 */
package com.torrovex.ad.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.torrovex.launcher.util.OsUtil;
import com.welrovan.oreo.R;

import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrimeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * launch goes through the application context, so the started activity is taken from the
     * application's shadow and checked to be PrimeActivityNew. It is then built with that same
     * intent, and the final idle runs whatever setup it posted.
     */
    private static PrimeActivityNew open() {
        Application app = RuntimeEnvironment.getApplication();
        PrimeActivity.launch(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PrimeActivityNew.class.getName(), intent.getComponent().getClassName());
        PrimeActivityNew activity = Robolectric.buildActivity(PrimeActivityNew.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void featuresShowAndOneTimePurchaseWithoutPlayStoreEndsUnpaidWithTheDialogGone() {
        PrimeActivityNew activity = open();
        // Advances the main looper clock by 100 ms, so posts delayed up to that long have run
        // before the rows are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The feature list must hold exactly 7 rows.
        assertEquals(7, activity.getBinding().recyclerView.getAdapter().getItemCount());

        activity.findViewById(R.id.one_time_buy_container).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // No Play Store: billing answers unavailable and SEND_PURCHASE_FAIL_INTENT closes the dialog.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(loading.isShowing());
        // The activity also drops its dialog reference, not just hides the dialog.
        assertNull(activity.getProgressDialog());
        assertFalse(OsUtil.isPrimeUser(app));
    }

    /** The Prime screen hears the store answer that the Prime key was bought. */
    public static void buyPrime() throws JSONException {
        // The JSON names the Prime key product as purchased and acknowledged, with an empty
        // signature. open() builds a fresh screen on each call.
        Purchase purchase = new Purchase("{\"productId\":\"oreo_o_prime_key\",\"purchaseState\":0,"
                + "\"purchaseToken\":\"t\",\"acknowledged\":true}", "");
        ArrayList<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        // Calls onPurchasesUpdated directly, without going through the billing client.
        open().onPurchasesUpdated(purchases);
    }

    @Test
    public void aPurchasedPrimeKeyMakesThePrimeUser() throws JSONException {
        buyPrime();

        assertTrue(OsUtil.isPrimeUser(app));
    }

    @Test
    public void aPurchaseWhoseSignatureCanNotBeCheckedIsNotHandedOn() throws JSONException {
        PrimeActivityNew activity = open();
        // Unlike buyPrime, this purchase carries a non-empty signature that must pass checking.
        Purchase purchase = new Purchase("{\"productId\":\"oreo_o_prime_key\",\"purchaseState\":0,"
                + "\"purchaseToken\":\"t\",\"acknowledged\":true}", "c2lnbmF0dXJl");
        ArrayList<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);

        // An OK result means nothing but the signature check can turn the purchase away.
        activity.getBillingManager().processPurchases(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), purchases);

        // Nothing is handed on to the purchase list, and the user does not become Prime.
        assertTrue(activity.getBillingManager().purchases.isEmpty());
        assertFalse(OsUtil.isPrimeUser(app));
    }
}
