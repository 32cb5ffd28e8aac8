/*
 * Used for upgrade results: "love" styles come first, and all remaining pairs compare as equal.
 */
package com.torrovex.launcher.widget.custom

class SortByLoveStyleOnUpgrade : java.util.Comparator<SamsungClockWidgetBean> {
    override fun compare(o1: SamsungClockWidgetBean, o2: SamsungClockWidgetBean): Int {
        if (o1.style == "love" && o2.style != "love") return -1
        else if (o2.style == "love" && o1.style != "love") return 1
        return 0
    }

}
