/*
 * Holds one clock style entry: its name, preview, zip URL, style and a version that starts at 1.
 */
package com.torrovex.launcher.widget.custom

import androidx.annotation.Keep

@Keep
class SamsungClockWidgetBean {

    var name: String = ""
    var previewUrl: String = ""
    var preview_name: String = ""
    var zip_url: String = ""
    var version = 1
    var style: String = ""
}
