package com.torrovex.launcher

import android.os.Handler

// Refreshes the widgets once, either on a provider change or after a 10 second timeout.
class DeferredWidgetRefresh(
    val workspace: Workspace,
    infos: ArrayList<LauncherAppWidgetInfo>,
    host: LauncherAppWidgetHost
) : Runnable {
    val mInfos: ArrayList<LauncherAppWidgetInfo> = infos

    // Ensures the refresh runs only once.
    private var mRefreshPending: Boolean

    private val mHandler = Handler()

    // This is the host whose providers we want to refresh.
    private val mHost: LauncherAppWidgetHost = host

    init {
        mRefreshPending = true
        mHost.addProviderChangeListener(this)
        // Timeout fallback: if no provider change arrives within 10000 ms, run() fires anyway.
        mHandler.postDelayed(this, 10000)

    }

    override fun run() {
        // Stop listening for provider changes.
        mHost.removeProviderChangeListener(this)
        // Whichever trigger comes first cancels the other; the flag makes any later call return
        // early.
        mHandler.removeCallbacks(this)
        if (!mRefreshPending) {
            return
        }
        mRefreshPending = false
        val action = TaggedItemOperator(this, 3)
        workspace.mapOverItems(false, action)
    }

}
