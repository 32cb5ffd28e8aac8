/*
 * Wraps another matcher and writes each view it accepts into slot 0 of the caller's array,
 * returning true on that match.
 */
package com.torrovex.launcher

import android.view.View

class FirstMatchOperator(private val delegate: Workspace.ItemOperator, private val value: Array<View?>) : Workspace.ItemOperator {
    override fun evaluate(view: View, info: ItemInfo?): Boolean {
        if (delegate.evaluate(view, info)) {
            value[0] = view
            return true
        }
        return false
    }
}
