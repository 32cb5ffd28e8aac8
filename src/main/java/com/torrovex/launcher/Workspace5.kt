/*
 * Dialog button handler that opens the usage access settings together with the set-default guide,
 * then flags the desktop for a refresh.
 */
package com.torrovex.launcher

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.provider.Settings

import com.midelor.launcherguide.GuideSetDefaultActivity
import com.torrovex.launcher.util.OsUtil

class UsageAccessClickListener(private val workspace: Workspace) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val mLauncher = workspace.mLauncher
        try {
            val device = Build.BRAND
            val usageintent =
                Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
            val intenthome = Intent(mLauncher, GuideSetDefaultActivity::class.java)

            if (device.equals("Xiaomi")) {
                // startActivities puts the last intent on top, so the guide is shown first and the
                // usage access settings screen sits beneath it.
                mLauncher.startActivities(
                    arrayOf(
                        usageintent,
                        intenthome
                    )
                )
            } else {
                mLauncher.startActivities(
                    arrayOf(
                        usageintent,
                        intenthome
                    )
                )
            }
            // The refresh flag is set only when launching the activities did not throw.
            OsUtil.sSmartRefreshDesktop = true
        } catch (ignored: Exception) {

        }
    }

}
