/*
 * Holds one parallax element: its type (one of the TYPE_ constants, by default an image), a
 * resource name, x and y values and an optional ViewInfo.
 */
package com.torrovex.launcher.widget.custom

import androidx.annotation.Keep

@Keep
class ParallaxItemInfo {

    var type: String = TYPE_IMAGE

    var res_name: String = ""
    var tran_x = 0f
    var tran_y = 0f
    var view_info: ViewInfo? = null

    companion object {

        const val TYPE_HOUR = "hour"
        const val TYPE_MINUTE = "minute"
        const val TYPE_SECOND = "second"
        const val TYPE_DIAL = "dial"
        const val TYPE_DIAL_HEART = "dial_heart"
        const val TYPE_CLOCK = "tv_clock"
        const val TYPE_IMAGE = "img"
    }
}
