package app.purchase;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.action.TaskRunnable2;
import app.action.WorkRunnable;
import image.decode.AnchorPair;
import image.decode.ConfigurationHolder;
import image.decode.ResponseHolder;
import theme.util.WallpaperUtils;

import com.android.billingclient.api.a_2;
import com.android.billingclient.api.b;
import com.android.billingclient.api.c0_2;
import com.android.billingclient.api.d0_2;
import com.android.billingclient.api.f0_2;
import com.android.billingclient.api.g;
import com.android.billingclient.api.j0;
import com.android.billingclient.api.k0_2;
import com.android.billingclient.api.m0_2;
import com.android.billingclient.api.o_2;
import com.google.android.gms.internal.play_billing.zzb;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Wraps one billing client for an activity; purchases that pass the signature check collect in
 * purchases and are reported to listener.
 */
public final class BillingManager {
    public final AppCompatActivity activity;
    public final BillingListener listener;
    public b billingClient;
    public boolean paused;

    public final ArrayList purchases = new ArrayList();
    public final ArrayList productDetails = new ArrayList();
    public final ArrayList subscriptionDetails = new ArrayList();
    public final ArrayList pendingPurchases = new ArrayList();
    public final ArrayList consumedTokens = new ArrayList();

    public final void startConnection(Runnable runnable) {
        b client = this.billingClient;
        // Every early return below reports a result to stateListener; on a successful bind it is
        // only handed to the new connection object, so the result comes later from there.
        AnchorPair stateListener = new AnchorPair(this, runnable, 4, false);
        if (client.b()) {
            zzb.zzj("BillingClient", "Service connection is valid. No need to re-initialize.");
            client.l(d0_2.c(6));
            stateListener.g(f0_2.k);
            return;
        }
        // Per the log messages, state 1 means connecting and 3 means closed; both checks must run
        // before a is set to 1.
        int state = client.a;
        int reason = 1;
        if (state == 1) {
            zzb.zzk("BillingClient", "Client is already in the process of connecting to billing service.");
            g connectingResult = f0_2.d;
            client.k(d0_2.a(37, 6, connectingResult));
            stateListener.g(connectingResult);
            return;
        }
        if (client.a == 3) {
            zzb.zzk("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
            g closedResult = f0_2.l;
            client.k(d0_2.a(38, 6, closedResult));
            stateListener.g(closedResult);
            return;
        }
        // Marking the client as connecting before binding sends a second call made meanwhile into
        // the "already connecting" branch.
        client.a = 1;
        zzb.zzj("BillingClient", "Starting in-app billing setup.");
        client.h = new c0_2(client, stateListener);
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        List<ResolveInfo> list = client.e.getPackageManager().queryIntentServices(intent, 0);
        if (list != null && !list.isEmpty()) {
            // Only the first resolved service is used, and it must belong to com.android.vending
            // and have a class name.
            ServiceInfo serviceInfo = list.get(0).serviceInfo;
            if (serviceInfo != null) {
                String packageName = serviceInfo.packageName;
                String name = serviceInfo.name;
                if ("com.android.vending".equals(packageName) && name != null) {
                    ComponentName componentName = new ComponentName(packageName, name);
                    Intent bindIntent = new Intent(intent);
                    bindIntent.setComponent(componentName);
                    bindIntent.putExtra("playBillingLibraryVersion", client.b);
                    // Flag 1 is Context.BIND_AUTO_CREATE.
                    if (client.e.bindService(bindIntent, client.h, 1)) {
                        zzb.zzj("BillingClient", "Service was bonded successfully.");
                        return;
                    }
                    zzb.zzk("BillingClient", "Connection to Billing service is blocked.");
                    reason = 39;
                } else {
                    zzb.zzk("BillingClient", "The device doesn't have valid Play Store.");
                    reason = 40;
                }
            }
        } else {
            // Reason codes logged below: 39 when the bind is refused, 40 for the wrong package, 41
            // when nothing resolves; a null serviceInfo leaves it at 1.
            reason = 41;
        }
        // Every failure resets a to 0 so that a later startConnection call can try again.
        client.a = 0;
        zzb.zzj("BillingClient", "Billing service unavailable on device.");
        g unavailableResult = f0_2.c;
        client.k(d0_2.a(reason, 6, unavailableResult));
        stateListener.g(unavailableResult);
    }

    /**
     * Does nothing unless client.b() is true; afterwards billingClient is null, so
     * handlePurchasesUpdated ignores results and processPurchases skips acknowledgement.
     */
    public final void endConnection() {
        b client = this.billingClient;
        if ((client != null) && client.b()) {
            b activeClient = this.billingClient;
            activeClient.l(d0_2.c(12));
            // Unregister receivers, unbind the billing service and stop the executor
            try {
                if (activeClient.d != null) {
                    k0_2 broadcastManager = activeClient.d;
                    j0 receiver = broadcastManager.d;
                    Context context = broadcastManager.a;
                    receiver.b(context);
                    broadcastManager.e.b(context);
                }
                if (activeClient.h != null) {
                    c0_2 connection = activeClient.h;
                    Object lock = connection.a;
                    // Both writes happen under connection.a, so code holding the same lock sees
                    // them together.
                    synchronized (lock) {
                        connection.c = null;
                        connection.b = true;
                    }
                }
                if (activeClient.h != null && activeClient.g != null) {
                    zzb.zzj("BillingClient", "Unbinding from service.");
                    activeClient.e.unbindService(activeClient.h);
                    activeClient.h = null;
                }
                activeClient.g = null;
                ExecutorService service = activeClient.B;
                if (service != null) {
                    service.shutdownNow();
                    activeClient.B = null;
                }
            } catch (Exception e) {
                zzb.zzl("BillingClient", "There was an exception while ending connection!", e);
            } finally {
                // In finally so the client is marked 3 even if teardown throws; startConnection
                // then refuses to reuse it.
                activeClient.a = 3;
            }
            this.billingClient = null;
        }
    }

    /**
     * Drops the update once endConnection has cleared billingClient, or when result.a is not 0.
     */
    public static void handlePurchasesUpdated(BillingManager manager, g result, List list) {
        if (manager.billingClient != null && result.a == 0) {
            manager.processPurchases(result, list);
        }
    }

    /**
     * A non-zero result.a changes nothing. A null list still notifies the listener with the
     * purchases gathered so far.
     */
    public final void processPurchases(g result, List list) {
        if (result.a == 0) {
            ArrayList arrayList = this.purchases;
            if (list != null) {
                Iterator it = list.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    o_2 purchase = (o_2) it.next();
                    String originalJson = purchase.a;
                    String str = purchase.b;
                    boolean onePlus;
                    try {
                        // A purchase that fails this check, or whose check throws IOException, is
                        // skipped and never added.
                        onePlus = WallpaperUtils.verifySignature(originalJson, str);
                    } catch (IOException e) {
                        Log.e("BillingManager", "Got an exception trying to validate a purchase: " + e);
                        onePlus = false;
                    }
                    if (!onePlus) {
                        purchase.toString();
                        continue;
                    }
                    // A missing purchaseState defaults to 1.
                    int purchaseState = purchase.c.optInt("purchaseState", 1);
                    // State 4 is pending; only completed, unacknowledged purchases get acknowledged
                    if (purchaseState != 4 && !purchase.c.optBoolean("acknowledged", true)) {
                        // Falls back to the purchaseToken field when token is absent.
                        String optString = purchase.c.optString("token", purchase.c.optString("purchaseToken"));
                        if (!(optString != null)) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                        a_2 params = new a_2();
                        params.a = optString;
                        b client = this.billingClient;
                        if (client != null) {
                            ResponseHolder responseHolder = new ResponseHolder();

                            // Each failure here only logs through client.k with its own code (2,
                            // 26, 27, 25); the purchase is still added below.
                            if (!client.b()) {
                                client.k(d0_2.a(2, 3, f0_2.l));
                            } else if (TextUtils.isEmpty(params.a)) {
                                zzb.zzk("BillingClient", "Please provide a valid purchase token.");
                                client.k(d0_2.a(26, 3, f0_2.i));
                            } else if (!client.n) {
                                client.k(d0_2.a(27, 3, f0_2.b));
                            } else if (client.j(new m0_2(client, params, responseHolder), 30000L, new TaskRunnable2(1, client, responseHolder), client.g()) == null) {
                                client.k(d0_2.a(25, 3, client.i()));
                            }
                        }
                    }
                    purchase.toString();
                    // purchases is never cleared here, so a purchase reported twice is added
                    // twice.
                    arrayList.add(purchase);
                }

            }

            BillingListener billingListener = this.listener;
            billingListener.onPurchasesUpdated(arrayList);

        }
    }

    /**
     * The connection starts at once, with WorkRunnable(this, 6) passed to startConnection.
     */
    public BillingManager(AppCompatActivity appCompatActivity, BillingListener billingListener) {
        this.activity = appCompatActivity;
        this.listener = billingListener;

        ConfigurationHolder configurationHolder = new ConfigurationHolder(2);
        this.billingClient = new b(configurationHolder, appCompatActivity, this);
        startConnection(new WorkRunnable(this, 6));
    }
}
