/*
 * Looks up and holds the child views of one inflated search layout, so callers reach them through
 * fields instead of repeated findViewById calls. All lookups happen once in the constructor, and
 * the fields are final, so a SearchViews stays tied to the view it was built from and must be
 * rebuilt for a new inflation.
 */
package app.search.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.search.view.ObservableNestedScrollView;
import com.welrovan.oreo.R;

public final class SearchViews {
    public final LinearLayout cardContainer;
    public final View darkView;
    public final EditText input;
    public final ImageView deleteButton;
    public final View engineView;
    public final ImageView settingButton;
    public final ImageView searchButton;
    public final View resultView;
    public final ObservableNestedScrollView home;
    public final View root;
    public final View helperView;

    public SearchViews(View view) {
        this.root = view;
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.search_container);
        // Each id must exist in the inflated layout. A missing id leaves its field null, and a
        // view of the wrong type throws ClassCastException here.
        this.home = (ObservableNestedScrollView) view.findViewById(R.id.home);
        this.cardContainer = (LinearLayout) view.findViewById(R.id.card_container);
        LinearLayout searchLayout = (LinearLayout) view.findViewById(R.id.search_layout);
        ImageView styleView = (ImageView) view.findViewById(R.id.top_search_style);
        this.engineView = view.findViewById(R.id.search_engine);
        this.resultView = view.findViewById(R.id.search_result);
        this.input = (EditText) view.findViewById(R.id.top_content);
        this.searchButton = (ImageView) view.findViewById(R.id.top_search);
        this.deleteButton = (ImageView) view.findViewById(R.id.top_search_delete);
        this.settingButton = (ImageView) view.findViewById(R.id.top_search_setting);
        this.helperView = view.findViewById(R.id.helper_view);
        this.darkView = view.findViewById(R.id.search_dark);
    }
}
