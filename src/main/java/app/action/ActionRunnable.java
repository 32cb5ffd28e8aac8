/*
 * Runs one of several small deferred tasks, picked by an integer code, on a target object whose
 * type depends on that code. A caller builds it with a target and a code, then hands it to a view,
 * handler or thread to run later. Each branch casts the target to the type it expects, so a
 * mismatched pair fails with a ClassCastException only when it runs. The branches replay the setup
 * guide animation, redraw ripple views, load weather and search hot words, commit preferences,
 * build icon bitmaps, query purchases and log a payment timeout.
 */
package app.action;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryPurchasesParams;
import com.example.search.SearchActivity;
import com.extra.iconshape.activity.IconShapeSettingActivity;
import com.welrovan.sidebar.view.RippleView;
import com.welrovan.theme.store.ThemeApplyActivity;
import com.midelor.launcherguide.GuideSetDefaultView;
import com.torrovex.ad.billing.PrimeActivity;
import com.umeng.analytics.MobclickAgent;
import com.weather.widget.WidgetWeatherActivity;
import com.weather.widget.WeatherData;
import com.weather.widget.CityInfo;

import app.launcher.helpers.StatusBarUtils;
import app.launcher.helpers.PrefsHelper;
import app.dock.LauncherUtils;
import app.purchase.BillingManager;
import common.AppUtils;
import image.decode.AnchorPair;
import ui.ActivityReleaser;
import shape.AppCheckItem;

import java.io.File;
import java.util.List;

import rounded.corners.roundcorner.protectprocess.OnePixelActivity;

