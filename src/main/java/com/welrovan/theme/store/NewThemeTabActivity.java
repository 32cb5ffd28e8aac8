/*
 * Shows a grid of online themes that are not yet installed, built from theme config JSON, with
 * filter labels that narrow the grid. onCreate first asks ThemeConfigService to refresh the
 * config, passing the stored version. It then reads the filter options and the theme list through
 * the service's loaders and fills themes and allThemes before the grid, the label row and the
 * filter handler thread are wired up. allThemes keeps the full parsed list while themes is the
 * list handed to the grid adapter, so removing a label first restores themes from allThemes. A
 * receiver for download and uninstall actions stays registered from onCreate until onDestroy,
 * which also quits the filter thread.
 */
package com.welrovan.theme.store;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.oreo.R;
import com.welrovan.sidebar.MessageHandler;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.util.FlowLayout;
import com.weather.widget.FilterClickListener;

import app.themestore2.LabelAdapter;
import app.themestore2.ThemeGridAdapter;
import model.ThemeInfo;
import app.themestore.ThemeActionReceiver;
import app.theme.list.FlowTagClickListener;
import app.theme.list.ThemeTabHandler;
import common.AppUtils;
import theme.util.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own View.OnClickListener, so delete-button clicks delivered to it are
 * handled by onClick below.
 */
