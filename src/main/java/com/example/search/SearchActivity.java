/*
 * Builds the search screen in onCreate. The card manager comes first, the app list and the
 * hot-word and top-site lists follow, and the engine picker is set up last. Every edit of the
 * query posts a step runnable, and updateSearchState switches between two views. With an empty
 * query it shows the home page and the top sites. Otherwise it filters allApps and topSiteList by
 * a lower-cased substring and shows the matches. performSearch turns the trimmed query into a URL,
 * either the query itself as a web address or the chosen engine's search URL plus the encoded
 * query.
 */
package com.example.search;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrovex.launcher.LauncherApplication;
import com.umeng.analytics.MobclickAgent;
import com.welrovan.oreo.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

import adapter.HotWordAdapter;
import app.action.ActionRunnable;
import app.action.WorkRunnable;
import app.click.ClickActionListener;
import app.icon.ChangeIconHelper;
import app.launcher.helpers.TaskExecutor;
import app.search.ui.CheckedChangeHandler;
import app.search.ui.EnterKeyListener;
import app.search.ui.SearchScrollListener;
import app.search.ui.SearchStepRunnable;
import app.search.ui.SearchUiRunnable;
import app.search.ui.SearchViews;
import app.search.ui.VisibilityFadeListener;
import common.AppUtils;
import image.decode.AnchorPair;
import model.AppInfo2;
import search.AppListHolder;
import search.SearchActivity2;
import searchmodel.SearchItem;
import suggest.SuggestionAdapter;

/**
 * The search screen (Launcher.startSearch, the search bar, the QSB and the search gesture open
 * it): apps matching the query, web search with the chosen engine, hot words and top sites.
 */
public class SearchActivity extends AppCompatActivity {
    /** A query that is a web address opens as one; anything else goes to the search engine. */
    public static final Pattern QUERY_PATTERN = Patterns.WEB_URL;
    /**
     * These three arrays are index-aligned and passed as they are to CardManager, which pairs
     * ids[i] with titles[i] and views[i].
     */
    public static final String[] CARD_IDS = {"recent_apps", "hot_words", "top_sites"};
    public static final int[] CARD_TITLES = {R.string.search_card_recent_apps, R.string.search_card_hot_words, R.string.search_card_top_sites};
    public static final int[] CARD_VIEWS = {R.id.card_recent_apps, R.id.card_hot_words, R.id.card_top_sites};

    /** The hot-word card's content, hidden while there are no hot words. */
    public static final class HotWordPanel {
        public final View contentView;
        public final HotWordAdapter adapter;

        HotWordPanel(View contentView, HotWordAdapter adapter) {
            this.contentView = contentView;
            this.adapter = adapter;
        }
    }

    /** The top-sites card's content, hidden while there are no top sites. */
    public static final class TopSitesSection {
        public final View rootView;

        TopSitesSection(View rootView) {
            this.rootView = rootView;
        }
    }

    /** The websites shown under the results while typing. */
    public static final class SuggestionBinding {
        public final View root;

        SuggestionBinding(View root) {
            this.root = root;
        }
    }

