package com.torrovex.launcher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.torrovex.launcher.setting.LauncherPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.ads.ActivityHandler;
import app.ads.AdConfig;
import app.ads.FacebookInterstitialAd;

@RunWith(RobolectricTestRunner.class)
public class AdSlotTest {

    @Test
    public void adSetupAsksTheFacebookSlotToLoadUntilTheUserBuysPrime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Facebook installed, online, and the served config names this app.
        LauncherModelTest.installApp(app, "com.facebook.katana", "Facebook", null);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        app.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE).edit()
                .putString("pkg_name", app.getPackageName()).commit();
        // an earlier launcher of this run set up its own slot and found no Facebook (checked once a process)
        AdConfig.instance = null;
        // Resets the once-a-process Facebook check as well, so this launcher looks again.
        FacebookInterstitialAd.fbInstalledState = -1;
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The worker looper is idled before the main one, so what it posts to the main thread is
        // there to run.
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        // The launcher posts its ad setup (LauncherRunnable kind 0), which runs on the task
        // executor: wait for the slot's request (it never fills here).
        for (int i = 0; i < 250 && !slotLoading(); i++) Thread.sleep(20);
        // The poll above waits at most 250 × 20 ms = 5 s; the assertion fails if the slot never
        // started loading.
        assertTrue(slotLoading());
        assertTrue(AdConfig.isAdEnabled(launcher));

        // Setting the purchase flag turns ads off at once, with the launcher still running.
        LauncherPrefs.putBoolean(launcher, "is_purchased", true);
        assertFalse(AdConfig.isAdEnabled(launcher));
    }

    /**
     * The instance is filled from the task executor's thread, so it may still be null or have no
     * handler; only the first handler's status is read.
     */
    private static boolean slotLoading() {
        AdConfig config = AdConfig.instance;
        return config != null && !config.handlers.isEmpty()
                && "loading".equals(((ActivityHandler) config.handlers.get(0)).status);
    }
}
