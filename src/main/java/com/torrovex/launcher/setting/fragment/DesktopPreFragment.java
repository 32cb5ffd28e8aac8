/*
 * Builds the desktop settings screen from preference_desktop and wires its listeners. Before the
 * XML loads, six-inch phones with no stored ui_desktop_grid_layout get the 5x4 grid string
 * written, so the grid preference shows it as its value. The status-bar toggles depend on each
 * other: turning on hide-notification-bar disables the dark-icons and transparent-bar toggles, and
 * turning on transparent-bar disables dark icons. Turning the darker overlay on opens a dialog
 * with an opacity slider. Turning it off sends a broadcast instead.
 */
package com.torrovex.launcher.setting.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.TwoStatePreference;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.os.BuildCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.oreo.R;
import com.torrovex.launcher.Utilities;
import com.torrovex.launcher.setting.LauncherPrefs;
import com.torrovex.launcher.setting.SettingsActivity;

import app.dock.LauncherUtils;
import ui.ActivityReleaser;

public class DesktopPreFragment extends SettingPreFragment {
    /**
     * Kept as fields rather than locals so DrawerPreFragment$1's default branch can reach
     * pref_folder_background_color through this fragment.
     */
    Preference ui_folder_style;
    Preference pref_folder_background_color;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before addPreferencesFromResource, so the grid preference reads the seeded value
        // when it binds instead of its XML default.
        String defaultValue = LauncherUtils.getStringCustomDefault(
                getActivity(), "ui_desktop_grid_layout", null);
        // Both null and "" count as unset. A stored grid is never overwritten, and phones that
        // fail the six-inch check keep whatever the XML supplies.
        if (TextUtils.isEmpty(defaultValue)) {
            if (Utilities.isSixInChPhone(getActivity())) {
                defaultValue = getResources().getString(R.string.desktop_grid_5_4);
                LauncherPrefs.putString(getActivity(), "ui_desktop_grid_layout", defaultValue);
            }
        }

        addPreferencesFromResource(R.xml.preference_desktop);

        Preference mSearchStyle = findPreference("pref_search_bar_style");
        if (mSearchStyle != null) {
            mSearchStyle.setOnPreferenceClickListener(new AboutPreFragment$3(this, 2));
        }

        // BuildCompat.isAtLeastO is false below API 26, so pref_add_icon_to_home is removed from
        // the screen on those releases.
        if (!BuildCompat.isAtLeastO()) {
            Preference add_icon = findPreference("pref_add_icon_to_home");
            getPreferenceScreen().removePreference(add_icon);
        }

        ui_folder_style = findPreference("ui_folder_style");
        pref_folder_background_color = findPreference("pref_folder_background_color");
        // Both preferences must exist, because the listener set below toggles the colour
        // preference whenever the style changes.
        if (pref_folder_background_color != null && ui_folder_style != null) {
            String defaultValue2 = LauncherUtils.getString(getContext(),
                    R.string.folder_default_style, "ui_folder_style");
            // Sets the initial state the change listener would produce. The colour preference
            // starts disabled when the stored style equals this string, and stays at its XML state
            // otherwise.
            if (TextUtils.equals(defaultValue2, "folder_galaxy_note_style")) {
                pref_folder_background_color.setEnabled(false);
            }
            SettingsActivity.setupPrimePreferenceClick(getActivity(), pref_folder_background_color);
            // Type 2 falls into DrawerPreFragment$1's default branch, which enables or disables
            // pref_folder_background_color by the new style value.
            ui_folder_style.setOnPreferenceChangeListener(new DrawerPreFragment$1(this, 2));
        }

        TwoStatePreference pref_desktop_dark_icons =
                (TwoStatePreference) findPreference("pref_desktop_dark_icons");
        // With this set, the switch widget is drawn greyed out as well as being non-clickable
        // whenever setEnabled(false) is applied.
        pref_desktop_dark_icons.setShouldDisableView(true);

        TwoStatePreference pref_desktop_transparent_notification_bar =
                (TwoStatePreference) findPreference("pref_desktop_transparent_notification_bar");
        pref_desktop_transparent_notification_bar.setShouldDisableView(true);
        // DockPreFragment$2 type 2 casts its owner to TwoStatePreference, so the dark-icons
        // preference itself is passed here instead of the fragment.
        pref_desktop_transparent_notification_bar.setOnPreferenceChangeListener(new DockPreFragment$2(pref_desktop_dark_icons, 2));

