/*
 * Runs one of several launcher jobs chosen by an integer kind: starting an activity from the
 * application context, running a runnable and then calling a string callback, showing the crop
 * screen's progress view, or handing an activity to an ActivityHandler. Any other kind builds the
 * theme store list from the remote theme config JSON. That path parses two JSON arrays into
 * ThemeInfo objects and drops entries that lack previews, categories or a zip url, or whose theme
 * folder already exists on disk. Kept entries are numbered from the view's mNextPosition counter.
 * The entries in the Latest category are then appended to the caller's list in target and ordered
 * by a stored sort preference; on one host package, four built-in entries are inserted near the
 * front.
 */
package app.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.android.wallpaperpicker.WallpaperCropActivity;
import com.welrovan.oreo.R;
import com.welrovan.sidebar.MultiComparator;
import com.welrovan.theme.IconThemeBase;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.ThemeLatestView;
import com.welrovan.theme.store.config.ThemeConfigService;

import app.launcher.helpers.StringCallback;
import common.AppUtils;
import handler.ActivityHandler;
import ui.ActivityReleaser;
import request.LoadRequest;
import model.ThemeInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * kind, target and payload are fixed at construction and used only inside run(). For the
 * list-building kind, target must be an ArrayList of ThemeInfo, which is appended to in place.
 * payload must be the ThemeLatestView whose context and counter are used.
 */
public final class ThemeLoadTask implements Runnable {

