/*
 * A LiuDigtalClock variant takes its layout from a parallax_weather_key_N string and always uses
 * the 24-hour format, with text colour changes allowed and typeface changes not. The key is handed
 * over through the static tempType, which the next layout lookup moves into the instance.
 */
package com.torrovex.launcher.widget.custom

import android.content.Context
import com.welrovan.oreo.R
import com.weather.widget.LiuDigtalClock

class ParallaxBeachWeatherWidgetView(context: Context) : LiuDigtalClock(context, null) {
    override fun isSupportChangeTextColor(): Boolean {
        return true
    }
    companion object {
        @JvmField
        var tempType: String? = ""
    }

    override fun supportChangeTypeface(): Boolean {
        return false
    }

    override fun is24HourFormat(): Boolean {
        return true
    }

    private var type: String? = null
    /**
     * tempType is cleared once taken, so only one lookup receives it and later lookups reuse the
     * stored type; a null or unknown key gives the beach layout.
     */
    override fun getLayoutResourcesID(): Int {
        if (tempType != null) {
            type = tempType
            tempType = null
        }
        if (type != null) {
            val type = type
            when (type) {
                "parallax_weather_key_1" -> return R.layout.parallax_animal_weather_widget
                "parallax_weather_key_2" -> return R.layout.parallax_beach_weather_widget
                "parallax_weather_key_3" -> return R.layout.parallax_emoji_weather_widget
                "parallax_weather_key_4" -> return R.layout.parallax_food_weather_widget
                "parallax_weather_key_5" -> return R.layout.parallax_gift_weather_widget
                "parallax_weather_key_6" -> return R.layout.walking_weather_widget
                else -> {}
            }
        }
        return R.layout.parallax_beach_weather_widget
    }
}
