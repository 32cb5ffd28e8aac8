package tools;

import android.content.DialogInterface;

/**
 * Closing the MIUI notice lets the tools try again on the next tap, whether or not its button
 * was used.
 */
public final class ToolsDismissListener implements DialogInterface.OnDismissListener {
    public final SidebarContext tools;
    public final boolean[] handled;

    public ToolsDismissListener(SidebarContext tools, boolean[] handled) {
        this.tools = tools;
        this.handled = handled;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every close, including the dismiss() in ToolsPositiveListener, so the flag is
        // reset whichever way the notice goes; handled is not read here.
        tools.canProceed = true;
    }
}
