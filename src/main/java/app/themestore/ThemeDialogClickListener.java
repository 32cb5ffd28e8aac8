/*
 * Handles a dialog click in one of three ways chosen by type: 0 saves a sort option for a
 * ThemeTabFragment, 1 saves corner selections and updates a MainActivity, any other value passes
 * the picked color to a listener.
 */
package app.themestore;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.colorpicker.ColorSelectionListener;

import com.extra.preferencelib.preferences.colorpicker.ColorPickerLayout;
import com.welrovan.theme.store.ThemeLatestView;

import dorvenia.CornerAdapter;

import rounded.corners.roundcorner.MainActivity;

public final class ThemeDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;
    public final Object data;

    public ThemeDialogClickListener(int type, Object target, Object data) {
        this.type = type;
        this.target = target;
        this.data = data;
    }

    /**
     * Fixes type 2 and stores the listener as data and the layout as target, the reverse of the
     * argument order.
     */
    public ThemeDialogClickListener(ColorSelectionListener colorListener, ColorPickerLayout colorPickerLayout) {
        this.type = 2;
        this.data = colorListener;
        this.target = colorPickerLayout;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object data = this.data;
        Object target = this.target;
        switch (this.type) {
            case 0:
                // which indexes the option array, so for data {5, 7, 9} and which 1 the stored
                // sort is 7; an index past the end throws.
                int sortOption = ((int[]) data)[which];
                ThemeTabFragment fragment = (ThemeTabFragment) target;
                Context context = fragment.getContext();
                SharedPreferences storePrefs = context.getSharedPreferences("store_pref_file", 0);
                // commit writes the value before returning, ahead of the reload below.
                storePrefs.edit().putInt("theme_latest_sort", sortOption).commit();
                ThemeLatestView latestView = fragment.latestView;
                if (latestView != null) {
                    latestView.reload();
                }
                dialog.dismiss();
                return;
            case 1:
                StringBuffer sb = new StringBuffer();
                CornerAdapter adapter = (CornerAdapter) data;
                // Each flag is written followed by a comma, so [true, false] becomes "true,false,"
                // with a trailing comma.
                for (Boolean flag : adapter.selected) {
                    sb.append(flag).append(",");
                }
                String selected = sb.toString();
                Context ctx = adapter.context;
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
                sharedPreferences.edit().putString("pref_corner_selected", selected).commit();
                MainActivity mainActivity = (MainActivity) target;
                // This branch does not dismiss the dialog itself.
                mainActivity.controller.update(true, false, false);
                return;
            default:
                int selectedColor = ((ColorPickerLayout) target).colorPickerView.getColor();
                ColorSelectionListener listener = (ColorSelectionListener) data;
                listener.onColorSelected(selectedColor);
                return;
        }
    }
}
