package listener;

import android.widget.CompoundButton;

import com.torrovex.launcher.setting.dock.DockBgSettingActivity;

/**
 * The dock background switch (kind 1): turns the editor's controls on or off with it.
 */
public final class DockEnableListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    final DockBgSettingActivity activity;

    public DockEnableListener(DockBgSettingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The kind is never consulted: every instance forwards the checked state to the activity,
        // whichever button changed.
        DockBgSettingActivity.setDockBgEnable(activity, isChecked);
    }
}
