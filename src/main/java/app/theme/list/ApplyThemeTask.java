package app.theme.list;

import android.content.Intent;

import com.welrovan.theme.IconThemeBase;
import com.welrovan.theme.store.MineIconPackView;

import ui.ActivityReleaser;
import model.ThemeInfo;

/**
 * Applies the theme at the given position, updates the applied flags and refreshes the view.
 */
public final class ApplyThemeTask implements Runnable {

    public final int position;
    public final MineIconPackView view;

    public ApplyThemeTask(MineIconPackView mineIconPackView, int i) {
        this.view = mineIconPackView;
        this.position = i;
    }

    @Override
    public void run() {
        ThemeInfo theme = (ThemeInfo) this.view.themes.get(this.position);
        try {

            // Only logs the null case; with no current package, nothing below changes.
            if (this.view.applyPackage == null) {
                ActivityReleaser.onEvent(this.view.context, "ThemeStore", "applyTheme_mApplyThemePkg_is_null");
            }

            if (this.view.applyPackage != null) {
                // The broadcast is sent only when the theme actually changes; reapplying still
                // fixes the flags.
                if (!this.view.applyPackage.equals(theme.packageName)) {
                    IconThemeBase.setThemePackageName(this.view.getContext(), theme.packageName);
                    IconThemeBase.setPrefHadChangeTheme(this.view.getContext());
                    String str = theme.name;
                    Intent intent = new Intent(this.view.context.getPackageName() + ".ACTION_APPLY_THEME");
                    intent.putExtra("EXTRA_THEME_FILE_NAME", str);
                    intent.putExtra("EXTRA_THEME_PKG", theme.packageName);
                    intent.putExtra("EXTRA_THEME_NAME", theme.name);
                    // Limited to this app's own package, so other apps do not receive it.
                    intent.setPackage(this.view.context.getPackageName());
                    this.view.context.sendBroadcast(intent);
                }

                // Clears the flag on the previously applied theme so only one stays marked as
                // applied.
                if (this.view.packagePositions.get(this.view.applyPackage) != null) {
                    int index = (Integer) this.view.packagePositions.get(this.view.applyPackage);
                    ((ThemeInfo) this.view.themes.get(index)).applied = false;
                }
                this.view.applyPackage = theme.packageName;
                theme.applied = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ActivityReleaser.onEvent(this.view.context, "ThemeStore", "applyTheme_run_ex");
        }
        // Runs after the try block, so the dialog closes and the view refreshes even on failure.
        if (this.view.progressDialog != null) {
            this.view.progressDialog.dismiss();
        }
        this.view.update();
    }
}
