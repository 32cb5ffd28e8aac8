package com.torrovex.launcher;

import android.view.View;

/**
 * What views of the home screen need from the activity that shows them.
 */
public interface ActivityContext {
    DeviceProfile getDeviceProfile();

    Workspace getWorkspace();

    View.AccessibilityDelegate getAccessibilityDelegate();
}
