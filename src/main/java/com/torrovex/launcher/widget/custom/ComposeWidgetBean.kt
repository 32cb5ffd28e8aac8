/*
 * Holds a composed widget's name, preview URL and preview name.
 */
package com.torrovex.launcher.widget.custom

import androidx.annotation.Keep

@Keep
class ComposeWidgetBean {
    var name: String = ""
    var previewUrl: String = ""
    var preview_name :String = ""
}
