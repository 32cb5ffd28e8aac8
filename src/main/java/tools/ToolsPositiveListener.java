package tools;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "Got it" on the MIUI floating-window notice: marks the dialog handled and opens MIUI's
 * permission editor for this app, or the app's details when that screen is missing.
 */
public final class ToolsPositiveListener implements DialogInterface.OnClickListener {
    public final SidebarContext tools;
    public final boolean[] handled;

    public ToolsPositiveListener(SidebarContext tools, boolean[] handled) {
        this.tools = tools;
        this.handled = handled;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Set before launching, so the dialog counts as handled even if neither screen opens.
        handled[0] = true;
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        intent.putExtra("extra_pkgname", tools.context.getPackageName());
        // tools.context may not be an activity, and starting an activity from one that isn't needs
        // a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The MIUI editor only exists on MIUI; elsewhere this start throws and the app's details
        // screen is opened instead.
        try {
            tools.context.startActivity(intent);
        } catch (Exception e) {
            Intent details = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                    Uri.fromParts("package", tools.context.getPackageName(), null));
            details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If this fails too, nothing opens, but the dialog is still dismissed below.
            try {
                tools.context.startActivity(details);
            } catch (Exception ignored) {
            }
        }
        // Dismissing fires the dialog's dismiss listener, if one is set.
        dialog.dismiss();
    }
}
