/*
 * Matcher that accepts any item whose id equals the given id; null info never matches.
 */
package com.torrovex.launcher

import android.view.View

class ItemIdOperator(private val id: Long) : Workspace.ItemOperator {
    override fun evaluate(view: View, info: ItemInfo?): Boolean {
        return info != null && info.id == id
    }
}
