/*
 * Runs a purchase screen for a one-time product and a yearly subscription through BillingManager.
 * Only a PrimeActivityNew instance builds the screen; any other instance relaunches as
 * PrimeActivityNew and finishes. A click on either container starts a PurchaseTask and shows a
 * loading dialog. When billing setup finishes, a price query runs, and the callbacks save the
 * yearly price and show it. onPurchasesUpdated records the purchase and subscription flags in
 * LauncherPrefs. The two receivers registered in onCreate are unregistered in onDestroy.
 */
package com.torrovex.ad.billing

import app.action.ActionRunnable
import app.action.MultiActionTask
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.helper.widget.SharedRunnable
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import app.purchase.BillingListener
import app.purchase.BillingManager
import billing.FeatureItemDecoration
import billing.FeaturePageScrollListener
import app.purchase.PurchaseTask
import billing.QueryProductsTask
import app.click.ClickActionListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.welrovan.oreo.R
import com.torrovex.launcher.setting.LauncherPrefs
import com.torrovex.launcher.util.OsUtil
import com.umeng.analytics.MobclickAgent
import com.weather.widget.ThemeInstallReceiver
import storage.IconDatabase
import app.launcher.helpers.StatusBarUtils
import tasks.BillingTask
import ui.ActivityReleaser
import theme.util.WallpaperUtils

open class PrimeActivity : AppCompatActivity(), BillingListener, View.OnClickListener, SkuDetailsResponseListener, ProductDetailsResponseListener {

    var oneTimeBuyContainer: View? = null
    var yearSubContainer: View? = null
    var yearSubTextView: TextView? = null
    var billingManager: BillingManager? = null
    var progressDialog: AlertDialog? = null

