package com.extra.preferencelib.preferences.colorpicker;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import app.colorpicker.ColorPickerDialog;
import app.colorpicker.ColorSelectionListener;
import app.colorpicker.ColorSwatchDrawable;

/**
 * A colour preference: shows the colour as a swatch and opens the colour picker on click. The
 * chosen colour goes to the change listener and, when the preference is in a screen, is stored as
 * an int under its key.
 */
public class ColorPickerPreference extends Preference implements ColorSelectionListener {
    public boolean showAlphaSlider;
    public boolean showHexInput = true;
    private int mColor = Color.BLACK;

    public ColorPickerPreference(Context context) {
        super(context);
        setOnPreferenceClickListener(this::openPicker);
    }

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreferenceClickListener(this::openPicker);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // A default given in XML is read as an int colour; it is black when absent.
        return a.getInteger(index, Color.BLACK);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // When restoring, the persisted int wins, and the current colour covers a missing key.
        mColor = restorePersistedValue ? getPersistedInt(mColor) : (Integer) defaultValue;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        View widget = view.findViewById(android.R.id.widget_frame);
        if (widget instanceof android.view.ViewGroup) {
            android.view.ViewGroup frame = (android.view.ViewGroup) widget;
            // Cleared on each bind because a reused row view may already hold a swatch from an
            // earlier bind.
            frame.removeAllViews();
            ImageView swatch = new ImageView(getContext());
            swatch.setImageDrawable(new ColorSwatchDrawable(getContext().getResources(), mColor));
            frame.addView(swatch);
            frame.setVisibility(View.VISIBLE);
        }
    }

    /** The picker opens from the click listener, so a gate wrapping it (setupPrimePreferenceClick) holds. */
    private boolean openPicker(Preference preference) {
        showPickerDialog();
        return true;
    }

    public int getColorValue() {
        return mColor;
    }

    public void setColorValue(int color) {
        mColor = color;
        // Only redraws: this neither persists the colour nor calls the change listener.
        notifyChanged();
    }

    /**
     * Opens the picker over the activity this preference lives in; nothing opens without one.
     */
    public void showPickerDialog() {
        Context context = getContext();
        // Unwraps context wrappers until an Activity is found, because the dialog is shown over
        // one.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ColorPickerDialog.show((Activity) context, mColor, showAlphaSlider, this);
        }
    }

    @Override
    public void onColorSelected(int color) {
        // A listener returning false vetoes the colour, and then nothing is stored or redrawn.
        if (callChangeListener(color)) {
            mColor = color;
            persistInt(color);
            notifyChanged();
        }
    }
}
