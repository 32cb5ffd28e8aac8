/*
 * Shows a bottom sheet that asks the user to make this launcher the default, limited by two keys
 * in the default SharedPreferences. showDialog counts its calls and decides when to show the
 * sheet. The two buttons wired in onCreate either dismiss it or open the default-launcher setting
 * through SettingsActivity. Both first store the never-show flag when the notShow box is checked,
 * and once that flag is set showDialog stops counting and showing.
 */
package com.torrovex.launcher.dialog;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.databinding.DataBindingUtil;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welrovan.oreo.R;
import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.databinding.SetDefaultLauncherDialogBinding;
import com.torrovex.launcher.setting.SettingsActivity;

import java.util.Objects;

public final class SetDefaultLauncherDialog extends BottomSheetDialog {

    private final Launcher activity;
    private SetDefaultLauncherDialogBinding binding;

    public SetDefaultLauncherDialog(Launcher activity) {
        super(activity, R.style.Theme_AppCompat_Light_Dialog_Alert);
        this.activity = activity;
    }

    /**
     * binding is assigned only in onCreate, so this needs the dialog to have been shown first.
     * commit writes the flag synchronously before the dialog is dismissed.
     */
    public static void dismissAndRemember(SetDefaultLauncherDialog dialog) {
        if (dialog.binding.notShow.isChecked()) {
            SharedPreferences sharePref = PreferenceManager.getDefaultSharedPreferences(dialog.getContext());
            sharePref.edit().putBoolean("show_set_default_never", true).commit();
        }
        dialog.dismiss();
    }

    public static void makeDefaultAndDismiss(SetDefaultLauncherDialog dialog) {
        if (dialog.binding.notShow.isChecked()) {
            SharedPreferences sharePref = PreferenceManager.getDefaultSharedPreferences(dialog.getContext());
            sharePref.edit().putBoolean("show_set_default_never", true).commit();
        }
        SettingsActivity.makeDefaultLauncherPre(dialog.activity);
        dialog.dismiss();
    }

    public static void showDialog(Launcher launcher) {
        SharedPreferences sharePref = PreferenceManager.getDefaultSharedPreferences(launcher);
        if (!sharePref.getBoolean("show_set_default_never", false)) {
            int count = sharePref.getInt("show_default_launcher_count", 0);
            // Shows the dialog on the first three calls and after that whenever the stored count
            // is a multiple of 5, so at counts 0, 1, 2, 5, 10, 15 and so on.
            if (count % 5 == 0 || count <= 2) {
                SetDefaultLauncherDialog dialog = new SetDefaultLauncherDialog(launcher);
                dialog.show();
            }
            // The count goes up on every call while the flag is unset, whether or not the dialog
            // appeared.
            sharePref.edit().putInt("show_default_launcher_count", ++count).commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.set_default_launcher_dialog, null, false);
        setContentView(binding.getRoot());

        // Clears the window background so only the inflated layout's own drawing shows.
        // requireNonNull throws at once if there is no window.
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        binding.latter.setOnClickListener(view -> dismissAndRemember(SetDefaultLauncherDialog.this));
        binding.setDefault.setOnClickListener(view -> makeDefaultAndDismiss(SetDefaultLauncherDialog.this));

    }
}
