/*
 * Carries out one Android UI action, picked by an integer kind, when it is run as a Runnable.
 * run() casts target and payload to the types that kind expects. A caller must therefore pair each
 * kind with matching objects, or the cast throws ClassCastException. A kind with no case does
 * nothing.
 */
package app.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.android.wallpaperpicker.WallpaperCropActivity;
import com.android.wallpaperpicker.WallpaperPickerActivity;
import com.da.config.activity.AppRecommendActivity;
import com.welrovan.oreo.R;
import com.torrovex.ad.billing.PrimeActivity;

import wallpaper.crop.LoadResultHolder;
import wallpaper.crop.LoadStatus;
import handler.ActivityHandler;
import recommend.RecommendItem;
import recommend.AdLinkOpener;

/**
 * Runs one of several unrelated actions chosen by kind, in the same pattern as ThemeLoadTask.
 */
public final class MultiActionTask implements Runnable {

    /**
     * Selects the branch in run(); only 0 and 4 through 10 have cases.
     */
    public final int kind;
    public final Object payload;
    /**
     * Public and not final, unlike the other two fields, so it can be reassigned after
     * construction; run() reads whatever it holds at execution time.
     */
    public Object target;

    public MultiActionTask(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Stores the same three values as the other constructor, taking the arguments in a different
     * order.
     */
    public MultiActionTask(Object payload, Object target, int kind, boolean isO) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:

                // startActivity can throw, for example when nothing resolves the intent; the
                // exception is printed and the task ends quietly.
                try {

                    ((Activity) target).startActivity((Intent) payload);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 4:
                LoadStatus loadStatus = (LoadStatus) target;
                // A load state of 2 enables the crop screen's set-wallpaper button. Any other
                // state shows a failure toast and closes the crop activity.
                if (loadStatus.loadState == 2) {
                    WallpaperCropActivity cropActivity = ((WallpaperCropActivity) payload);
                    cropActivity.setWallpaperButton.setEnabled(true);
                } else {
                    WallpaperCropActivity cropActivity = ((WallpaperCropActivity) payload);
                    Toast.makeText(cropActivity, R.string.wallpaper_load_fail, Toast.LENGTH_LONG).show();
                    cropActivity.finish();
                }
                return;
            case 5:
                // Kinds 5 and 6 do the same thing for the picker screen but read loadState from
                // different holder types; any other state leaves the button as it was.
                LoadResultHolder loadResultHolder = (LoadResultHolder) target;
                if (loadResultHolder.loadState == 2) {
                    ((WallpaperPickerActivity) payload).setWallpaperButtonEnabled(true);
                }
                return;
            case 6:
                LoadStatus loadStatus1 = (LoadStatus) target;
                if (loadStatus1.loadState == 2) {
                    ((WallpaperPickerActivity) payload).setWallpaperButtonEnabled(true);
                }
                return;
            case 7:
                // Exceptions thrown here are dropped, including a failed cast, so this kind never
                // fails the runnable.
                try {
                    ((ActivityHandler) payload).checkActivity((Activity) target);
                } catch (Exception e) {
                }
                return;
            case 8:
                ((ActivityHandler) target).handleContext((Context) payload);
                return;
            case 9:
                PrimeActivity prime = (PrimeActivity) payload;
                // Skips the update if the yearly text view does not exist yet; target carries the
                // price text, so "9.99" is shown as "Yearly plan: 9.99/year".
                if (null != prime.getYearSubTextView()) {
                    String price = (String) target;
                    prime.getYearSubTextView().setText("Yearly plan: " + price + "/year");

                }
                return;
            case 10:
                // Opens the recommended item's url for its packageName, using target as the
                // context and a fixed source label.
                AppRecommendActivity host = (AppRecommendActivity) payload;
                RecommendItem item = ((AppRecommendActivity) host).adInfo;
                Uri link = Uri.parse(item.url);
                AdLinkOpener.open((Context) target, link, item.packageName, "big_resource");
                return;

        }
    }


}
