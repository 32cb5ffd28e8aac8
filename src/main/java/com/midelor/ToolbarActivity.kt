/*
 * Serves as a base activity that turns on edge-to-edge drawing and adds translucent system-bar
 * flags when the device reports a MIUI version whose number is positive. After the subclass's
 * onCreate has set the layout, onPostCreate looks up the toolbar and its container by id and
 * installs the toolbar as the action bar, with an up button that finishes the activity. It then
 * tints the title black or white, whichever contrasts more with the window background. Subclasses
 * can override the tint, container and inset hooks that onPostCreate calls.
 */
package com.midelor

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.welrovan.oreo.R
import app.launcher.helpers.StatusBarUtils

/**
 * Base activity that sets up the toolbar, its tint and the window insets.
 */
abstract class ToolbarActivity : AppCompatActivity() {

    /**
     * Stays null until onPostCreate, and stays null if the layout has no R.id.toolbar view, in
     * which case the action-bar setup is skipped.
     */
    protected var toolbar: Toolbar? = null
    private var toolbarContainer: View? = null

    protected val menuItems: ArrayList<Any> = ArrayList()
    protected val actionItems: ArrayList<Any> = ArrayList()
    /**
     * Of these lists, only this one is filled here: it receives the toolbar container in
     * onPostCreate when one exists.
     */
    protected val extraItems: ArrayList<Any> = ArrayList()
    protected val pendingItems: ArrayList<Any> = ArrayList()

    open fun applyToolbarTint(color: Int) {
        toolbar?.setTitleTextColor(color)

        toolbar?.navigationIcon?.setColorFilter(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN))
        // -0x1 is 0xFFFFFFFF, opaque white. Only an exact white tint passes true to
        // StatusBarUtils; every other color, black included, passes false.
        if (color == -0x1) {
            StatusBarUtils.setStatusBarTextWhite(this, true)
        } else {
            StatusBarUtils.setStatusBarTextWhite(this, false)
        }
    }

    open fun setToolbarContainer(container: View?) {
        toolbarContainer = container
    }

    open fun setupWindowInsets(view: View?, isEdgeToEdgeEnabled: Boolean) {
        view ?: return
        // Pads the view left and right by the display cutout only, sets top and bottom padding to
        // zero, and returns CONSUMED so child views receive no insets.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, windowInsets ->
            val displayCutoutInsets = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout())
            v.setPadding(displayCutoutInsets.left, 0, displayCutoutInsets.right, 0)
            WindowInsetsCompat.CONSUMED
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Reads ro.miui.ui.version.name through reflection on SystemProperties. For a value such
        // as V12, dropping the first character leaves 12. An absent, empty or non-numeric value,
        // or any reflection error, yields -1.
        val mi: Int = try {
            var miuiVersionName: String? = null
            try {
                val sysProp = Class.forName("android.os.SystemProperties")
                val getMethod = sysProp.getDeclaredMethod("get", String::class.java)
                val name = getMethod.invoke(null, "ro.miui.ui.version.name") as String?
                if (!TextUtils.isEmpty(name)) {
                    miuiVersionName = name
                }
            } catch (e: Exception) {
            }
            if (miuiVersionName != null) {
                try {
                    val versionCode = miuiVersionName.substring(1)
                    Integer.parseInt(versionCode)
                } catch (e: Exception) {
                    Log.e("MiuiUtil", "get miui version code error, version : $miuiVersionName")
                    Log.e("MiuiUtil", Log.getStackTraceString(e))
                    -1
                }
            } else {
                -1
            }
        } catch (e: Throwable) {
            -1
        }
        // Only a positive MIUI number on a device where StatusBarUtils reports translucency
        // support adds the translucent navigation flag.
        if (mi > 0 && StatusBarUtils.isTranslucentSupported) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
    }

    /**
     * Final so the order stays fixed. By this point the subclass's onCreate has run, so
     * findViewById can see its layout.
     */
    final override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        toolbar = findViewById(R.id.toolbar)
        setToolbarContainer(findViewById(R.id.toolbar_container))
        if (toolbarContainer != null) {
            extraItems.add(toolbarContainer!!)
        }
        if (toolbar != null) {

            setSupportActionBar(toolbar)
            val actionBar = supportActionBar
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true)
                actionBar.setDisplayShowHomeEnabled(true)
            }
            toolbar!!.setNavigationOnClickListener { v: View? -> finish() }
            if (StatusBarUtils.isTranslucentSupported) {
                val view: View? = toolbar
                if (view != null) {
                    // Translucent status is cleared and system-bar background drawing is enabled,
                    // so the window itself paints the status bar area.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    val colorPrimary = ResourcesCompat.getColor(resources, R.color.windowBackground, theme)
                    var statusBarColor = colorPrimary
                    if (Color.alpha(Color.TRANSPARENT) > 250) {
                        statusBarColor = Color.TRANSPARENT
                    }
                    // Forces full alpha, because ColorUtils.calculateContrast rejects a
                    // translucent background color.
                    statusBarColor = ColorUtils.setAlphaComponent(statusBarColor, 255)
                    // If black contrasts more than white against the background, the tint is
                    // black; otherwise it is white. For example, a white background gives a
                    // contrast of 21 against black and 1 against white, so the title becomes
                    // black.
                    val setWhite = ColorUtils.calculateContrast(Color.BLACK, statusBarColor) > ColorUtils.calculateContrast(Color.WHITE, statusBarColor)
                    applyToolbarTint(if (setWhite) Color.BLACK else Color.WHITE)

                    // The toolbar and its container become transparent, so the window background
                    // shows behind the title.
                    view.setBackgroundColor(Color.TRANSPARENT)
                    if (toolbarContainer != null) {
                        toolbarContainer!!.setBackgroundColor(Color.TRANSPARENT)
                    }
                }
            }
        }
        val activityRootView = window.decorView
        // The decor view gets the cutout padding from setupWindowInsets.
        setupWindowInsets(activityRootView, true)
    }

}
