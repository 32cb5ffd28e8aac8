/*
 * Reads the three saved values from IconDatabase, using defaults of shape 1, the default bar
 * colour and logo 0. It then builds radio rows for shapes and logos from string arrays, plus one
 * rounded swatch per colour from an int array. Every change goes through save, which stores the
 * value, redraws the preview and sends a broadcast limited to this app's package.
 */
package com.torrovex.launcher.setting;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import com.welrovan.oreo.R;

import storage.IconDatabase;

/**
 * Picks the search bar's shape (0 to 5), colour and logo. Each choice is saved at once in the
 * launcher's preference store (ui_desktop_search_bar_background, _color, _logo) and told to the
 * search bars on the home screen with the "search_style_action" broadcast.
 */
public class SearchStyleActivity extends BaseCompatToolbarActivity {
    static final String KEY_SHAPE = "ui_desktop_search_bar_background";
    static final String KEY_COLOR = "ui_desktop_search_bar_color";
    static final String KEY_LOGO = "ui_desktop_search_bar_logo";
    public static final String ACTION_SEARCH_STYLE = "search_style_action";

    private View mPreview;
    private ImageView mPreviewLogo;
    private int mShape;
    private int mColor;
    private int mLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_style);
        // The argument order of this class's getInt is key, then default, unlike the store's own
        // getInt.
        mShape = getInt(KEY_SHAPE, 1);
        mColor = getInt(KEY_COLOR, ContextCompat.getColor(this, R.color.search_bar_default_color));
        mLogo = getInt(KEY_LOGO, 0);
        mPreview = findViewById(R.id.search_style_preview);
        mPreviewLogo = findViewById(R.id.search_style_preview_logo);

        RadioGroup shapes = findViewById(R.id.search_style_shapes);
        String[] shapeNames = getResources().getStringArray(R.array.search_bar_shape_names);
        for (int i = 0; i < shapeNames.length; i++) {
            // The saved choice is checked while the rows are built; the listener is attached only
            // after the loop, so this first check doesn't save or broadcast. A saved shape outside
            // the array leaves no row checked.
            addChoice(shapes, i, shapeNames[i], i == mShape);
        }
        shapes.setOnCheckedChangeListener((group, checkedId) -> {
            // Button ids are CHOICE_ID_BASE plus the index, so subtracting the base gives back the
            // index; for example, the third row gives 2.
            mShape = checkedId - CHOICE_ID_BASE;
            save(KEY_SHAPE, mShape);
        });

        LinearLayout colors = findViewById(R.id.search_style_colors);
        int[] colorValues = getResources().getIntArray(R.array.search_bar_colors);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        for (int color : colorValues) {
            View swatch = new View(this);
            // Swatches always use the rounded shape 1 whatever shape is chosen; each is 40dp
            // square with a quarter of that as end margin.
            swatch.setBackground(new SearchDrawable(this, 1, color, 0));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMarginEnd(size / 4);
            swatch.setOnClickListener(v -> {
                mColor = color;
                save(KEY_COLOR, mColor);
            });
            colors.addView(swatch, lp);
        }

        RadioGroup logos = findViewById(R.id.search_style_logos);
        String[] logoNames = getResources().getStringArray(R.array.search_bar_logo_names);
        for (int i = 0; i < logoNames.length; i++) {
            addChoice(logos, i, logoNames[i], i == mLogo);
        }
        // As with shapes, this listener is attached after the saved logo is checked, so opening
        // the screen saves nothing.
        logos.setOnCheckedChangeListener((group, checkedId) -> {
            mLogo = checkedId - CHOICE_ID_BASE;
            save(KEY_LOGO, mLogo);
        });
        updatePreview();
    }

    /**
     * Offsets every radio button id; the shape group and logo group reuse the same ids, so each
     * group only reads its own.
     */
    private static final int CHOICE_ID_BASE = 0x5eb0;

    private void addChoice(RadioGroup group, int value, String label, boolean checked) {
        RadioButton button = new RadioButton(this);
        button.setId(CHOICE_ID_BASE + value);
        button.setText(label);
        group.addView(button, new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        button.setChecked(checked);
    }

    private int getInt(String key, int defValue) {
        // The store takes the default first, then the preference file name, then the key.
        return IconDatabase.getInstance(this).getInt(defValue, IconDatabase.getPrefName(this), key);
    }

    /** Saves the choice, shows it and tells the search bars on the home screen. */
    private void save(String key, int value) {
        IconDatabase.getInstance(this).putInt(value, IconDatabase.getPrefName(this), key);
        updatePreview();
        Intent intent = new Intent(ACTION_SEARCH_STYLE);
        // Setting the package keeps the broadcast inside this app.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    private void updatePreview() {
        mPreview.setBackground(new SearchDrawable(this, mShape, mColor, mLogo));
        TypedArray logos = getResources().obtainTypedArray(R.array.pref_search_logo);
        // An index outside the logo array leaves the last logo image in place.
        if (mLogo >= 0 && mLogo < logos.length()) {
            mPreviewLogo.setImageResource(logos.getResourceId(mLogo, 0));
        }
        // The typed array is recycled after use; it isn't used again after this.
        logos.recycle();
    }
}
