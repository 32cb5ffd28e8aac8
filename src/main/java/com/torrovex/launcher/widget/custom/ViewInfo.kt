/*
 * Holds one view's layout description, defaulting to white text at size 16. @Keep stops shrinking
 * from removing or renaming these fields, so parsing by field name still matches them.
 */
package com.torrovex.launcher.widget.custom

import androidx.annotation.Keep

@Keep
class ViewInfo {
    var view_id: String = ""
    var view_type: String = ""
    var bg: String = ""
    var position: ViewPosition? = null
    var text_color: String = "#FFFFFF"
    var text_size: Int = 16
    var text: String = ""
    var text_font: String= ""

    override fun toString(): String {
        return "ViewInfo(view_id='$view_id', view_type='$view_type', bg='$bg', postion=$position, text_color='$text_color', text_size=$text_size, text='$text', text_font='$text_font')"
    }

}
