package com.extra.preferencelib.preferences.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.colorpicker.ColorSwatchDrawable;

import com.welrovan.oreo.R;

import java.util.Locale;

/**
 * The advanced picker's content: the picker view, a swatch showing the current colour and an
 * optional hex input. Dragging in the picker updates the swatch and the hex text; typing a valid
 * hex value moves the picker.
 */
public class ColorPickerLayout extends LinearLayout implements ColorPickerView.OnColorChangedListener {
    public ColorPickerView colorPickerView;
    public int color = Color.BLACK;
    public boolean hexInputEnabled;
    public EditText hexInput;
    public ColorSwatchDrawable colorSwatch;
    /**
     * Set while updateHexInput writes the text, so the watcher does not feed that text back into
     * the picker.
     */
    private boolean updatingHex;

    public ColorPickerLayout(Context context) {
        super(context);
    }

    public ColorPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        colorPickerView = findViewById(R.id.color_picker_view);
        hexInput = findViewById(R.id.color_picker_hex);
        ImageView swatchView = findViewById(R.id.color_picker_swatch);
        if (colorPickerView != null) {
            // The layout hears every drag through onColorChanged.
            colorPickerView.listener = this;
        }
        if (swatchView != null) {
            // The swatch starts at the current colour, which is black unless it was set before
            // inflation finished.
            colorSwatch = new ColorSwatchDrawable(getResources(), color);
            swatchView.setImageDrawable(colorSwatch);
        }
        // Without a hex field in the layout, all hex updates are skipped.
        hexInputEnabled = hexInput != null;
        if (hexInputEnabled) {
            hexInput.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override public void afterTextChanged(Editable s) {
                    if (updatingHex) {
                        return;
                    }
                    // Partial input such as "#12" parses to null and leaves the picker where it
                    // is. A valid value comes back through onColorChanged, which rewrites the
                    // field in upper case: "12ab34" becomes "#12AB34".
                    Integer parsed = parseHex(s.toString());
                    if (parsed != null && colorPickerView != null) {
                        colorPickerView.setColor(parsed, true);
                    }
                }
            });
        }
    }

    /** The picker moved: show the colour on the swatch and in the hex input. */
    @Override
    public void onColorChanged(int newColor) {
        color = newColor;
        if (colorSwatch != null) {
            colorSwatch.color = newColor;
            colorSwatch.highlightPaint.setColor(newColor);
            colorSwatch.invalidateSelf();
        }
        updateHexInput(newColor);
    }

    /** Writes the colour as #AARRGGBB with the alpha slider, else #RRGGBB. */
    public void updateHexInput(int value) {
        if (!hexInputEnabled || hexInput == null) {
            return;
        }
        boolean alpha = colorPickerView != null && colorPickerView.showAlphaSlider;
        // Without the alpha slider the alpha byte is masked off, so 0x80FF0000 shows as #FF0000.
        String text = alpha
                ? String.format(Locale.US, "#%08X", value)
                : String.format(Locale.US, "#%06X", value & 0xffffff);
        updatingHex = true;
        hexInput.setText(text);
        // The cursor moves to the end so that further typing appends.
        hexInput.setSelection(text.length());
        updatingHex = false;
    }

    /** A full 6 or 8 digit value (with or without '#'), else null; 6 digits are opaque. */
    private static Integer parseHex(String text) {
        String hex = text.startsWith("#") ? text.substring(1) : text;
        if (hex.length() != 6 && hex.length() != 8) {
            return null;
        }
        try {
            long value = Long.parseLong(hex, 16);
            // Six digits get alpha 0xFF, so "FF0000" gives 0xFFFF0000. Long parsing takes eight
            // digits above 7FFFFFFF, and the cast keeps the low 32 bits.
            return hex.length() == 6 ? (int) (0xff000000L | value) : (int) value;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