    public Context context;
    public SearchViews searchViews;
    public EditText queryEdit;
    public ImageView engineLogo;
    public SharedPreferences enginePrefs;
    /**
     * This alpha animation fades the engine view in from 0 to 1 over 200 ms; it is built in
     * setUpEngine.
     */
    public ValueAnimator showAnimator;
    public CardManager cardManager;
    public SearchActivity2 recentApps;
    public AppListHolder appList;
    public HotWordPanel hotWordPanel;
    public TopSitesSection topSitesSection;
    public SuggestionBinding suggestionBinding;
    public SuggestionAdapter suggestionAdapter;
    /**
     * hotWords and topSiteList hold the loaded data. searchItems and suggestions point at
     * whichever list is currently shown: topSiteList itself on the home page, or a fresh filtered
     * list while typing.
     */
    public ArrayList hotWords = new ArrayList();
    public ArrayList topSiteList = new ArrayList();
    public ArrayList searchItems = new ArrayList();
    public ArrayList suggestions = new ArrayList();
    public ArrayList allApps = new ArrayList();
    /**
     * Records the size of hotWords at the time showHotWords last ran.
     */
    public int hotwordCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.search);
        searchViews = new SearchViews(findViewById(R.id.search_container));
        queryEdit = searchViews.input;
        engineLogo = (ImageView) findViewById(R.id.top_search_style);
        enginePrefs = getSharedPreferences("engine_style", 0);

        // The card manager must exist before the hot-word and suggestion adapters, which both take
        // it. apply puts the card views into their saved order and visibility straight away.
        cardManager = new CardManager(this, searchViews.cardContainer, CARD_IDS, CARD_TITLES, CARD_VIEWS);
        cardManager.apply(CARD_IDS);
        recentApps = new SearchActivity2(this, findViewById(R.id.recent_apps));
        appList = new AppListHolder(this, searchViews.resultView);
        ((RecyclerView) findViewById(R.id.search_app_list)).addOnScrollListener(new SearchScrollListener(this));

        RecyclerView hotWordList = (RecyclerView) findViewById(R.id.hot_word_list);
        // The hot words are laid out two per row.
        hotWordList.setLayoutManager(new GridLayoutManager(this, 2));
        HotWordAdapter hotWordAdapter = new HotWordAdapter(cardManager);
        hotWordList.setAdapter(hotWordAdapter);
        hotWordPanel = new HotWordPanel(findViewById(R.id.hot_word), hotWordAdapter);

        // One adapter serves the top sites on the home page and the matching sites while typing;
        // the two lists are never shown together.
        suggestionAdapter = new SuggestionAdapter(cardManager);
        topSitesSection = new TopSitesSection(findViewById(R.id.top_sites));
        RecyclerView topSiteList = (RecyclerView) findViewById(R.id.top_site_list);
        topSiteList.setLayoutManager(new LinearLayoutManager(this));
        topSiteList.setAdapter(suggestionAdapter);
        suggestionBinding = new SuggestionBinding(findViewById(R.id.search_suggestion));
        RecyclerView suggestionList = (RecyclerView) findViewById(R.id.search_suggestion_list);
        suggestionList.setLayoutManager(new LinearLayoutManager(this));
        suggestionList.setAdapter(suggestionAdapter);

        setUpEngine();
        queryEdit.setOnKeyListener(new EnterKeyListener(this));
        queryEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // The step runnable is posted after every change, including setText("") from the
            // delete button.
            @Override
            public void afterTextChanged(Editable s) {
                runOnUiThread(new SearchStepRunnable(SearchActivity.this, 0));
            }
        });
        searchViews.searchButton.setOnClickListener(v -> performSearch());
        searchViews.deleteButton.setOnClickListener(v -> queryEdit.setText(""));
        searchViews.settingButton.setOnClickListener(v -> cardManager.showEditor(CARD_IDS));
        searchViews.darkView.setOnClickListener(v -> runOnUiThread(new SearchStepRunnable(this, 2)));

        // Only the data loads come before updateSearchState, which then draws the empty-query home
        // page with the top sites.
        loadApps();
        loadHotWords();
        loadTopSites();
        updateSearchState();
        // Records a screen-open event with the analytics library.
        MobclickAgent.onEvent(context, "search_open");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics session is resumed and paused together with the activity.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /** The engine picker: its radio buttons save the engine and swap the logo. */
    private void setUpEngine() {
        RadioGroup group = (RadioGroup) findViewById(R.id.engine_group);
        int[] buttons = {R.id.rb_1, R.id.rb_2, R.id.rb_3, R.id.rb_4, R.id.rb_5, R.id.rb_6};
        // With no saved value, "google" is used, which also matches the first radio button.
        String engine = enginePrefs.getString("engine_style", "google");
        String[] engines = {"google", "bing", "yahoo", "yadex", "duckduckgo", "baidu"};
        int[] logos = {R.drawable.search_big_google, R.drawable.search_big_bing, R.drawable.search_big_yahoo,
                R.drawable.search_big_yandex, R.drawable.search_big_duckduckgo, R.drawable.search_big_baidu};
        // A saved value that matches none of the engines leaves no button checked and the logo as
        // the layout sets it.
        for (int i = 0; i < engines.length; i++) {
            if (engines[i].equals(engine)) {
                group.check(buttons[i]);
                engineLogo.setImageResource(logos[i]);
            }
        }
        group.setOnCheckedChangeListener(new CheckedChangeHandler(this, 0));
        findViewById(R.id.search_engine_toolbar).setOnClickListener(new ClickActionListener(this, 4));
        // Only the fade-in is kept as a field. The fade-out below is created on each tap and hides
        // the view through its listener when it ends.
        showAnimator = ObjectAnimator.ofFloat(searchViews.engineView, View.ALPHA, 0f, 1f);
        showAnimator.setDuration(200);
        engineLogo.setOnClickListener(v -> {
            if (searchViews.engineView.getVisibility() == View.VISIBLE) {
                ObjectAnimator hide = ObjectAnimator.ofFloat(searchViews.engineView, View.ALPHA, 1f, 0f);
                hide.addListener(new VisibilityFadeListener(searchViews.engineView, false));
                hide.setDuration(200);
                hide.start();
                // After the engine view is hidden, the result view comes back only if some text is
                // typed. For example, with an empty query it stays gone and the home page remains.
                searchViews.resultView.setVisibility(queryEdit.length() > 0 ? View.VISIBLE : View.GONE);
            } else {
                runOnUiThread(new SearchUiRunnable(this, 0));
            }
        });
    }

    /** The launcher's apps, as the model holds them. */
    private void loadApps() {
        allApps.clear();
        if (getApplicationContext() instanceof LauncherApplication) {
            allApps.addAll(((LauncherApplication) getApplicationContext()).getAllApps());
        }
        recentApps.load(allApps);
    }

    /**
     * Shows the saved hot words (HotWord.txt). No hot-word address is known, so nothing is
     * fetched: the callback runs with no new text.
     */
    private void loadHotWords() {
        AnchorPair hotWordCallback = new AnchorPair(1, getApplicationContext(), this);
        runOnUiThread(new ActionRunnable(hotWordCallback, 6));
    }

    /** Shows the saved top sites (TopSites.txt); as with hot words, nothing is fetched. */
    private void loadTopSites() {
        ChangeIconHelper topSitesCallback = new ChangeIconHelper(this, 0);
        runOnUiThread(new WorkRunnable(topSitesCallback, 1));
    }

    /** Shows the hot words in hotWords and records how many there are. */
    public void showHotWords() {
        // The adapter receives the hotWords list itself rather than a copy, so later changes to
        // hotWords reach the adapter on its next notify.
        hotWordPanel.adapter.words = hotWords;
        hotWordPanel.adapter.notifyDataSetChanged();
        hotwordCount = hotWords.size();
        TaskExecutor.execute(new SearchUiRunnable(this, 1));
    }

    /** The home page while the query is empty; the matching apps and sites while typing. */
    public void updateSearchState() {
        // The query is trimmed, so input made only of spaces counts as empty and shows the home
        // page.
        String query = queryEdit.getText().toString().trim();
        if (query.isEmpty()) {
            searchViews.home.setVisibility(View.VISIBLE);
            searchViews.resultView.setVisibility(View.GONE);
            searchViews.deleteButton.setVisibility(View.GONE);
            suggestionBinding.root.setVisibility(View.GONE);
            searchItems = topSiteList;
            // Resetting the shared adapter to the full list undoes any filter applied while
            // typing.
            suggestionAdapter.items = topSiteList;
            suggestionAdapter.notifyDataSetChanged();
            return;
        }
        searchViews.home.setVisibility(View.GONE);
        searchViews.engineView.setVisibility(View.GONE);
        searchViews.resultView.setVisibility(View.VISIBLE);
        searchViews.deleteButton.setVisibility(View.VISIBLE);
        // Both sides are lower-cased with the same default locale, so the match ignores case. For
        // example, " Cam " becomes "cam" and matches an app titled "Camera".
        String lower = query.toLowerCase(Locale.getDefault());
        ArrayList matches = new ArrayList();
        for (Object o : allApps) {
            AppInfo2 app = (AppInfo2) o;
            // Apps with a null title are never matched.
            if (app.title != null && app.title.toString().toLowerCase(Locale.getDefault()).contains(lower)) {
                matches.add(app);
            }
        }
        appList.adapter.apps = matches;
        appList.adapter.notifyDataSetChanged();
        // The whole app section is hidden when no app matches, not just its list.
        findViewById(R.id.search_app_section).setVisibility(matches.isEmpty() ? View.GONE : View.VISIBLE);
        ArrayList sites = new ArrayList();
        for (Object o : topSiteList) {
            SearchItem item = (SearchItem) o;
            // A site matches when either its title or its url contains the query; null fields
            // simply do not match.
            if ((item.title != null && item.title.toLowerCase(Locale.getDefault()).contains(lower))
                    || (item.url != null && item.url.toLowerCase(Locale.getDefault()).contains(lower))) {
                sites.add(item);
            }
        }
        // Both fields are given the same new filtered list, so searchItems now refers to the
        // matches rather than to topSiteList.
        suggestions = sites;
        searchItems = sites;
        // With no matching site the suggestion area is hidden at once; otherwise the showing is
        // handed to step runnable 1.
        if (sites.isEmpty()) {
            suggestionBinding.root.setVisibility(View.GONE);
        } else {
            runOnUiThread(new SearchStepRunnable(this, 1));
        }
    }

    /** Opens the query: as an address when it is one, else with the chosen engine. */
    public void performSearch() {
        String query = queryEdit.getText().toString().trim();
        if (TextUtils.isEmpty(query)) {
            return;
        }
        // The keyboard is hidden before the page is opened.
        hideSoftInput(this);
        String url;
        if (QUERY_PATTERN.matcher(query).matches()) {
            url = query.contains("://") ? query : "http://" + query;
        } else {
            // Text that is not an address goes to the saved engine. For example, "cats and dogs"
            // contains spaces, so it does not match the pattern and becomes the engine's prefix
            // followed by "cats+and+dogs".
            url = engineUrl(enginePrefs.getString("engine_style", "google")) + encode(query);
        }
        AppUtils.openUrl(this, url);
        MobclickAgent.onEvent(context, "search_go");
    }

    /** The search address of each engine the picker offers ("yadex" is Yandex, as saved). */
    public static String engineUrl(String engine) {
        // The keys are the values saved by the picker, so "yadex" must stay spelled as saved. Any
        // other value, including "google", falls through to the default URL.
        switch (engine) {
            case "bing":
                return "https://www.bing.com/search?q=";
            case "yahoo":
                return "https://search.yahoo.com/search?p=";
            case "yadex":
                return "https://yandex.com/search/?text=";
            case "duckduckgo":
                return "https://duckduckgo.com/?q=";
            case "baidu":
                return "https://www.baidu.com/s?wd=";
            default:
                return "https://www.google.com/search?q=";
        }
    }

    /**
     * URLEncoder turns spaces into "+" and escapes other reserved characters. If the encoding is
     * rejected, the raw query is returned unencoded.
     */
    private static String encode(String query) {
        try {
            return URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return query;
        }
    }

    /** Hides the keyboard when a view of the activity holds it. */
    public static void hideSoftInput(Activity activity) {
        // When no view holds focus, the keyboard is left as it is.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
