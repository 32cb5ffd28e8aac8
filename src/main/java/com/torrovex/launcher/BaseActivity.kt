/*
 * Sets up edge-to-edge drawing in onCreate, then in onPostCreate passes the decor view to the
 * overridable setupWindowInsets with bottom insets enabled.
 */
package com.torrovex.launcher

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import com.torrovex.launcher.util.Themes

abstract class BaseActivity : AppCompatActivity() {

    companion object {
        const val defaultFlag = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // Extra system bar window flags on MIUI devices
        if (Themes.getMiuiVersion() > 0) {
            // Applied only when getMiuiVersion returns a positive number; zero or below skips both
            // flags.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
    }

    /**
     * Subclasses may override this; a null view is ignored and no listener is set.
     */
    open fun setupWindowInsets(rootView: View?, bottomInsetsEnabled: Boolean) {
        if (rootView != null) ViewCompat.setOnApplyWindowInsetsListener(rootView, WindowInsetsListener(bottomInsetsEnabled))
    }

    /**
     * Final, so subclasses change inset handling only through setupWindowInsets.
     */
    final override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        setupWindowInsets(window.decorView, true)
    }
}
