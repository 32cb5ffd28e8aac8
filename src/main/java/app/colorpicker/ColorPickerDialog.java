package app.colorpicker;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import app.themestore.ThemeDialogClickListener;
import ui.ActivityReleaser;
import com.extra.preferencelib.preferences.colorpicker.ColorPickerLayout;
import com.extra.preferencelib.preferences.colorpicker.ColorPickerPreference;
import com.extra.preferencelib.preferences.colorpicker.ColorPickerView;
import com.extra.preferencelib.preferences.colorpicker.ui.ColorPickerPalette;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.oreo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class ColorPickerDialog extends DialogFragment implements ColorSelectionListener {
    /**
     * Builds and shows the advanced picker for one color; alpha decides whether the alpha slider
     * and the longer hex input are offered.
     */
    public static void show(final Activity activity, final int selected, final boolean alpha, final ColorSelectionListener l) {
		ColorPickerLayout layout = (ColorPickerLayout) ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.lib_advanced_colorpicker_layout, null);
		ColorPickerView picker = layout.colorPickerView;
		if(picker.showAlphaSlider != alpha) {
			picker.showAlphaSlider = alpha;
			// Clear cached layout values so they are computed again
			picker.pickerBounds = null;
			picker.hueBounds = null;
			picker.alphaBounds = null;
			picker.requestLayout();
		}
		if(layout.hexInputEnabled) {
			// Hex input length with or without alpha
			layout.hexInput.setFilters(new InputFilter[]{
					layout.colorPickerView.showAlphaSlider ?
							new InputFilter.LengthFilter(9) :
							new InputFilter.LengthFilter(7)});
			layout.updateHexInput(layout.colorPickerView.getColor());
		}
		// The color is stored on the layout before the swatch and hex input read it, so both show
		// the selected value.
		layout.color = selected;
		if(layout.colorPickerView != null) {
			layout.colorPickerView.setColor(selected, false);
		}
		final ColorSwatchDrawable swatch = layout.colorSwatch;
		if(swatch != null) {
			swatch.color = layout.color;
			swatch.highlightPaint.setColor(swatch.color);
			swatch.invalidateSelf();
		}
		layout.updateHexInput(layout.color);

		final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, ActivityReleaser.getDialogTheme(activity));
		builder.setView(layout)
			   .setPositiveButton(R.string.done, new ThemeDialogClickListener(l, layout))
			   .show();
	}

    public static final int[] defaultColors = {
    	0xffffffff, // (White)
    	0xff607d8b, // (Blue Grey)
    	0xffc0c0c0, // (Silver)
        0xff263238, // (Dark Blue Grey)
        0xff0a0a0a, // (Black)
    	0xfff44336, // (Red)
    	0xffe91e63, // (Pink)
    	0xff9c27b0, // (Purple)
        0xffb0171f, // (Dark Red)
        0xff673ab7, // (Deep Purple)
        0xff191970, // (Midnight Blue)
        0xff3f51b5, // (Indigo)
        0xff2196f3, // (Blue)
        0xff03a9f4, // (Light Blue)
        0xff00bcd4, // (Cyan)
        0xff009688, // (Teal)
        0xff4caf50, // (Green)
        0xff8bc34a, // (Light Green)
        0xffffeb3b, // (Yellow)
        0xff6b8e23, // (Olive)
        0xffffc107, // (Amber)
        0xffff9800, // (Orange)
        0xffff5722  // (Deep Orange)
    };

	public int titleId = R.string.color_picker_default_title;

    public ColorPickerPalette palette;

    public ColorPickerPalette recentPalette;

    public TextView recentLabel;

    public int[] colors = null;

    public int selectedColor;

    public int columns;

    public int size;

	public ProgressBar progressBar;

	public View transparencyLayout;

	public SeekBar transparencyBar;

	public TextView transparencyLabel;

	public boolean allowTransparency;

	public int[] recentColors = null;

    public ColorPickerPreference preference;

    /**
     * Arguments give title, columns and size; saved state restores the palette and selection;
     * recent colors come from a comma-separated preference.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null) {
        	titleId = getArguments().getInt("title_id");
            columns = getArguments().getInt("columns");
            size = getArguments().getInt("size");
        }

        if(savedInstanceState != null) {
            colors = savedInstanceState.getIntArray("colors");
            // A saved state without "selected_color" makes this unboxing throw.
            selectedColor = (Integer) savedInstanceState.getSerializable("selected_color");
        }

        final String shared = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("colorpicker.selected.recent_colors", null);
        if(!TextUtils.isEmpty(shared)) {
            final String[] raw = shared.split(",");
            // Only the distinct count is used; values are still read from raw by index, so
            // duplicates in raw can still appear among the first four.
            final List<String> strings = new ArrayList<>(new HashSet<>(Arrays.asList(raw))); // Distinct values
            // At most four recent colors are shown, e.g. seven stored values give four.
            final int count = Math.min(4, strings.size());
            recentColors = new int[count];

            for(int i = 0; i < count; i++) {
                final String string = raw[i];
                try {
                    recentColors[i] = Integer.parseInt(string);
                } catch(final Exception e) {
                    // An entry that does not parse as an int shows as red instead of aborting the
                    // list.
                    recentColors[i] = Color.RED; // Error
                }
            }
        }
        else {
            // An empty array keeps the loops over recentColors valid when nothing is stored.
            recentColors = new int[0];
        }
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.lib_color_picker_dialog, null);
        progressBar = view.findViewById(R.id.progress);

        palette = view.findViewById(R.id.color_picker);
        recentPalette = view.findViewById(R.id.color_picker_recent);
        recentLabel = view.findViewById(R.id.color_picker_recent_label);
        palette.setup(size, columns, this);
        recentPalette.setup(size, columns, this);

        palette.primary = true;
        recentPalette.primary = false;
        palette.owner = this;

		transparencyLayout = view.findViewById(R.id.transparency_layout);
		transparencyBar = view.findViewById(R.id.transparency);
		transparencyLabel = view.findViewById(R.id.transparency_label);
		// allowTransparency is read here, so it must be set before the dialog is created.
		transparencyLayout.setVisibility(allowTransparency ? View.VISIBLE : View.GONE);
		if(allowTransparency) {
			transparencyLabel.setText("0%");
			transparencyBar.setMax(255);
			transparencyBar.setProgress(0);
			transparencyBar.setOnSeekBarChangeListener(new TransparencyListener(this));
		}

        // Palettes are drawn only once colors exist; otherwise the progress bar stays visible.
        if(colors != null) {
            if(progressBar != null && palette != null) {
                progressBar.setVisibility(View.GONE);
                if(palette != null && colors != null) {
                    palette.drawPalette(colors, selectedColor);
                }
                palette.setVisibility(View.VISIBLE);
            }

            if(recentPalette != null) {
                recentPalette.setVisibility(View.VISIBLE);
                recentLabel.setVisibility(View.VISIBLE);
                recentPalette.drawPalette(recentColors, selectedColor);
            }
        }

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, ActivityReleaser.getDialogTheme(activity));
        builder.setTitle(titleId).setView(view);
        return builder.create();
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntArray("colors", colors);
        outState.putSerializable("selected_color", selectedColor);
    }

	/**
	 * Notifies the preference and target fragment first, then redraws the selection, records the
	 * color as recent and closes the dialog.
	 */
	@Override public void onColorSelected(int color) {
		if(preference != null) {
			preference.onColorSelected(color);
		}

		final Fragment target = getTargetFragment();
		if(target instanceof ColorSelectionListener) {
			((ColorSelectionListener) target).onColorSelected(color);
		}

	    if(color != selectedColor) {
            selectedColor = color;

			// Redraw the palette with the new selection
            palette.drawPalette(colors, color);
        }

		// Rebuilding from the four channels gives the same int as color; it is the value compared
		// and stored in the recent list.
		final int alpha = Color.argb(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color));
	    boolean exist = false;
	    for(int recentColor : recentColors) {
			if(recentColor == alpha) {
				exist = true;
				break;
			}
		}

	    if(!exist) {
            final StringBuilder builder = new StringBuilder();
            builder.append(alpha);

            // The new color comes first; the break after index 4 caps old entries at five, so up
            // to six values are stored, of which onCreate reads four.
            for(int i = 0; i < recentColors.length; i++) {
                color = recentColors[i];
                builder.append(",").append(color);
                if(i > 3) {
                    break;
                }
            }

            final Activity activity = getActivity();
            if(activity != null) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                                 .edit()
                                 .putString("colorpicker.selected.recent_colors", builder.toString())
                                 .commit();
            }
        }

        dismiss();
	}
}
