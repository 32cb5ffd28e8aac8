package com.torrovex.launcher.widget.custom

import android.os.UserHandle

/**
 * Posted on the EventBus when a widget asks the home activity to run a command for it (e.g.
 * "pick_photo"), with the user the widget runs as.
 */
class WidgetShellCmdEvent(val cmd: String, val uid: UserHandle)
