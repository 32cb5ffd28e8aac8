/*
 * Pads a view so its content clears the system bars. The sides take the navigation bar insets, and
 * the top takes the larger of the status bar and cutout.
 */
package com.torrovex.launcher

import android.view.View

import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

class WindowInsetsListener(val applyBottomInset: Boolean) :
    OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val statusBar: Insets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
        val display = insets.getInsets(WindowInsetsCompat.Type.displayCutout())
        val nav: Insets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        // For example, a status bar of 24 and a cutout of 80 give a top padding of 80; the bottom
        // stays 0 unless applyBottomInset is set.
        view.setPadding(
            nav.left, Math.max(statusBar.top, display.top), nav.right,
            if (applyBottomInset) nav.bottom else 0
        )
        // The insets are returned unconsumed, so child views still receive them.
        return insets
    }

}
