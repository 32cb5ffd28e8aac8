package com.torrovex.launcher.widget.custom

import androidx.annotation.Keep

/**
 * Where a view of a downloaded clock style sits, as fractions of the widget: width and height of
 * the widget's size, x and y of the space left beside the view.
 */
@Keep
class ViewPosition {
    /**
     * Every value defaults to 0, so an unset position is a zero-size view at the top left.
     */
    var x: Float = 0f
    var y: Float = 0f
    var width: Float = 0f
    var height: Float = 0f

    override fun toString(): String {
        return "ViewPosition(x=$x, y=$y, width=$width, height=$height)"
    }
}