public class NewThemeTabActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Numbers each listed theme's position; it is never reset, so a second loadThemeList call
     * continues from where the first stopped.
     */
    public int nextThemeIndex = 0;

    public final MessageHandler clickListener = new MessageHandler(this, 3);

    // ── Controls ────────────────────────────────────────────────────────────
    public LinearLayout rootLayout;

    public RecyclerView labelList;
    public LabelAdapter labelAdapter;
    public final ThemeTabHandler itemListener = new ThemeTabHandler(this);



    public LinearLayout labelLayout;
    /**
     * Handed to gridAdapter in onCreate; after that the code only clears and refills this list in
     * place and never assigns a new one.
     */
    public ArrayList themes;
    /**
     * Full, unfiltered result of the last successful parse; onClick copies it back into themes
     * whenever a label is removed.
     */
    public ArrayList allThemes;
    public GridView gridView;
    public ThemeGridAdapter gridAdapter;

    /**
     * onClick sets this GONE and the grid VISIBLE once the last label has been removed.
     */
    public LinearLayout noResultLayout;

    /**
     * Registered at the end of onCreate for two actions and unregistered in onDestroy, so
     * onDestroy relies on onCreate having reached that point.
     */
    public ThemeActionReceiver downloadReceiver;
    public ImageView filterIcon;

    // ── Filter state ────────────────────────────────────────────────────────
    /** Background handler thread used to run filter operations off the main thread. */
    public HandlerThread filterThread;
    /** Handler attached to {@link #filterThread}. */
    public ThemeTabHandler filterHandler;
    /** Labels shown by {@link #labelAdapter}. */
    public ArrayList selectedLabels;

    // ── Filter option lists ─────────────────────────────────────────────────
    /** Available colour filter options parsed from the theme config JSON. */
    public ArrayList colorList;
    /** Available shape filter options. */
    public ArrayList shapeList;
    /** Available style filter options. */
    public ArrayList styleList;
    /** Available life filter options. */
    public ArrayList lifeList;

    // ── Filter animation objects ────────────────────────────────────────────
    /** Horizontal scale animator used to "pop in" filter label chips. */
    public ObjectAnimator oa1;
    /** Vertical scale animator used to "pop in" filter label chips. */
    public ObjectAnimator oa2;

    // ── Currently selected filter values ────────────────────────────────────
    public String selectedColor;
    public String selectedShape;
    public String selectedStyle;
    public String selectedLife;


    /**
     * Parses a {@link JSONArray} of string values into a {@link ArrayList}.
     * Used to deserialize the four filter-option arrays (colour, shape, style, life) from
     * the JSON config string.
     *
     * @param jsonArray the JSON array to iterate
     * @return a list containing each element as a {@link String}
     * @throws JSONException if an element cannot be retrieved
     */
    public static ArrayList parseStringArray(JSONArray jsonArray) throws JSONException {
        // Keeps the array's order, and an empty array gives an empty list; getString converts
        // number or boolean elements to their text form.
        ArrayList list = new ArrayList();
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(jsonArray.getString(i));
        }
        return list;
    }


    /**
     * Parses the {@code "data"} object from the filter config and populates the four
     * filter-option lists ({@link #colorList}, {@link #shapeList}, {@link #styleList},
     * {@link #lifeList}).
     *
     * If the required JSON fields are missing the method catches the resulting
     * {@link JSONException} and prints the stack trace rather than throwing.
     */
    public final void loadFilterOptions() {
        // A failed load leaves jsonString null, so the four lists keep what they held, which on a
        // first run are the empty lists that onCreate creates.
        String jsonString = null;

        try {
            // Any exception from the loader is swallowed here and handled the same as having no
            // config.
            jsonString = ThemeConfigService.loadFilterConfig();
        } catch (Exception e) {
        }
        if (jsonString != null) {
            try {
                // All four arrays are fetched before any list is assigned, so a missing key throws
                // before the assignments and the old lists stay unchanged.
                org.json.JSONObject dataObj = new org.json.JSONObject(jsonString).getJSONObject("data");
                JSONArray styleArray = dataObj.getJSONArray("Style");
                JSONArray shapeArray = dataObj.getJSONArray("Shape");
                JSONArray colorArray = dataObj.getJSONArray("Color");
                JSONArray lifeArray = dataObj.getJSONArray("Life");
                styleList = parseStringArray(styleArray);
                shapeList = parseStringArray(shapeArray);
                colorList = parseStringArray(colorArray);
                lifeList = parseStringArray(lifeArray);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Parses the theme config JSON ({@code "layer_themes"} and {@code "themes"}) and
     * populates {@link #themes} and {@link #allThemes}.
     *
     * - A theme is added only if its directory under {@link AppUtils#themeDir} does not
     *   already exist.
     * - When running as com.winner.launcher, a preview URL containing {@code ZZZ_winner_}
     *   replaces the already listed preview that matches it once the prefix and the query
     *   are stripped; other packages ignore such previews.
     */
    public final void loadThemeList() {
        // Clears before parsing so that a reload does not duplicate entries; if the load or the
        // parse fails afterwards, themes stays empty while allThemes keeps its earlier contents.
        if (this.themes.size() != 0) {
            this.themes.clear();
        }
        String jsonString = null;
        try {
            jsonString = ThemeConfigService.loadThemeConfig();
        } catch (Exception e) {
        }
        if (jsonString != null) {
            // parse theme list
            ArrayList onlineThemes = new ArrayList();
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(jsonString);
                JSONArray jsonArray;
                // layer_themes is optional, read with optJSONArray, while themes further down is
                // read with getJSONArray, so a missing themes key throws and discards the layer
                // themes as well.
                JSONArray layerThemes = jsonObject.optJSONArray("layer_themes");
                if (layerThemes != null && layerThemes.length() > 0) {
                    for (int i = 0; i < layerThemes.length(); i++) {
                        String url;
                        org.json.JSONObject obj;
                        obj = layerThemes.getJSONObject(i);
                        ThemeInfo info;
                        info = new ThemeInfo();
                        ArrayList tagsList = info.tags;
                        ArrayList tagCategories = info.categories;
                        ArrayList longPreviewList = info.longPreviewUrls;
                        ArrayList previewList = info.previewUrls;
                        info.name = obj.optString("theme_name");
                        // themes directory
                        info.filePath = AppUtils.themeDir;
                        info.id = obj.optInt("theme_id");
                        info.likeCount = obj.optInt("theme_like");
                        info.zipSize = obj.optDouble("zip_size");
                        // Any prime_tag other than 1, including a missing one, makes a theme
                        // non-prime; when the app runs under the package name checked next, every
                        // theme is marked prime.
                        info.isPrime = (obj.optInt("prime_tag") == 1) ? true : false;
                        if ("launcher.mi.launcher.v2".equals(getPackageName())) {
                            info.isPrime = true;
                        }
                        previewList.clear();
                        jsonArray = obj.optJSONArray("theme_preview");
                        String SLASH_NORMALIZE_PATTERN = "-![.:/,%?&=]"; // Encode everything except certain symbols

                        if (jsonArray != null) {
                            for (int j = 0; j < jsonArray.length(); j++) {
                                String previewUrl = jsonArray.getString(j);
                                // Uri.encode escapes every character that is neither unreserved
                                // nor in the allowed set; keeping % and ?&= lets an already
                                // escaped URL keep its escapes and query separators. Example: a
                                // space becomes %20 while a slash stays as it is.
                                String encoded = Uri.encode(previewUrl, "-![.:/,%?&=]");
                                // A marked URL is never appended; it can only replace a plain URL
                                // already listed, so it has to come after its plain twin in the
                                // array. Example: a/<marker>b.jpg?v=2 loses the marker, then its
                                // query, and replaces a listed a/b.jpg with the full marked form.
                                if (encoded.contains("ZZZ_winner_")) {
                                    if ("com.winner.launcher".equals(getPackageName())) {
                                        url = encoded.replace("ZZZ_winner_", "");
                                        // Everything from the first ? onward is cut, so only the
                                        // base URL is compared; when no listed URL matches, the
                                        // marked entry is dropped.
                                        String nonquery = Pattern.compile("\\?.*").matcher(url).replaceAll("");
                                        for (int k = 0; k < previewList.size(); k++) {
                                            if ((TextUtils.equals((CharSequence) previewList.get(k), nonquery))) {
                                                previewList.set(k, encoded);
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    previewList.add(encoded);
                                }
                            }
                        }
                        // Long previews follow the same encode-and-replace rules as the normal
                        // previews, applied against their own list.
                        jsonArray = obj.optJSONArray("theme_preview_9-20");
                        if (jsonArray != null) {
                                for (int k = 0; k < jsonArray.length(); k++) {
                                    String previewUrl = jsonArray.getString(k);
                                    String encoded = Uri.encode(previewUrl, "-![.:/,%?&=]");
                                    if (encoded.contains("ZZZ_winner_")) {
                                        if ("com.winner.launcher".equals(getPackageName())) {
                                            url = encoded.replace("ZZZ_winner_", "");
                                            String nonquery = Pattern.compile("\\?.*").matcher(url).replaceAll("");
                                            for (int l = 0; l < longPreviewList.size(); l++) {
                                                if ((TextUtils.equals((CharSequence) longPreviewList.get(l), nonquery))) {
                                                    longPreviewList.set(l, encoded);
                                                    break;
                                                }
                                            }
                                        }
                                    } else {
                                        longPreviewList.add(encoded);
                                    }
                                }
                            }

                        if (previewList != null && !previewList.isEmpty()) {
                            // Takes the first preview as the cover image. An empty preview list
                            // leaves the cover unset.
                            info.previewUrl = (String) previewList.get(0);
                        }
                        tagCategories.clear();
                        // category_name and tag_category are read with getJSONArray, so a theme
                        // missing either of them throws and aborts the whole parse, unlike the
                        // optional preview arrays.
                        jsonArray = obj.getJSONArray("category_name");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            tagCategories.add(jsonArray.getString(j));
                        }
                        if (tagCategories != null && !tagCategories.isEmpty()) {
                            // The first category becomes the theme's main category; an empty array
                            // leaves it unset.
                            info.category = (String) tagCategories.get(0);
                        }
                        tagsList.clear();
                        jsonArray = obj.getJSONArray("tag_category");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            tagsList.add(jsonArray.getString(j));
                        }
                        url = obj.optString("zip_url");
                        // zip_url is optional and gets the same encoding as the preview URLs.
                        info.zipUrl = Uri.encode(url, SLASH_NORMALIZE_PATTERN);
                        info.isOnline = true;
                        info.packageName = "com.welrovan.theme." + info.name;
                        // 19 is the length of "com.welrovan.theme.", so temp is the theme name
                        // again. A theme is listed only if its directory is not installed yet.
                        String temp = info.packageName.substring(19);
                        if (!new File(info.filePath + temp).exists()) {
                            // Positions are taken only by themes that get listed, so they stay
                            // consecutive across both arrays. Example: two listed layer themes
                            // take 0 and 1, and the first listed plain theme takes 2.
                            info.position = nextThemeIndex++;
                            onlineThemes.add(info);
                        }
                    }
                }
                // Plain themes come after the layer themes and are built with the same field
                // rules, including the same installed-directory check.
                jsonArray = jsonObject.getJSONArray("themes");
                String plainUrl;
                for (int i = 0; i < jsonArray.length(); i++) {
                    String url;
                    org.json.JSONObject obj2;
                    org.json.JSONArray fieldArray;
                    obj2 = jsonArray.getJSONObject(i);
                    ThemeInfo info = new ThemeInfo();
                    ArrayList tagsList = info.tags;
                    ArrayList tagCategories = info.categories;
                    ArrayList longPreviewList = info.longPreviewUrls;
                    ArrayList previewList = info.previewUrls;
                    info.name = obj2.optString("theme_name");
                    info.filePath = AppUtils.themeDir;
                    info.id = obj2.optInt("theme_id");
                    info.likeCount = obj2.optInt("theme_like");
                    info.zipSize = obj2.optDouble("zip_size");
                    info.isPrime = (obj2.optInt("prime_tag") == 1) ? true : false;
                    if ("launcher.mi.launcher.v2".equals(getPackageName())) {
                        info.isPrime = true;
                    }
                    previewList.clear();
                    fieldArray = obj2.optJSONArray("theme_preview");
                    String SLASH_NORMALIZE_PATTERN = "-![.:/,%?&=]"; // Encode everything except certain symbols

                    if (fieldArray != null) {
                        for (int n = 0; n < fieldArray.length(); n++) {
                            String previewUrl = fieldArray.getString(n);
                            String encoded = Uri.encode(previewUrl, "-![.:/,%?&=]");
                            if (encoded.contains("ZZZ_winner_")) {
                                if ("com.winner.launcher".equals(getPackageName())) {
                                    url = encoded.replace("ZZZ_winner_", "");
                                    // plainUrl holds the base URL only for this comparison;
                                    // further down it is reused for the raw zip URL.
                                    plainUrl = Pattern.compile("\\?.*").matcher(url).replaceAll("");
                                    for (int k = 0; k < previewList.size(); k++) {
                                        if ((TextUtils.equals((CharSequence) previewList.get(k), plainUrl))) {
                                            previewList.set(k, encoded);
                                            break;
                                        }
                                    }
                                }
                            } else {
                                previewList.add(encoded);
                            }
                        }
                    }
                    fieldArray = obj2.optJSONArray("theme_preview_9-20");
                    if (fieldArray != null) {
                            for (int k = 0; k < fieldArray.length(); k++) {
                                String previewUrl = fieldArray.getString(k);
                                String encoded = Uri.encode(previewUrl, "-![.:/,%?&=]");
                                if (encoded.contains("ZZZ_winner_")) {
                                    if ("com.winner.launcher".equals(getPackageName())) {
                                        url = encoded.replace("ZZZ_winner_", "");
                                        plainUrl = Pattern.compile("\\?.*").matcher(url).replaceAll("");
                                        for (int l = 0; l < longPreviewList.size(); l++) {
                                            if ((TextUtils.equals((CharSequence) longPreviewList.get(l), plainUrl))) {
                                                longPreviewList.set(l, encoded);
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    longPreviewList.add(encoded);
                                }
                            }
                        }
                    if (previewList != null && !previewList.isEmpty()) {
                        info.previewUrl = (String) previewList.get(0);
                }

                    tagCategories.clear();
                    fieldArray = obj2.getJSONArray("category_name");
                    for (int j = 0; j < fieldArray.length(); j++) {
                        tagCategories.add(fieldArray.getString(j));
                    }
                    if (tagCategories != null && !tagCategories.isEmpty()) {
                        info.category = (String) tagCategories.get(0);
                    }
                    tagsList.clear();
                    fieldArray = obj2.getJSONArray("tag_category");
                    for (int j = 0; j < fieldArray.length(); j++) {
                        tagsList.add(fieldArray.getString(j));
                    }
                    plainUrl = obj2.optString("zip_url");
                    info.zipUrl = Uri.encode(plainUrl, SLASH_NORMALIZE_PATTERN);
                    info.isOnline = true;
                    info.packageName = "com.welrovan.theme." + info.name;
                    String temp = info.packageName.substring(19);
                    if (!new File(info.filePath + temp).exists()) {
                        info.position = nextThemeIndex++;
                        onlineThemes.add(info);
                    }
                }

                for (Object theme : onlineThemes) {
                    ThemeInfo s = (ThemeInfo) theme;
                    this.themes.add(s);
                }
                // allThemes is replaced only on a successful parse and then mirrors themes, giving
                // onClick its baseline.
                this.allThemes.clear();
                this.allThemes.addAll(this.themes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_theme_tab_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A missing saved version is read as 0, and that value is passed to the service so it can
        // decide whether to refresh.
        int versionCode = PreferenceManager.getDefaultSharedPreferences(this).getInt("extra_theme_version", 0);
        Intent intent = new Intent(this, ThemeConfigService.class);
        intent.setAction("com.welrovan.theme.ACTION_GET_THEME_CONFIG");
        intent.putExtra("extra_theme_version", versionCode);
        // startService returns at once, so the parsing below does not wait for the service and
        // uses whatever the loaders return now.
        startService(intent);
        // check if network is available
        if (!NetworkUtils.isNetworkAvailable(this.getApplicationContext())) {
            AppUtils.makeToast(this.getApplicationContext(), R.string.network_error,
                    1).show();
            this.finish();
        }

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        double screenDiagonal = Math.sqrt((screenHeight * screenHeight)
                + (screenWidth * screenWidth));

        Window window = getWindow();
        if (window != null) {
            // Removes the window's background drawable, so only the layout's own views draw behind
            // the content.
            window.setBackgroundDrawable(null);
        }

        // Every list must exist before the two loaders run: loadThemeList calls themes.size() at
        // once, and a failed filter load leaves these empty lists in place.
        selectedLabels = new ArrayList();
        this.colorList = new ArrayList();
        this.shapeList = new ArrayList();
        this.styleList = new ArrayList();
        this.lifeList = new ArrayList();
        // The null checks let an instance that already has lists keep them, emptied, instead of
        // getting new ones.
        if (null == this.themes) {
            this.themes = new ArrayList();
        } else {
            this.themes.clear();
        }

        if (null == this.allThemes) {
            this.allThemes = new ArrayList();
        } else {
            this.allThemes.clear();
        }

        loadFilterOptions();
        loadThemeList();
        rootLayout = (LinearLayout) this
                .findViewById(R.id.ll_new_theme_activity);

        // find filter list (currently chosen filters)
        this.labelList = (RecyclerView) this.findViewById(R.id.rv_theme_label);
        this.labelLayout = (LinearLayout) this.findViewById(R.id.ll_label);
        this.filterIcon = (ImageView) this.findViewById(R.id.iv_theme_label_filter);
        this.gridView = (GridView) this.findViewById(R.id.grid_view);
        this.noResultLayout = (LinearLayout) this.findViewById(R.id.ll_theme_filter_no_result);
        // Built after loadThemeList, so the grid starts out with the themes parsed above.
        this.gridAdapter = new ThemeGridAdapter(this, this.themes);
        this.gridView.setNumColumns(this.getResources().getInteger(R.integer.theme_grid_columns_latest));
        this.gridView.setAdapter(this.gridAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.labelList.setLayoutManager(layoutManager);
        this.labelList.setNestedScrollingEnabled(false);
        // selectedLabels is the list this adapter shows; onClick edits it in place and then
        // notifies the adapter.
        this.labelAdapter = new LabelAdapter(this, selectedLabels, this);
        this.labelList.setAdapter(this.labelAdapter);
        this.filterIcon.setOnClickListener(new FilterClickListener(this, 8));

        // Filter work runs on this dedicated looper; messages such as what 6 from onClick are
        // handled by filterHandler on that thread rather than on the main thread.
        filterThread = new HandlerThread("themeFilterThread");
        filterThread.start();
        filterHandler = new ThemeTabHandler(this, filterThread.getLooper());

        downloadReceiver = new ThemeActionReceiver(this, 1);
        // Two actions are received, the download-label one and the uninstalled-theme one;
        // registering as not exported keeps other apps' broadcasts from being delivered.
        IntentFilter intentFilter = new IntentFilter(".action_theme_download_label");
        intentFilter.addAction("com.welrovan.themeaction_uninstalled_theme");

        ContextCompat.registerReceiver(this, this.downloadReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public final void onDestroy() {
        // Empties the shared theme list before the thread and the receiver are torn down.
        if (themes != null) {
            themes.clear();
        }
        // quit discards filter messages still pending; both this call and the unregister assume
        // onCreate completed its setup.
        filterThread.quit();
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    /**
     * Clears and repopulates a filter label row with the supplied list of filter names.
     * Each label is a {@link TextView} styled as a rounded chip ({@code R.drawable.new_theme_filter_selector}).
     * A 0→1 scale animation (600 ms + 80 ms * index stagger) is applied to each label.
     *
     * @param filterList  the list of filter option names to display (may be empty)
     * @param filterLayout the {@link FlowLayout} container to populate
     * @param filterName  the index of the label to pre-select, as a string, or null
     */
    public final void populateFilterLabels(List filterList, FlowLayout filterLayout, String filterName) {
        // getDimension returns pixels as a float, which the casts truncate to int.
        int paddingLeft = (int) this.getResources().getDimension(R.dimen.new_theme_label_padding_left);
        int paddingTop = (int) this.getResources().getDimension(R.dimen.new_theme_label_padding_top);
        int margins = (int) this.getResources().getDimension(R.dimen.new_theme_label_margins);
        // A single LayoutParams object is shared by every chip, with no left or top margin and the
        // same value for the right and bottom margins.
        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, margins, margins);

        // The null check covers only this clear; addView and the preselection below still use
        // filterLayout, so callers must pass a layout whenever the list is non-empty or filterName
        // is set.
        if (filterLayout != null) {
            filterLayout.removeAllViews();
        }

        for (int i = 0; i < filterList.size(); i++) {
            TextView textView = new TextView(this);
            textView.setTextSize(14);
            textView.setText((CharSequence) filterList.get(i));
            textView.setMaxEms(10);
            textView.setSingleLine();
            textView.setTextColor(Color.rgb(66, 66, 66));
            textView.setPadding(paddingLeft, paddingTop, paddingLeft,
                    paddingTop);
            textView.setLayoutParams(layoutParams);
            textView.setBackgroundResource(R.drawable.new_theme_filter_selector);
            // oa1 and oa2 are overwritten for each chip, so after the loop they hold only the last
            // chip's animators.
            oa1 = ObjectAnimator.ofFloat(textView, "scaleX", 0.0F, 1.0F, 1.0F);
            oa2 = ObjectAnimator
                    .ofFloat(textView, "scaleY", 0.0F, 1.0F, 1.0F);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(oa1).with(oa2);
            // Later chips take longer to appear: chip 0 takes 600 ms, and chip 3 takes 600 + 3 *
            // 80 = 840 ms.
            long duration = 600 + i * 80;
            animatorSet.setDuration(duration);
            animatorSet.start();
            // Each listener gets the layout and the chip's index i, the same index that filterName
            // refers to.
            View.OnClickListener onClickListener = new FlowTagClickListener(
                    filterLayout, i);
            textView.setOnClickListener(onClickListener);
            filterLayout.addView(textView);
        }

        // filterName must parse as an int and name an existing chip; other text makes
        // Integer.valueOf throw NumberFormatException, and an index past the last chip makes
        // getChildAt return null. Example: "2" selects the third chip.
        if (null != filterName) {
            TextView textView = (TextView) filterLayout
                    .getChildAt(Integer.valueOf(filterName));
            textView.setSelected(true);
            textView.setTextColor(filterLayout.getResources().getColor(
                    R.color.new_theme_primary_color));
        }

    }

    /**
     * Handles the delete-button click on a filter label chip.
     *
     * Removes the label at the position stored in the view's tag from {@link #selectedLabels},
     * restores {@link #themes} from {@link #allThemes}, then either refreshes the grid
     * (when no labels remain) or sends message 6 to {@link #filterHandler}.
     */
    @Override
    public void onClick(View view) {
        // Only the chip delete button is handled, and its tag must hold an Integer position.
        if (view.getId() == R.id.iv_new_theme_delete) {
            int index = (Integer) view.getTag();
            // index is an unboxed int, so this removes by position rather than by matching value.
            this.selectedLabels.remove(index);
            if (null != this.labelAdapter) {
                this.labelAdapter.notifyDataSetChanged();
            }

            // themes is reset to the full list first, so the grid shows every theme again when no
            // labels remain, and any later filtering starts from the full list.
            this.themes.clear();
            this.themes.addAll(this.allThemes);
            if (this.selectedLabels.size() == 0) {
                this.gridView.setVisibility(View.VISIBLE);
                this.noResultLayout.setVisibility(View.GONE);
                this.labelLayout.setVisibility(View.GONE);
                if (null != this.gridAdapter) {
                    this.gridAdapter.notifyDataSetChanged();
                }
            } else {
                // With labels left, message 6 goes to filterHandler on the filter thread; the grid
                // adapter is not notified here.
                Message message = Message.obtain();
                message.what = 6;
                this.filterHandler.sendMessage(message);
            }
        }
    }
}