    /**
     * Registered in onCreate for the receiver_finish action only.
     */
    private val finishReceiver = ThemeInstallReceiver(this, 6)
    private var purchaseFailReceiver: ThemeInstallReceiver? = null

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Because a plain PrimeActivity returns here, the cast to PrimeActivityNew below cannot
        // fail.
        if (this !is PrimeActivityNew) {
            launch(this)
            finish()
            return
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val _this = this as PrimeActivityNew
        _this.binding = DataBindingUtil.setContentView(_this, R.layout.activity_prime_s20)
        _this.binding.root.postDelayed(SharedRunnable(_this, 24), 100)

        _this.binding.recyclerView.addItemDecoration(FeatureItemDecoration(_this))
        val pagerSnapHelper = PagerSnapHelper()
        // The snap helper makes the horizontal list settle on one feature page at a time. The
        // scroll listener gets the same helper and layout manager.
        pagerSnapHelper.attachToRecyclerView(_this.binding.recyclerView)

        val linearLayoutManager = LinearLayoutManager(_this, LinearLayoutManager.HORIZONTAL, false)
        _this.binding.recyclerView.layoutManager = linearLayoutManager
        _this.binding.recyclerView.addOnScrollListener(FeaturePageScrollListener(pagerSnapHelper, _this, linearLayoutManager))

        StatusBarUtils.fitStatusBar(_this.binding.root, true)
        StatusBarUtils.setupStatusBar(this.window)
        StatusBarUtils.setupNavigationBar(this.window)

        val intentFilter = IntentFilter()
        intentFilter.addAction("receiver_finish")
        // A failing registration is ignored, and onDestroy also ignores a failing unregister for
        // this receiver.
        try {
            ContextCompat.registerReceiver(_this, finishReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        } catch (e: Exception) {
        }

        window.setBackgroundDrawable(null)
        oneTimeBuyContainer = findViewById(R.id.one_time_buy_container)
        yearSubContainer = findViewById(R.id.year_sub_container)
        yearSubTextView = findViewById(R.id.year_sub_textview)
        yearSubTextView!!.setSelected(true)
        var yearSubPrice = ""
        // If reading the stored price throws, the key is removed and the layout's default text
        // stays.
        try {
            yearSubPrice = IconDatabase.getInstance(this).getString(IconDatabase.getPrefsName(this), "pref_year_sub_price", "")
        } catch (e: Exception) {
            IconDatabase.getInstance(this).remove(IconDatabase.getPrefsName(this), "pref_year_sub_price")
        }
        if (!TextUtils.isEmpty(yearSubPrice)) {
            // For example, a stored price of $9.99 shows as "Yearly plan: $9.99/year".
            yearSubTextView!!.setText("Yearly plan: " + yearSubPrice + "/year")
        }

        val closeView: View? = findViewById(R.id.close)
        closeView?.setOnClickListener(ClickActionListener(_this, 10))
        oneTimeBuyContainer!!.setOnClickListener(this)
        yearSubContainer!!.setOnClickListener(this)

        // This activity is passed as both context and listener, so setup and purchase results come
        // back through the callbacks below.
        billingManager = BillingManager(this, this)
        // setup receiver
        purchaseFailReceiver = ThemeInstallReceiver(_this, 5)
        val filter = IntentFilter("com.welrovan.oreo.SEND_PURCHASE_FAIL_INTENT")
        // Unlike the finish receiver, this registration is not wrapped in a try block.
        ContextCompat.registerReceiver(this, purchaseFailReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)

    }

    /**
     * Only the two purchase containers use this listener; the close button has its own
     * ClickActionListener.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.one_time_buy_container) {
            if (OsUtil.isPrimeUser(this)) {
                Toast.makeText(this, R.string.prime_user, Toast.LENGTH_LONG).show()
                return
            }
            val manager = billingManager!!
            val purchaseTask = PurchaseTask(manager, "oreo_o_prime_key", BillingClient.ProductType.INAPP)
            // When the manager's paused flag is set, the task runs at once. Otherwise the task is
            // handed to startConnection.
            if (manager.paused) {
                purchaseTask.run()
            } else {
                manager.startConnection(purchaseTask)
            }
        } else if (id == R.id.year_sub_container) {
            if (OsUtil.isPrimeUser(this)) {
                Toast.makeText(this, R.string.prime_user, Toast.LENGTH_LONG).show()
                return
            }
            val manager = billingManager!!
            val purchaseTask = PurchaseTask(manager, "o_launcher_subs_per_year", BillingClient.ProductType.SUBS)
            if (manager.paused) {
                purchaseTask.run()
            } else {
                manager.startConnection(purchaseTask)
            }
        }

        // Reached only after a purchase has started, because both prime-user branches return
        // before this point.
        val builder = MaterialAlertDialogBuilder(this, ActivityReleaser.getDialogTheme(this))
        builder.setView(R.layout.prime_loading_progress)
        builder.setBackground(ColorDrawable(Color.TRANSPARENT))
        progressDialog = builder.show()
        // Outside taps cannot close the dialog; onBackPressed closes it through
        // dismissLoadingDialog instead.
        progressDialog!!.setCanceledOnTouchOutside(false)
        progressDialog!!.window!!.setDimAmount(0.0f)

        // ActionRunnable with code 14 is posted to run 10 seconds after the click.
        yearSubTextView!!.postDelayed(ActionRunnable(this, 14), 10000L)
    }

    final override fun onResume() {
        super.onResume()
        // Each onResume is paired with MobclickAgent.onPause in onPause, for Umeng session
        // tracking.
        MobclickAgent.onResume(this)
    }


	final override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    final override fun onDestroy() {
        super.onDestroy()
        // unregister receiver
        try {
            unregisterReceiver(finishReceiver)
        } catch (e: Exception) {
        }
        // Ends the billing connection; the safe call covers the early-return path, where
        // billingManager was never created.
        billingManager?.endConnection()
        purchaseFailReceiver?.let {
            try {
                unregisterReceiver(it)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Returns true only when a visible dialog was actually dismissed. It does nothing once the
     * activity is finishing or destroyed.
     */
    fun dismissLoadingDialog(): Boolean {
        if (!isFinishing && !isDestroyed) {
            val dialog = progressDialog
            if (dialog != null && dialog.isShowing) {
                progressDialog!!.dismiss()
                progressDialog = null
                return true
            }
        }
        return false
    }

    /**
     * The first back press closes a showing loading dialog; a later one leaves the screen.
     */
    final override fun onBackPressed() {
        if (dismissLoadingDialog()) {
            return
        }
        super.onBackPressed()
    }

    final override fun onBillingClientSetupFinished() {
        billingManager!!.billingClient.isFeatureSupported("fff")
        // Response code 0 (OK) runs QueryProductsTask with both product ids, which reports to
        // onProductDetailsResponse. Any other code runs BillingTask with only the subscription id.
        // In both branches, startConnection is used unless the manager is paused.
        if (billingManager!!.billingClient.isFeatureSupported("fff").responseCode == 0) {
            val subsIds = ArrayList<String>()
            subsIds.add("o_launcher_subs_per_year")
            val inAppIds = ArrayList<String>()
            inAppIds.add("oreo_o_prime_key")
            val manager = billingManager!!
            val queryTask = QueryProductsTask(manager, inAppIds, this, subsIds)
            if (manager.paused) {
                queryTask.run()
                return
            }
            manager.startConnection(queryTask)
            return
        }
        val subsIds = ArrayList<String>()
        subsIds.add("o_launcher_subs_per_year")
        val manager = billingManager!!
        val queryTask = BillingTask(manager, subsIds, this, 1)
        if (manager.paused) {
            queryTask.run()
            return
        }
        manager.startConnection(queryTask)
    }

    final override fun onSkuDetailsResponse(result: BillingResult, details: MutableList<SkuDetails>?) {
        // Only the yearly subscription's non-empty price is used. It is saved first, then shown on
        // the UI thread through MultiActionTask with code 9.
        if (result.responseCode == 0 && ActivityReleaser.isNotEmpty(details)) {
            var productDetails: SkuDetails?
            for (i in 0 until details!!.size) {
                productDetails = details[i]
                if (productDetails != null && TextUtils.equals("o_launcher_subs_per_year", productDetails.sku) && yearSubTextView != null) {
                    if (!TextUtils.isEmpty(productDetails.price)) {
                        WallpaperUtils.saveYearSubPrice(this, productDetails.price)
                        runOnUiThread(MultiActionTask(this, productDetails.price, 9, false))
                    }
                }
            }
        }
    }

    final override fun onProductDetailsResponse(result: BillingResult, purchases: MutableList<ProductDetails>) {
        if (result.responseCode == 0 && ActivityReleaser.isNotEmpty(purchases)) {
            for (purchase in purchases) {
                if (TextUtils.equals("o_launcher_subs_per_year", purchase.productId)) {
                    val subscriptionOfferList = purchase.subscriptionOfferDetails
                    // Takes the formatted price of the first pricing phase of the first
                    // subscription offer. The price is shown first, then saved.
                    if (ActivityReleaser.isNotEmpty(subscriptionOfferList) && subscriptionOfferList!![0].pricingPhases.pricingPhaseList.size > 0) {
                        val price = subscriptionOfferList[0].pricingPhases.pricingPhaseList[0].formattedPrice
                        runOnUiThread(MultiActionTask(this, price, 9, false))
                        WallpaperUtils.saveYearSubPrice(this, price)
                    }
                }
            }
        }
    }

    /**
     * Items not in the PURCHASED state are skipped. A one-time purchase sets is_purchased and the
     * loop continues. Any of the three subscription ids stops the loop. So [one-time, yearly]
     * records both flags, while [yearly, one-time] never writes is_purchased.
     */
    final override fun onPurchasesUpdated(purchases: ArrayList<Purchase?>?) {
        var success = 0
        var purchaseIsSub = false
        if (purchases != null) {
            for (purchase in purchases) {
                if (purchase!!.purchaseState != Purchase.PurchaseState.PURCHASED) {
                    continue
                }
                if (purchase.products.contains("o_launcher_subs_per_month")
                        || purchase.products.contains("o_launcher_subs_per_half_year")
                        || purchase.products.contains("o_launcher_subs_per_year")) {
                    purchaseIsSub = true
                    success = 1
                    break
                } else if (purchase.products.contains("oreo_o_prime_key")) {
                    LauncherPrefs.putBoolean(this, "is_purchased", true)
                    success = 1
                }
            }
        }
        if (success != 0) {
            Toast.makeText(this, R.string.prime_user, Toast.LENGTH_LONG).show()
        }
        // Written on every call, so a null list or one with no purchased subscription sets
        // is_sub_user to false.
        LauncherPrefs.putBoolean(this, "is_sub_user", purchaseIsSub)
    }

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            val intent = Intent().apply {
                component = ComponentName(context, PrimeActivityNew::class.java)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            runCatching {
                context.startActivity(intent)
            }.onFailure {
                it.printStackTrace()
            }
        }
    }

}
