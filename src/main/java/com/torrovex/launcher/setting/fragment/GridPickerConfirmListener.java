/*
 * Writes the two picker values to launcher preferences under the row and column keys, then shows
 * the grid size in the portrait grid entry's summary.
 */
package com.torrovex.launcher.setting.fragment;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.torrovex.launcher.setting.LauncherPrefs;

import app.dock.LauncherUtils;

/**
 * Confirm button of the drawer grid picker: stores the rows and columns the launcher reads
 * (LauncherUtils.getDrawerGridRow / getDrawerGridColumn) and shows them in the summary.
 */
final class GridPickerConfirmListener implements DialogInterface.OnClickListener {
    final DrawerPreFragment fragment;
    final NumberPicker rowPicker;
    final NumberPicker colPicker;

    public GridPickerConfirmListener(DrawerPreFragment fragment, NumberPicker rowPicker, NumberPicker colPicker) {
        this.fragment = fragment;
        this.rowPicker = rowPicker;
        this.colPicker = colPicker;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int rows = rowPicker.getValue();
        int columns = colPicker.getValue();
        // The values are stored as picked, with no range check here, so the pickers' own bounds
        // are the only limit.
        LauncherPrefs.putInt(fragment.getActivity(), rows, "pref_drawer_grid_row_size");
        LauncherPrefs.putInt(fragment.getActivity(), columns, "pref_drawer_grid_cloumn_size");
        // The entry can be null, and then only the stored values change.
        if (fragment.pref_drawer_portrait_grid != null) {
            // The summary is read back through LauncherUtils rather than from rows and columns, so
            // it shows what those getters return for the stored keys, for example "5 x 4".
            fragment.pref_drawer_portrait_grid.setSummary(
                    LauncherUtils.getDrawerGridRow(fragment.getActivity()) + " x " + LauncherUtils.getDrawerGridColumn(fragment.getActivity()));
        }
    }
}
