/*
 * Builds the drawer settings screen from preference_drawer. The portrait-grid entry shows the
 * stored size as "rows x columns", and a click on it opens a dialog with two NumberPickers limited
 * to 3 through 12. That dialog's confirm button goes to GridPickerConfirmListener. The background
 * style, grid click and drawer style listeners are DrawerPreFragment$1 type 0, DrawerPreFragment$2
 * type 0 and DrawerPreFragment$3, which read this fragment's package-private fields. The picker
 * dividers are restyled through reflection on private NumberPicker fields.
 */
package com.torrovex.launcher.setting.fragment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.TwoStatePreference;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.extra.preferencelib.preferences.SummaryListMDPreference;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.oreo.R;
import com.torrovex.launcher.LauncherAppState;
import com.torrovex.launcher.setting.SettingsActivity;

import app.launcher.helpers.PrefsHelper;
import app.dock.LauncherUtils;
import ui.ActivityReleaser;

import java.lang.reflect.Field;

public class DrawerPreFragment extends SettingPreFragment {

    SummaryListMDPreference pref_drawer_bg_color_style;
    /**
     * Read by DrawerPreFragment$3 to enable or disable it as the drawer style changes.
     */
    Preference pref_drawer_portrait_grid;

    private TwoStatePreference pref_enable_recent_apps_section;
    public static final int DEFAULT_MODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_drawer);
        LauncherAppState.getInstance(mContext)
                .getInvariantDeviceProfile().getDeviceProfile(mContext);

        pref_drawer_bg_color_style =
                (SummaryListMDPreference) findPreference("pref_drawer_bg_color_style");
        if (pref_drawer_bg_color_style != null) {
            PrefsHelper.getDrawerBgColor(getActivity());
            pref_drawer_bg_color_style.setOnPreferenceChangeListener(new DrawerPreFragment$1(this, 0));

        }


        pref_drawer_portrait_grid = findPreference("ui_drawer_portrait_grid");
        // For example, 5 stored rows and 4 stored columns give the summary "5 x 4".
        pref_drawer_portrait_grid.setSummary(
                LauncherUtils.getDrawerGridRow(getContext()) + " x " + LauncherUtils.getDrawerGridColumn(getContext()));

        if (pref_drawer_portrait_grid != null) {
            pref_drawer_portrait_grid.setOnPreferenceClickListener(new DrawerPreFragment$2(this, 0));
        }

        SummaryListMDPreference pref_drawer_style = (SummaryListMDPreference) findPreference("ui_drawer_style");
        if (pref_drawer_style != null) {
            pref_drawer_style.setOnPreferenceChangeListener(new DrawerPreFragment$3(this));
        }

        pref_enable_recent_apps_section =
                (TwoStatePreference) findPreference("pref_enable_recent_apps_section");
        if (pref_enable_recent_apps_section != null) {
            SettingsActivity.setupPrimePreferenceClick(getContext(), pref_enable_recent_apps_section);
        }

    }

    /**
     * Invoked by DrawerPreFragment$2 type 0. The fragment's context must be an Activity, because
     * the layout inflater is taken from it.
     */
    public static void showGridPickerDialog(DrawerPreFragment drawerPreFragment) {
        LayoutInflater inflater =
                (LayoutInflater) ((Activity) drawerPreFragment.getContext()).getLayoutInflater();
        View view = inflater
                .inflate(R.layout.two_number_picker_preference_layout, null);
        NumberPicker rowPicker = (NumberPicker) view.findViewById(R.id.picker1);
        rowPicker.setMaxValue(12);
        rowPicker.setMinValue(3);
        // Called after the range is set, so the stored row count is fitted to the 3..12 bounds
        // instead of the picker's default bounds.
        rowPicker.setValue(LauncherUtils.getDrawerGridRow(drawerPreFragment.getContext()));
        setDividerColor(rowPicker, drawerPreFragment.getContext().getResources().getColor(R.color.theme_text_color));
        setNumberPickerDivider(rowPicker);

        ((TextView) view.findViewById(R.id.title1)).setText(R.string.row);

        NumberPicker colPicker = (NumberPicker) view.findViewById(R.id.picker2);
        colPicker.setMaxValue(12);
        colPicker.setMinValue(3);
        colPicker.setValue(LauncherUtils.getDrawerGridColumn(drawerPreFragment.mContext));
        setDividerColor(colPicker, drawerPreFragment.getContext().getResources().getColor(R.color.theme_text_color));
        setNumberPickerDivider(colPicker);
        ((TextView) view.findViewById(R.id.title2)).setText(R.string.column);

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(drawerPreFragment.getActivity(), ActivityReleaser.getDialogTheme(drawerPreFragment.getActivity()));
        builder.setTitle(R.string.drawer_grid)
                .setView(view)
                .setPositiveButton(
                        R.string.confirm,
                        new GridPickerConfirmListener(drawerPreFragment, rowPicker, colPicker)
                )
                .setNegativeButton(R.string.cancel, null);
        builder.show();

    }

    /**
     * Swaps the private mSelectionDivider drawable for a solid ColorDrawable. When the field does
     * not exist, getDeclaredField throws NoSuchFieldException, which is printed, and the picker
     * keeps its own divider.
     */
    private static void setDividerColor(NumberPicker picker, int color) {
        try {
            Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
            if (field != null) {
                field.setAccessible(true);
                field.set(picker, new ColorDrawable(color));
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    /**
     * Scans NumberPicker's declared fields for mSelectionDividerHeight and sets it to the raw int
     * 2, with no density scaling. If no field has that name the loop ends and nothing changes.
     * Access errors are printed.
     */
    private static void setNumberPickerDivider(NumberPicker numberPicker) {
        Class<?> numberPickerClass = NumberPicker.class;
        Field[] declaredFields = numberPickerClass.getDeclaredFields();
        for (Field field : declaredFields) {
            if (field.getName().equals("mSelectionDividerHeight")) {
                field.setAccessible(true);
                try {
                    field.set(numberPicker, 2);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
