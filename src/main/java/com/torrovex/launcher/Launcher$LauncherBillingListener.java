/*
 * Billing callback that marks the launcher as a prime user when a purchase holds the one-time key
 * or one of the subscription ids. It also stores the subscription status in preferences.
 */
package com.torrovex.launcher;

import com.android.billingclient.api.Purchase;
import com.torrovex.launcher.setting.LauncherPrefs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.purchase.BillingListener;

final class Launcher$LauncherBillingListener implements BillingListener {
	/**
	 * Held weakly so the billing client does not keep the Launcher alive; updates are ignored once
	 * it is gone.
	 */
	final WeakReference<Launcher> weakReference;

	public Launcher$LauncherBillingListener(Launcher launcher) {
		this.weakReference = new WeakReference<>(launcher);
	}

	@Override
	public final void onBillingClientSetupFinished() {
	}

	@Override
	public final void onPurchasesUpdated(ArrayList purchases) {
		Launcher launcher = (Launcher) this.weakReference.get();
		if (launcher != null && purchases != null) {
			boolean z = false;
			for (int i = 0; i < purchases.size(); i++) {
				Purchase purchase = (Purchase) purchases.get(i);
				// The one-time key is persisted as is_purchased as well as setting the in-memory
				// flag.
				if (purchase.getProducts().contains("oreo_o_prime_key")) {
					LauncherPrefs.putBoolean(launcher, "is_purchased", true);
					launcher.mIsPrimeUser = true;
				}
				if (purchase.getProducts().contains("o_launcher_subs_per_month") || purchase.getProducts().contains("o_launcher_subs_per_half_year") || purchase.getProducts().contains("o_launcher_subs_per_year") || purchase.getProducts().contains("note_8_launcher_prime_key")) {
					launcher.mIsPrimeUser = true;
					z = true;
				}
			}
			// Written on every non-null update, so a list with no subscription, including an empty
			// one, sets is_sub_user to false.
			LauncherPrefs.putBoolean(launcher, "is_sub_user", z);
		}
	}
}