    /**
     * Kinds 0, 4, 5 and 6 have their own cases; every other value takes the list-building default
     * branch.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    public ThemeLoadTask(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Stores the same values as the three-argument constructor, taking the arguments in a
     * different order.
     */
    public ThemeLoadTask(Object payload, Object target, int kind, boolean withSecondary) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                try {
                    ((Activity) this.target).getApplicationContext().startActivity((Intent) this.payload);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 4: {
                ((Runnable) this.target).run();
                StringCallback callback = (StringCallback) this.payload;
                if (callback != null) {
                    callback.back("");
                }
                return;
            }
            case 5: {
                WallpaperCropActivity cropActivity = (WallpaperCropActivity) this.payload;
                // Compares references. The progress view is shown only while the request this task
                // was made for is still the activity's current one; a newer request makes this a
                // no-op.
                if (cropActivity.currentLoadRequest == (wallpaper.crop.CropLoadRequest) this.target) {
                    cropActivity.progressView.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 6:
                // applyActivity swallows every exception, so this kind does not throw.
                applyActivity();
                return;
            default:
                // If fetching the config throws, jsonStr stays null; a null or empty string skips
                // the whole build and leaves target untouched.
                String jsonStr = null;
                try {
                    jsonStr = ThemeConfigService.getThemeConfig();
                } catch (Exception e) {

                }
                if (!TextUtils.isEmpty(jsonStr)) {
                    // Collects every accepted theme from both JSON arrays before the Latest filter
                    // picks what goes into target.
                    ArrayList<ThemeInfo> list = new ArrayList<ThemeInfo>();
                    try {
                        JSONObject localJsonObject = new JSONObject(jsonStr);
                        // layer_themes is parsed before themes, so its entries get the lower
                        // position numbers from the shared counter.
                        JSONArray layerThemes = localJsonObject.optJSONArray("layer_themes");
                        // The ThemeLatestView in payload supplies the context for the package-name
                        // checks and the mNextPosition counter for numbering.
                        ThemeLatestView mActivity = (ThemeLatestView) this.payload;
                        if (layerThemes != null && layerThemes.length() > 0) {
                            ThemeInfo themeInfo;
                            for (int i = 0; i < layerThemes.length(); i++) {
                                JSONObject item = layerThemes.getJSONObject(i);
                                themeInfo = new ThemeInfo();
                                themeInfo.name = item.optString("theme_name");
                                // Every theme gets the same base directory; the per-theme folder
                                // name is appended later, in the installed check.
                                themeInfo.filePath = AppUtils.themePath;
                                themeInfo.id = item.optInt("theme_id");
                                themeInfo.likeCount = item.optInt("theme_like");
                                themeInfo.zipSize = item.optDouble("zip_size");
                                // A prime_tag of 1 marks the theme as prime, and a missing tag
                                // reads as 0 through optInt. On one particular host package, every
                                // theme is forced to prime.
                                themeInfo.isPrime = 1 == item.optInt("prime_tag");
                                if ("launcher.mi.launcher.v2".equals(mActivity.getContext().getPackageName())) {
                                    themeInfo.isPrime = true;
                                }
                                JSONArray preObj = item.optJSONArray("theme_preview");
                                int j;
                                String url;
                                String replace;
                                if (preObj != null) {
                                    for (j = 0; j < preObj.length(); j++) {
                                        // Each preview string passes through encodeUrl first, and
                                        // a null result is skipped.
                                        url = IconThemeBase.encodeUrl(preObj.getString(j));
                                        if (url != null) {
                                            // A url carrying the marker is never added as a new
                                            // preview. On the matching host package, the marker is
                                            // removed, the regex cuts everything from the first
                                            // '?', and the first earlier preview containing that
                                            // stripped url is replaced by the marked one. For
                                            // example, p/x.jpg?v=2 is stripped to p/x.jpg and
                                            // replaces an earlier p/x.jpg?v=1. If nothing matches,
                                            // or on any other package, the marked url is dropped.
                                            // Only previews added before it can match, so order
                                            // within the array matters.
                                            if (url.contains("ZZZ_winner_")) {
                                                if ("com.winner.launcher".equals(mActivity.getContext().getPackageName())) {
                                                    replace = url.replace("ZZZ_winner_", "");
                                                    String replaceAll = Pattern.compile("\\?.*").matcher(replace).replaceAll("");
                                                    int k = 0;
                                                    while (k < themeInfo.previewUrls.size()) {
                                                        if (themeInfo.previewUrls.get(k).contains(replaceAll)) {
                                                            themeInfo.previewUrls.set(k, url);
                                                            break;
                                                        } else {
                                                            k++;
                                                        }
                                                    }
                                                }
                                            } else {
                                                themeInfo.previewUrls.add(url);
                                            }
                                        }
                                    }
                                }
                                JSONArray preObjLong = item.optJSONArray("theme_preview_9-20");
                                if (preObjLong != null) {
                                    for (j = 0; j < preObjLong.length(); j++) {
                                        url = IconThemeBase.encodeUrl(preObjLong.getString(j));
                                        // Same marker handling for the long previews, except that
                                        // a match needs the stored url to equal the stripped one
                                        // exactly. An earlier entry that has its own query string
                                        // is therefore not replaced.
                                        if (url.contains("ZZZ_winner_")) {
                                            if ("com.winner.launcher".equals(mActivity.getContext().getPackageName())) {
                                                replace = url.replace("ZZZ_winner_", "");
                                                String replaceAll = Pattern.compile("\\?.*").matcher(replace).replaceAll("");
                                                int k = 0;
                                                while (k < themeInfo.longPreviewUrls.size()) {
                                                    if (TextUtils.equals(themeInfo.longPreviewUrls.get(k), replaceAll)) {
                                                        themeInfo.longPreviewUrls.set(k, url);
                                                        break;
                                                    } else {
                                                        k++;
                                                    }
                                                }
                                            }
                                        } else {
                                            themeInfo.longPreviewUrls.add(url);
                                        }
                                    }
                                }
                                // A theme with no usable preview is skipped before its categories
                                // are read; otherwise its first preview becomes previewUrl.
                                if (themeInfo.previewUrls != null) {
                                    if (themeInfo.previewUrls.size() <= 0) {
                                        continue;
                                    }
                                    themeInfo.previewUrl = themeInfo.previewUrls.get(0);
                                }
                                themeInfo.categories.clear();
                                // Unlike the opt calls above, getJSONArray throws when
                                // category_name is missing. The exception reaches the outer catch
                                // and ends parsing of every remaining entry, including the whole
                                // themes array.
                                JSONArray category = item.getJSONArray("category_name");
                                for (j = 0; j < category.length(); j++) {
                                    themeInfo.categories.add(category.getString(j));
                                }
                                // A theme with no category is skipped; its first category is what
                                // the Latest filter checks later.
                                if (themeInfo.categories != null) {
                                    if (themeInfo.categories.size() <= 0) {
                                        continue;
                                    }
                                    themeInfo.category = themeInfo.categories.get(0);
                                }
                                themeInfo.zipUrl = IconThemeBase.encodeUrl(item.optString("zip_url"));
                                // Only themes with a zip url are kept, and only if no folder named
                                // after the theme exists under themePath. For example, the name
                                // Blue with themePath /t/ gives packageName with the prefix, the
                                // substring strips it back to Blue, and /t/Blue is checked.
                                if (!TextUtils.isEmpty(themeInfo.zipUrl)) {
                                    themeInfo.isOnline = true;
                                    themeInfo.packageName = "com.welrovan.theme." + themeInfo.name;
                                    if (!new File(themeInfo.filePath + themeInfo.packageName.substring("com.welrovan.theme.".length())).exists()) {
                                        // Takes the view's counter value and advances it, so
                                        // positions rise in the order themes are accepted and
                                        // continue across runs that share the same view.
                                        int index = mActivity.mNextPosition;
                                        mActivity.mNextPosition = index + 1;
                                        themeInfo.position = index;
                                        list.add(themeInfo);
                                    }
                                }
                            }
                        }
                        // The themes array goes through the same steps as layer_themes, with one
                        // addition: tag_category strings are copied into tags.
                        layerThemes = localJsonObject.optJSONArray("themes");
                        if (layerThemes != null) {
                            ThemeInfo themeInfo;
                            for (int j = 0; j < layerThemes.length(); j++) {
                                JSONObject item = layerThemes.getJSONObject(j);
                                themeInfo = new ThemeInfo();
                                themeInfo.name = item.optString("theme_name");
                                themeInfo.filePath = AppUtils.themePath;
                                themeInfo.id = item.optInt("theme_id");
                                themeInfo.likeCount = item.optInt("theme_like");
                                themeInfo.zipSize = item.optDouble("zip_size");
                                themeInfo.isPrime = 1 == item.optInt("prime_tag");
                                if ("launcher.mi.launcher.v2".equals(mActivity.getContext().getPackageName())) {
                                    themeInfo.isPrime = true;
                                }

                                // Tags are cleared first so only this entry's values remain; a
                                // missing tag_category leaves tags empty.
                                themeInfo.tags.clear();
                                JSONArray tagArray = item.optJSONArray("tag_category");
                                if (tagArray != null) {
                                    for (int h = 0; h < tagArray.length(); h++) {
                                        themeInfo.tags.add(tagArray.getString(h));
                                    }
                                }
                                JSONArray preObj = item.optJSONArray("theme_preview");
                                // The view's context is read once here and reused by the
                                // package-name checks in both preview loops.
                                Context iconThemeBase2 = mActivity.getContext();
                                String url;
                                String replace;
                                String replaceAll;
                                int k;
                                if (preObj != null) {
                                    int j2;
                                    for (j2 = 0; j2 < preObj.length(); j2++) {
                                        url = IconThemeBase.encodeUrl(preObj.getString(j2));
                                        if (url != null) {
                                            if (url.contains("ZZZ_winner_")) {
                                                if ("com.winner.launcher".equals(iconThemeBase2.getPackageName())) {
                                                    replace = url.replace("ZZZ_winner_", "");
                                                    replaceAll = Pattern.compile("\\?.*").matcher(replace).replaceAll("");
                                                    k = 0;
                                                    while (k < themeInfo.previewUrls.size()) {
                                                        if (themeInfo.previewUrls.get(k).contains(replaceAll)) {
                                                            themeInfo.previewUrls.set(k, url);
                                                            break;
                                                        } else {
                                                            k++;
                                                        }
                                                    }
                                                }
                                            } else {
                                                themeInfo.previewUrls.add(url);
                                            }
                                        }
                                    }
                                }
                                JSONArray preLongObj = item.optJSONArray("theme_preview_9-20");
                                if (preLongObj != null) {
                                    int j3;
                                    for (j3 = 0; j3 < preLongObj.length(); j3++) {
                                        url = IconThemeBase.encodeUrl(preLongObj.getString(j3));
                                        if (url.contains("ZZZ_winner_")) {
                                            if ("com.winner.launcher".equals(iconThemeBase2.getPackageName())) {
                                                replace = url.replace("ZZZ_winner_", "");

                                                replaceAll = Pattern.compile("\\?.*").matcher(replace).replaceAll("");
                                                k = 0;
                                                while (k < themeInfo.longPreviewUrls.size()) {
                                                    if (TextUtils.equals(themeInfo.longPreviewUrls.get(k), replaceAll)) {
                                                        themeInfo.longPreviewUrls.set(k, url);
                                                        break;
                                                    } else {
                                                        k++;
                                                    }
                                                }
                                            }
                                        } else {
                                            themeInfo.longPreviewUrls.add(url);
                                        }
                                    }
                                }
                                if (themeInfo.previewUrls != null) {
                                    if (themeInfo.previewUrls.size() <= 0) {
                                        continue;
                                    }
                                    themeInfo.previewUrl = themeInfo.previewUrls.get(0);
                                }

                                themeInfo.categories.clear();
                                // As with layer_themes, a missing category_name throws out of the
                                // whole parse.
                                JSONArray category2 = item.getJSONArray("category_name");
                                for (int m = 0; m < category2.length(); m++) {
                                    themeInfo.categories.add(category2.getString(m));
                                }

                                if (themeInfo.categories != null) {
                                    if (themeInfo.categories.size() <= 0) {
                                        continue;
                                    }
                                    themeInfo.category = themeInfo.categories.get(0);
                                }
                                themeInfo.zipUrl = IconThemeBase.encodeUrl(item.optString("zip_url"));
                                if (!TextUtils.isEmpty(themeInfo.zipUrl)) {
                                    themeInfo.isOnline = true;
                                    themeInfo.packageName = "com.welrovan.theme." + themeInfo.name;
                                    // Same installed-folder check and counter numbering as for
                                    // layer_themes entries.
                                    if (!new File(themeInfo.filePath + themeInfo.packageName.substring("com.welrovan.theme.".length())).exists()) {
                                        int index = mActivity.mNextPosition;
                                        mActivity.mNextPosition = index + 1;
                                        themeInfo.position = index;
                                        list.add(themeInfo);
                                    }
                                }
                            }
                        }
                        // Appends to the caller's list instead of a new one, so any entries
                        // already in target stay and are shuffled or sorted along with the new
                        // ones.
                        ArrayList<ThemeInfo> localArr = (ArrayList<ThemeInfo>) this.target;
                        ArrayList<ThemeInfo> mWinThemes = new ArrayList<>();
                        int size = list.size();
                        int h = 0;
                        // Walks the accepted themes in order and appends to target only those
                        // whose first category equals Latest, ignoring case.
                        nextTheme:
                        while (h < size) {
                            ThemeInfo winTheme = list.get(h);
                            h++;
                            String shopFilter = KKStoreTabHostActivity.themeFilter;
                            if (!TextUtils.isEmpty("")) {
                                for (String tag : winTheme.tags) {
                                    String filterWins = KKStoreTabHostActivity.themeFilter;
                                    if ("".contains(tag)) {
                                        localArr.add(winTheme);
                                        mWinThemes.add(winTheme);
                                        continue nextTheme;
                                    }
                                }
                            }
                            if (winTheme.category.equalsIgnoreCase("Latest")) {
                                localArr.add(winTheme);
                            }
                        }

                        // Ordering and the built-in entries apply only when target has entries; an
                        // empty result also skips the built-ins.
                        if (ActivityReleaser.isNotEmpty(localArr)) {
                            SharedPreferences settings = mActivity.getContext().getSharedPreferences("store_pref_file", 0);
                            int sortType = 0;
                            // getInt throws if the stored value has another type. The key is then
                            // removed and the default 0 used, so the next run reads cleanly.
                            try {
                                sortType = settings.getInt("theme_latest_sort", sortType);
                            } catch (Exception e) {
                                settings.edit().remove("theme_latest_sort").apply();
                            }

                            // Sort type 0 shuffles target into random order, type 1 sorts it with
                            // MultiComparator(2), and any other value keeps the order in which
                            // entries were appended.
                            if (sortType == 0) {
                                Collections.shuffle(localArr);
                                if (ActivityReleaser.isNotEmpty(mWinThemes)) {
                                    Collections.shuffle(mWinThemes);
                                    String url3 = KKStoreTabHostActivity.themeFilter;
                                    if (TextUtils.equals("", "Win") || mWinThemes.size() <= 2) {
                                        localArr.removeAll(mWinThemes);
                                        localArr.addAll(0, mWinThemes);
                                    } else {
                                        Collections.swap(localArr, 0, localArr.indexOf(mWinThemes.get(0)));
                                        Collections.swap(localArr, 1, localArr.indexOf(mWinThemes.get(1)));
                                    }
                                }
                            } else if (sortType == 1) {
                                Collections.sort(localArr, new MultiComparator(2));
                            }

                            // On one host package, four built-in entries are added after ordering,
                            // so neither the shuffle nor the sort moves them.
                            if (TextUtils.equals(mActivity.getContext().getPackageName(), "launcher.mi.launcher.v2")) {
                                // This entry has no zipUrl and is marked built-in with a local
                                // wallpaper resource; the other three each carry a zip url.
                                ThemeInfo mi10Theme = new ThemeInfo();
                                mi10Theme.name = "MIUI Light Luxury";
                                mi10Theme.packageName = mActivity.getContext().getPackageName() + ".Mi10";
                                mi10Theme.isApplied = false;
                                mi10Theme.previewUrls.add("https://cdn.example/constellation_theme/miui_preview_defalut_2.jpg");
                                mi10Theme.previewUrl = "https://cdn.example/constellation_theme/miui_preview_defalut_2.jpg";
                                mi10Theme.filePath = AppUtils.themePath;
                                mi10Theme.isOnline = true;
                                // All four entries get the current themeList size as their
                                // position, not a value from mNextPosition.
                                mi10Theme.position = mActivity.themeList.size();
                                mi10Theme.zipSize = 0.12d;
                                mi10Theme.wallpaperResId = R.drawable.wallpaper_default;
                                mi10Theme.likeCount = 7398;
                                mi10Theme.baseLikeCount = 7398;
                                mi10Theme.isBuiltIn = true;

                                ThemeInfo manTheme = new ThemeInfo();
                                manTheme.name = "MIUI Man";
                                manTheme.packageName = "com.welrovan.theme.MIUI Man";
                                manTheme.isOnline = true;
                                manTheme.zipUrl = "https://cdn.example/constellation_theme/MIUI Man.zip";
                                manTheme.previewUrls.add("https://cdn.example/constellation_theme/miui_preview_man_2.jpg");
                                manTheme.previewUrl = "https://cdn.example/constellation_theme/miui_preview_man_2.jpg";
                                manTheme.filePath = AppUtils.themePath;
                                manTheme.isApplied = false;
                                manTheme.position = mActivity.themeList.size();
                                manTheme.likeCount = 5342;
                                manTheme.zipSize = 0.12d;


                                ThemeInfo ladyTheme = new ThemeInfo();
                                ladyTheme.name = "MIUI Lady";
                                ladyTheme.packageName = "com.welrovan.theme.MIUI Lady";
                                ladyTheme.isOnline = true;
                                ladyTheme.zipUrl = "https://cdn.example/constellation_theme/MIUI Lady.zip";
                                ladyTheme.previewUrls.add("https://cdn.example/constellation_theme/miui_preview_lady_2.jpg");
                                ladyTheme.previewUrl = "https://cdn.example/constellation_theme/miui_preview_lady_2.jpg";
                                ladyTheme.filePath = AppUtils.themePath;
                                ladyTheme.isApplied = false;
                                ladyTheme.position = mActivity.themeList.size();
                                ladyTheme.likeCount = 4811;
                                ladyTheme.zipSize = 0.12d;

                                ThemeInfo businessTheme = new ThemeInfo();
                                businessTheme.name = "MIUI Business";
                                businessTheme.packageName = "com.welrovan.theme.MIUI Business";
                                businessTheme.isOnline = true;
                                businessTheme.zipUrl = "https://cdn.example/constellation_theme/MIUI Business.zip";
                                businessTheme.previewUrls.add("https://cdn.example/constellation_theme/miui_preview_business_2.jpg");
                                businessTheme.previewUrl = "https://cdn.example/constellation_theme/miui_preview_business_2.jpg";
                                businessTheme.filePath = AppUtils.themePath;
                                businessTheme.isApplied = false;

                                businessTheme.position = mActivity.themeList.size();

                                businessTheme.zipSize = 0.13d;

                                businessTheme.likeCount = 3951;
                                // Each bound is one larger than the last because the list grows by
                                // one with every insert; each entry lands at a random slot and
                                // pushes later items right. For example, with ten entries the
                                // first insert goes into slots 0 to 3 and the last into 0 to 6.
                                // add allows an index up to the current size, so an index past the
                                // end throws into the outer catch, and no further built-ins are
                                // added.
                                localArr.add(new Random().nextInt(4), businessTheme);
                                localArr.add(new Random().nextInt(5), manTheme);
                                localArr.add(new Random().nextInt(6), ladyTheme);
                                localArr.add(new Random().nextInt(7), mi10Theme);

                            }
                        }
                        localArr.size();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        }
    }

    /**
     * Passes the activity in target to the handler in payload. Any exception, including a failed
     * cast, is swallowed.
     */
    private void applyActivity() {
        try {
            ((ActivityHandler) this.payload).handleActivity((Activity) this.target);
        } catch (Exception e) {

        }
    }


}