public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run; a code with no case of its own falls to the default branch.
     */
    public final int action;
    /**
     * The object the chosen branch acts on; the type it must have differs for each code.
     */
    public final Object target;

    public ActionRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    public final void run() {
        int i = this.action;
        Object obj = this.target;
        switch (i) {
            case 0:
                // Replay the guide animation while repeats remain
                GuideSetDefaultView guideSetDefaultView = ((GuideAnimatorListener) obj).guideView;
                // GuideAnimatorListener posts this one second after each pass ends. It restarts
                // the animator and uses up one repeat: with remainingRepeats at 2, the guide plays
                // twice more, the count reaches 0, and the next post does nothing.
                if (guideSetDefaultView.remainingRepeats != 0) {
                    AnimatorSet animatorSet = guideSetDefaultView.guideAnimator;
                    if (animatorSet != null) {
                        animatorSet.start();
                    }
                    guideSetDefaultView.remainingRepeats--;
                    return;
                }
                return;
            // Codes 2 and 8 handle two different RippleView classes, and both only request a
            // redraw.
            case 2:
                ((RippleView) obj).invalidate();
                return;
            case 5:
                WidgetWeatherActivity widgetWeatherActivity = (WidgetWeatherActivity) obj;
                try {
                    // Fetches weather for the stored location key and parses it. A thrown
                    // exception is only printed, so in that case no message reaches the handler.
                    WeatherData parseWeatherData = LauncherUtils.parseWeatherData(WidgetWeatherActivity.requestWeather(widgetWeatherActivity.locationKey));
                    // When a saved city name exists, it overwrites the parsed city name and code
                    // with the saved city's values.
                    if (parseWeatherData != null && !TextUtils.isEmpty(widgetWeatherActivity.cityInfo.name)) {
                        CityInfo cityInfo = widgetWeatherActivity.cityInfo;
                        parseWeatherData.cityName = cityInfo.name;
                        parseWeatherData.cityCode = cityInfo.code;
                    }
                    // The result goes back to the activity as message 105 even when parsing
                    // returned null, so the handler must accept a null obj.
                    Message obtain = Message.obtain();
                    obtain.what = 105;
                    obtain.obj = parseWeatherData;
                    widgetWeatherActivity.handler.sendMessage(obtain);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 6:
                AnchorPair anchorPair = (AnchorPair) obj;
                // A missing HotWord.txt and an empty one are treated alike: both hide the panel.
                File hotWordFile = AppUtils.getFile((Context) anchorPair.primary, "HotWord.txt");
                String hotWords = hotWordFile != null ? AppUtils.readText(hotWordFile) : null;
                boolean isEmpty = TextUtils.isEmpty(hotWords);
                SearchActivity searchActivity = (SearchActivity) anchorPair.secondary;
                if (!isEmpty) {
                    searchActivity.hotWordPanel.contentView.setVisibility(View.VISIBLE);
                    // The words are parsed before showHotWords runs, so it renders the fresh list.
                    searchActivity.hotWords = ActivityReleaser.parseWords(hotWords);
                    searchActivity.showHotWords();
                    return;
                }
                searchActivity.hotWordPanel.contentView.setVisibility(View.GONE);
                return;
            // commit writes the preferences synchronously on whatever thread runs this.
            case 7:
                ((SharedPreferences.Editor) obj).commit();
                return;
            case 8:
                ((rounded.corners.roundcorner.Views.RippleView) obj).invalidate();
                return;
            // moveTaskToBack(true) sends the whole task to the background even when this activity
            // is not its root.
            case 9:
                ((OnePixelActivity) obj).moveTaskToBack(true);
                return;
            case 10:
                IconShapeSettingActivity iconShapeSettingActivity = (IconShapeSettingActivity) obj;
                PackageManager packageManager = iconShapeSettingActivity.getPackageManager();
                // Builds one bitmap per app item, in list order, and appends it to icons. The list
                // is not cleared first, so running this twice doubles its entries.
                for (int index = 0; index < IconShapeSettingActivity.appItems.size(); index++) {
                    AppCheckItem appCheckItem = (AppCheckItem) IconShapeSettingActivity.appItems.get(index);
                    List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(appCheckItem.intent, 0);
                    // Uses the icon of the first resolved activity. An item whose intent resolves
                    // to nothing falls back to a copy of its stored icon.
                    if (queryIntentActivities.size() > 0) {
                        iconShapeSettingActivity.icons.add(
                                StatusBarUtils.drawableToBitmap(queryIntentActivities.get(0).loadIcon(packageManager),
                                        iconShapeSettingActivity.getApplicationContext()));
                    } else {
                        iconShapeSettingActivity.icons.add(Bitmap.createBitmap(appCheckItem.icon));
                    }
                }
                // The redraw happens only after every bitmap has been added.
                iconShapeSettingActivity.refreshIcons();
                return;
            case 13:
                // Query in-app purchases, then subscriptions when the client supports them
                BillingManager billingManager = (BillingManager) obj;
                // With no billing client, nothing is queried.
                if (billingManager.billingClient != null) {
                    billingManager.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                            (result, purchases) -> BillingManager.handlePurchasesUpdated(billingManager, result, purchases));
                    // Response code 0 is BillingClient's OK code, so subscriptions are queried
                    // only when the client supports them. Both queries report into
                    // handlePurchasesUpdated.
                    if (billingManager.billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode() == 0) {
                        billingManager.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                                (result, purchases) -> BillingManager.handlePurchasesUpdated(billingManager, result, purchases));
                        return;
                    }
                    return;
                }
                return;
            case 14:
                PrimeActivity primeActivity = (PrimeActivity) obj;
                // The analytics event is logged only when dismissLoadingDialog returns true.
                if (primeActivity.dismissLoadingDialog()) {
                    MobclickAgent.onEvent(primeActivity, "click_pay_not_show_gpui_10s_timeout");
                    return;
                }
                return;
            case 15:
                try {
                    // Stores the result of the advertising ID lookup in PrefsHelper.installerName.
                    // Any exception is printed and leaves the field as it was.
                    PrefsHelper.installerName = PrefsHelper.getAdvertisingId((Context) obj);
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            default:
                String[] entries = ThemeApplyActivity.previewNames;
                ThemeApplyActivity themeApplyActivity = (ThemeApplyActivity) obj;
                return;
        }
    }
}