        Preference pref_desktop_hide_notification_bar =
                (TwoStatePreference) findPreference("pref_desktop_hide_notification_bar");
        if (pref_desktop_hide_notification_bar != null) {
            pref_desktop_hide_notification_bar.setOnPreferenceChangeListener(
                    new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference, Object newValue) {
                            // Returning true lets the Preference store the new value after the two
                            // dependent toggles are updated.
                            boolean isHideNotification = (Boolean) newValue;
                            if (isHideNotification) {
                                pref_desktop_dark_icons.setEnabled(false);
                                pref_desktop_transparent_notification_bar.setEnabled(false);
                            } else {
                                pref_desktop_dark_icons.setEnabled(true);
                                pref_desktop_transparent_notification_bar.setEnabled(true);
                            }
                            return true;
                        }
                    });
            SettingsActivity.setupPrimePreferenceClick(getContext(), pref_desktop_hide_notification_bar);

        }
        // The listeners only react to later changes, so the stored values are applied here once. A
        // missing hide pref counts as off.
        if (LauncherPrefs.getBooleanCustomDefault(getContext(),
                "pref_desktop_hide_notification_bar", false)) {
            pref_desktop_dark_icons.setEnabled(false);
            pref_desktop_transparent_notification_bar.setEnabled(false);
        } else {
            pref_desktop_dark_icons.setEnabled(true);
            pref_desktop_transparent_notification_bar.setEnabled(true);
        }
        // A missing transparent-bar pref counts as on, so on a fresh install dark icons start
        // disabled.
        if (LauncherPrefs.getBooleanCustomDefault(getContext(),
                "pref_desktop_transparent_notification_bar", true)) {
            pref_desktop_dark_icons.setEnabled(false);
        } else {
            pref_desktop_dark_icons.setEnabled(true);
        }
        Preference preferenceDeskDarkOverlay =
                (TwoStatePreference) findPreference("pref_desktop_darker_overlay_enable");
        if (preferenceDeskDarkOverlay != null) {
            preferenceDeskDarkOverlay.setOnPreferenceChangeListener(new DesktopPreFragment$5(this) {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    boolean isDarkOverlay = (Boolean) newValue;
                    // Only a switch to on with an attached activity shows the dialog. A switch to
                    // off, or a switch to on while detached, goes to the broadcast branch.
                    if (isDarkOverlay && getActivity() != null) {
                        LayoutInflater layoutInflater =
                                (LayoutInflater) ((Activity) getContext()).getLayoutInflater();
                        View view = layoutInflater.inflate(
                                R.layout.pref_desktop_darker_overlay_seekbar_item, null);
                        SeekBar seekBar = (SeekBar) view.findViewById(R.id.darker_overlay_opacity_seekbar);
                        TextView textView =
                                (TextView) view.findViewById(R.id.darker_overlay_opacity_textview);
                        // If the layout lacks either view, returning false rejects the change and
                        // the switch stays off.
                        if (seekBar != null && textView != null) {
                            // Opacity percentage, 20 when unset. The label and the stored value are
                            // only refreshed when the drag ends.
                            int progress = LauncherPrefs.getIntCustomDefault(getContext(), 20,
                                    "pref_desktop_darker_overlay");
                            textView.setText(progress + "%");
                            seekBar.setProgress(progress);
                            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                @Override
                                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                                }

                                @Override
                                public void onStartTrackingTouch(SeekBar seekBar) {

                                }

                                @Override
                                public void onStopTrackingTouch(SeekBar seekBar) {
                                    int progress = seekBar.getProgress();
                                    textView.setText(progress + "%");
                                    // read by the launcher when the dialog's dismiss tells it
                                    LauncherPrefs.putInt(getContext(), progress, "pref_desktop_darker_overlay");
                                }
                            });


                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext(),
                                    ActivityReleaser.getDialogTheme(getContext()));
                            // The confirm button has no listener of its own and just dismisses the
                            // dialog. Dismissing it by any means runs
                            // DarkerOverlayDismissListener.
                            builder.setTitle(R.string.pref_desktop_darker_overlay)
                                    .setView(view)
                                    .setPositiveButton(R.string.confirm, null)
                                    .setOnDismissListener(new DarkerOverlayDismissListener(this));

                            builder.show();
                        } else {
                            return false;
                        }
                    } else {
                        // The intent is limited to the named package, so only that package's
                        // receivers get the action.
                        Intent intent = new Intent("action_change_desktop_darker_overlay_opacity");
                        intent.setPackage("com.welrovan.oreo");
                        getContext().sendBroadcast(intent);
                    }
                    // Reached after showing the dialog or sending the broadcast, so the new switch
                    // value is stored in both cases.
                    return true;
                }
            });
        }
    }
}
