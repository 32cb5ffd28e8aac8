/*
 * Builds a grid of colour swatches. setup fixes the column count, swatch size, margins and
 * listener, and drawPalette then rebuilds the table from a colour array, putting a check overlay
 * on the selected colour. Rows fill left to right. A primary palette adds one icon swatch after
 * the colours, and a partly filled last row is padded with blank cells to numColumns. setup must
 * run before drawPalette, since the swatch size and margins stay zero until it does.
 */
package com.extra.preferencelib.preferences.colorpicker.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import app.click.ClickActionListener;
import app.colorpicker.ColorPickerDialog;
import app.colorpicker.ColorSelectionListener;
import app.colorpicker.ColorSwatchDrawable;

import com.welrovan.oreo.R;

/**
 * A table of round colour swatches, columns wide. Tapping a swatch tells the listener; the
 * selected colour carries a check mark. The primary palette ends with a "custom" swatch that
 * opens the advanced picker of its dialog.
 */
public class ColorPickerPalette extends TableLayout {
    public static final int SIZE_LARGE = 1;
    public static final int SIZE_SMALL = 2;

    public boolean primary;
    public ColorPickerDialog pickerDialog;
    public ColorSelectionListener listener;
    private int numColumns;
    private int swatchLength;
    private int marginSize;

    public ColorPickerPalette(Context context) {
        super(context);
    }

    public ColorPickerPalette(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(int size, int columns, ColorSelectionListener listener) {
        // Column counts below one are raised to one, so the row-break test in drawPalette can be
        // met.
        numColumns = Math.max(1, columns);
        Resources res = getResources();
        // Any size other than SIZE_SMALL, including SIZE_LARGE or an unknown value, takes the
        // large dimensions.
        if (size == SIZE_SMALL) {
            swatchLength = res.getDimensionPixelSize(R.dimen.color_swatch_small);
            marginSize = res.getDimensionPixelSize(R.dimen.color_swatch_margins_small);
        } else {
            swatchLength = res.getDimensionPixelSize(R.dimen.color_swatch_large);
            marginSize = res.getDimensionPixelSize(R.dimen.color_swatch_margins_large);
        }
        this.listener = listener;
    }

    public void drawPalette(int[] colors, int selectedColor) {
        // Each call starts from an empty table, so repeated calls replace the grid rather than add
        // to it. A null array leaves the grid empty, with no custom swatch either.
        removeAllViews();
        if (colors == null) {
            return;
        }
        TableRow row = newRow();
        int inRow = 0;
        // Example with 3 columns and 5 colours: after the third swatch that row is added and a new
        // one started. The last row holds two swatches, or three with the custom swatch when
        // primary. Blanks then fill it to 3. A colour is marked selected when it equals
        // selectedColor exactly, so duplicates of it are all marked.
        for (final int color : colors) {
            row.addView(createSwatch(color, color == selectedColor));
            if (++inRow == numColumns) {
                addView(row);
                row = newRow();
                inRow = 0;
            }
        }
        if (primary) {
            // The custom swatch draws an icon, so the colour 0 passed here is ignored. Its tap
            // goes to ClickActionListener kind 13, not to listener.
            View custom = createSwatchView(R.drawable.ic_color_custom, 0, false);
            custom.setContentDescription(getResources().getString(R.string.color_picker_custom));
            custom.setOnClickListener(new ClickActionListener(this, 13));
            row.addView(custom);
            inRow++;
        }
        // When the colours exactly fill the rows and there is no custom swatch, inRow is 0 and the
        // empty new row is never added.
        if (inRow > 0) {
            // The comparison uses inRow before the increment, so one blank is added for each of
            // the numColumns - inRow free cells.
            while (inRow++ < numColumns) {
                row.addView(createBlank());
            }
            addView(row);
        }
    }

    private TableRow newRow() {
        TableRow row = new TableRow(getContext());
        row.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private View createSwatch(final int color, boolean selected) {
        View swatch = createSwatchView(0, color, selected);
        // The listener field is read at tap time, not captured, so a later setup call changes who
        // hears taps on swatches already drawn.
        swatch.setOnClickListener(v -> {
            if (listener != null) {
                listener.onColorSelected(color);
            }
        });
        return swatch;
    }

    /**
     * iconRes 0 means draw a colour swatch; any other value is an image resource. When selected,
     * the check mark is centred over the image in the same frame.
     */
    private View createSwatchView(int iconRes, int color, boolean selected) {
        FrameLayout frame = new FrameLayout(getContext());
        TableRow.LayoutParams params = new TableRow.LayoutParams(swatchLength, swatchLength);
        params.setMargins(marginSize, marginSize, marginSize, marginSize);
        frame.setLayoutParams(params);
        ImageView image = new ImageView(getContext());
        if (iconRes != 0) {
            image.setImageResource(iconRes);
        } else {
            image.setImageDrawable(new ColorSwatchDrawable(getResources(), color));
        }
        frame.addView(image, new FrameLayout.LayoutParams(swatchLength, swatchLength));
        if (selected) {
            ImageView check = new ImageView(getContext());
            check.setImageResource(R.drawable.ic_color_select);
            frame.addView(check, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        frame.setClickable(true);
        return frame;
    }

    /**
     * Blank cells take the same size and margins as swatches, so a padded last row lines up with
     * the full rows.
     */
    private View createBlank() {
        View view = new View(getContext());
        TableRow.LayoutParams params = new TableRow.LayoutParams(swatchLength, swatchLength);
        params.setMargins(marginSize, marginSize, marginSize, marginSize);
        view.setLayoutParams(params);
        return view;
    }
}
