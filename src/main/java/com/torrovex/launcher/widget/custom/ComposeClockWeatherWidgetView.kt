/*
 * A launcher widget view swaps among several composed clock and weather layouts chosen by a type
 * key, then wires the inflated children: a clock tap opens alarm setup, weather and temperature
 * taps open a weather app, battery text and icon follow battery broadcasts, a five-day strip is
 * centred on today, and a photo frame can be picked. updateType must run for any child to exist,
 * and both setAppWidget and updateType call setupFreeStyleView. A frame tap starts a pick, and the
 * picked picture comes back through onPhotoSelect. That method composes it with a mask and an
 * overlay, shows it, saves it as a PNG and records its path per widget id, and updateType later
 * reloads it through LauncherUtils.getWidgetPhoto. The battery receiver is registered only while
 * the view is attached.
 */
package com.torrovex.launcher.widget.custom

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Typeface
import android.graphics.drawable.ClipDrawable
import android.net.Uri
import android.os.Process
import android.os.UserHandle
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.dock.LauncherUtils
import com.welrovan.oreo.R
import com.torrovex.launcher.Launcher
import com.torrovex.launcher.widget.custom.freestyle.FreeStyleWrapView
import com.weather.widget.LiuDigtalClock
import org.greenrobot.eventbus.EventBus
import y3.Shape
import y3.ShapePoint
import y3.ShapeTexture
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.DecimalFormat
import java.util.Calendar
import kotlin.math.min

class ComposeClockWeatherWidgetView : BasicWidget {


    companion object {

        const val DEFAULT_INT = 0

        /**
         * Writes the bitmap as a PNG to savePath, creating the file if it is missing; errors are
         * printed and swallowed, so callers cannot tell whether the write succeeded. The quality
         * of 100 has no effect on PNG, which is lossless.
         */
        private fun saveBitmap(bitmap: Bitmap, savePath: String) {
            val fm = Bitmap.CompressFormat.PNG
            val file = File(savePath)
            if (!file.exists()) {
                try {
                    file.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            var fos: OutputStream? = null
            try {
                val bos = BufferedOutputStream(FileOutputStream(file))
                fos = bos
                bitmap.compress(fm, 100, fos)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } finally {
                try {
                    // Closing the buffered stream also flushes it; without this the tail of the
                    // PNG could stay in the buffer.
                    fos?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    private var weatherView: LiuDigtalClock? = null
    private var batteryView: View? = null
    var freeStyleWrapView: FreeStyleWrapView? = null
        private set
    private var clockView: View? = null

    /**
     * Starts as compose_clock_2; updateType turns a null type into an empty string, which selects
     * the same layout as compose_clock_2.
     */
    var widgetType: String = "compose_clock_2"
        private set


    /**
     * Views are looked up on each broadcast because updateType may have replaced them, and a
     * missing level extra reads as 100.
     */
    private val batteryReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val view = findViewById<TextView?>(R.id.battery_level)
            val imageView = findViewById<ImageView?>(R.id.battery_iv)
            val level = intent.getIntExtra("level", 100)
            view?.text = "$level%"
            if (imageView?.drawable is ClipDrawable) {
                // ClipDrawable levels run from 0 to 10000, so the percent is scaled by 100: 45%
                // becomes level 4500 and shows 45% of the icon.
                imageView.drawable.level = level * 100
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A failed registration is ignored.
        kotlin.runCatching {
            ContextCompat.registerReceiver(
                context, batteryReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pairs with the registration in onAttachedToWindow.
        context.unregisterReceiver(batteryReceiver)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Clears the launcher's pending reference to this view before the picture is processed.
     */
    fun onPhotoSelect(uri: Uri) {
        if (context is Launcher) {
            val launcher = context as Launcher
            launcher.customClockWeatherWidgetView = null
        }
        kotlin.runCatching {
            val inputStream =
                context.contentResolver.openFileDescriptor(uri, "r")
            //获取bitmap
            val freeStyleBitmap =
                BitmapFactory.decodeFileDescriptor(inputStream?.fileDescriptor, null, android.graphics.BitmapFactory.Options())
            inputStream?.close()
            val maskBitmap = BitmapFactory.decodeResource(
                context.resources, R.drawable.compose_red_love_photo_mask
            )
            val enDupBitmap = BitmapFactory.decodeResource(
                context.resources, R.drawable.compose_red_love_photo_upon
            )

            //计算缩放
            val scale =
                maskBitmap.width.toFloat() / min(freeStyleBitmap.width, freeStyleBitmap.height)
            //计算平移
            val dx = (freeStyleBitmap.width * scale - enDupBitmap.width) / 2
            val dy = (freeStyleBitmap.height * scale - enDupBitmap.height) / 2
            val matrix = Matrix().apply {
                // The scale is applied first, then the scaled photo is shifted back to centre.
                postScale(scale, scale)
                postTranslate(-dx, -dy)
            }

            val canvas = Canvas()

            // The output takes the overlay's size, so any part of the scaled photo outside it is
            // cut off.
            val bitmap =
                Bitmap.createBitmap(enDupBitmap.width, enDupBitmap.height, Bitmap.Config.ARGB_8888)


            canvas.setBitmap(bitmap)

            val paint = Paint()
            canvas.drawBitmap(freeStyleBitmap, matrix, paint)

            // DST_OUT erases the photo wherever the mask is opaque, so the photo stays only where
            // the mask is transparent.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
            canvas.drawBitmap(maskBitmap, 0f, 0f, paint)
            paint.xfermode = null
            // The overlay is then drawn normally on top of the cut-out photo.
            canvas.drawBitmap(enDupBitmap, 0f, 0f, paint)
            val imageView = findViewById<ImageView?>(R.id.frame_iv)

            imageView?.setImageBitmap(bitmap)
            val tempPhotoFile =
                File(context.externalCacheDir, "${System.currentTimeMillis()}.png")
            saveBitmap(bitmap, tempPhotoFile.absolutePath)
            // LauncherUtils.removeWidgetPhoto is called for this widget before the new path is
            // stored under frame_path_<widgetId> in widget_cfg_pref_name.
            LauncherUtils.removeWidgetPhoto(context, widgetId)
            context.getSharedPreferences("widget_cfg_pref_name", 0).edit()
                .putString("frame_path_$widgetId", tempPhotoFile.absolutePath).apply()

        }.onFailure { throwable ->
            Log.e("测试", "onPhotoSelect:", throwable)
        }
    }

    /**
     * Starts the photo pick for the launcher's result: the launcher keeps this view and hands it
     * the picked picture (onPhotoSelect). Nothing to pick with: nothing happens.
     */
    private fun startActivityWithCheck(intent: Intent) {
        val launcher = context as? Launcher ?: return
        runCatching {
            launcher.startActivityForResult(intent, Launcher.REQUEST_PICK_PHOTO)
            // Set only after the start call returned without throwing; onPhotoSelect clears it
            // again.
            launcher.customClockWeatherWidgetView = this
        }
    }

    /**
     * freeStyleWrapView is found only by updateType, so if this runs first the free-style setup
     * does nothing until updateType calls it again.
     */
    override fun setAppWidget(appWidgetId: Int) {
        super.setAppWidget(appWidgetId)
        setupFreeStyleView()
    }

    /**
     * Passes the widget id to the free-style view and marks its inner view as embedded. Only
     * compose_clock_3 and compose_clock_4 get a textured Shape, built from fixed points, a
     * background drawable and 4.
     */
    private fun setupFreeStyleView() {
        freeStyleWrapView.toString()
        freeStyleWrapView?.apply {
            setAppWidget(this@ComposeClockWeatherWidgetView.widgetId)
            freeStyleWidgetView?.embedded = true
            val shape: Shape
            when (widgetType) {

                "compose_clock_3" -> {
                    shape = Shape(
                        context, listOf(
                            ShapePoint(0.144f, 0.7525f),
                            ShapePoint(0.3834f, 0.8835f),
                            ShapePoint(0.6166f, 0.8845f),
                            ShapePoint(0.856f, 0.7525f),
                        ), R.drawable.compose_metal_love_shape_bg, 4
                    )


                    shape.texture = ShapeTexture(context).apply {
                        load(context, "metal")
                    }
                    freeStyleWidgetView?.addShape(shape)
                }

                "compose_clock_4" -> {
                    shape = Shape(
                        context, listOf(
                            ShapePoint(0.281f, 0.1627f),
                            ShapePoint(0.1842f, 0.3092f),
                            ShapePoint(0.4786f, 0.7166f),
                            ShapePoint(0.6427f, 0.7879f),
                            ShapePoint(0.7933f, 0.6642f),
                        ), R.drawable.compse_purple_love_shape_bg, 4
                    )


                    shape.texture = ShapeTexture(context).apply {
                        load(context, "purple_love")
                    }
                    freeStyleWidgetView?.addShape(shape)
                }

            }
        }
    }

    /**
     * Rebuilds the content for a type key: all children are removed, one layout is inflated and
     * every child is looked up again, so any lookup is null when that layout lacks the id.
     * Unlisted keys fall back to the layout used by compose_clock_2.
     */
    override fun updateType(type: String?) {
        widgetType = type ?: ""
        removeAllViews()
        when (widgetType) {
            "compose_clock_1" -> {
                LayoutInflater.from(context).inflate(R.layout.compose_clock_weather_layout, this)
            }

            "compose_clock_2" -> {
                LayoutInflater.from(context)
                    .inflate(R.layout.compose_love_clock_weather_layout, this)
            }

            "compose_clock_3" -> {
                LayoutInflater.from(context).inflate(R.layout.compose_metal_love_layout, this)
            }

            "compose_clock_4" -> {
                LayoutInflater.from(context).inflate(R.layout.compose_purple_love_layout, this)
            }

            "compose_clock_5" -> {
                LayoutInflater.from(context)
                    .inflate(R.layout.compose_red_love_photo_layout, this)
            }

            "compose_clock_6" -> {
                LayoutInflater.from(context)
                    .inflate(R.layout.compose_pink_nest_love_layout, this)
            }

            else -> {
                LayoutInflater.from(context)
                    .inflate(R.layout.compose_love_clock_weather_layout, this)
            }


        }
        // These fields are reassigned on every call, so they never point at views of a removed
        // layout.
        weatherView = findViewById<LiuDigtalClock?>(R.id.weather_view)
        batteryView = findViewById<View>(R.id.battery_view)
        freeStyleWrapView = findViewById<FreeStyleWrapView>(R.id.freestyle_view)
        clockView = findViewById<View>(R.id.clock_view)
        clockView?.setOnClickListener {
            context.startActivity(Intent(android.provider.AlarmClock.ACTION_SET_ALARM))
        }
        weatherView?.apply {
            setWeatherColorModeIsAuto(false)
            userLiveWeatherIcon = true
        }
        val weatherView = findViewById<ImageView?>(R.id.digital_clock_weather)
        val temperatureView = findViewById<View?>(R.id.digital_clock_temperature)
        weatherView?.setOnClickListener {
            LauncherUtils.startOpenWeatherApplication(context)
        }
        temperatureView?.setOnClickListener {
            LauncherUtils.startOpenWeatherApplication(context)
        }
        val batteryView = findViewById<TextView?>(R.id.battery_level)
        val batteryIcon = findViewById<ImageView?>(R.id.battery_iv)
        // A null receiver registers nothing and only returns the current sticky battery broadcast,
        // so the battery views show a value before the first change arrives.
        val intent =
            ContextCompat.registerReceiver(
                context, null, IntentFilter(Intent.ACTION_BATTERY_CHANGED),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        intent?.apply {
            val level = getIntExtra("level", 100)
            batteryView?.text = "$level%"
            batteryIcon?.drawable.toString()
            if (batteryIcon?.drawable is ClipDrawable) {
                batteryIcon.drawable.level = level * 100
            }
        }
        val viewWeekGroup = findViewById<ViewGroup?>(R.id.calendar_week_view)
        val viewDayGroup = findViewById<ViewGroup?>(R.id.calendar_day_view)
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so index 0 is a placeholder.
        val weeks = arrayOf("", "S", "M", "T", "W", "T", "F", "S")
        if (viewWeekGroup != null && viewDayGroup != null) {
            // Starts two days back, so the five cells run from two days before today to two days
            // after; the values are in Int milliseconds: 172,800,000 here and at most 345,600,000
            // for the fourth offset.
            val todayStart = System.currentTimeMillis() - 2 * 3600 * 24 * 1000
            // Day numbers are zero-padded, so 7 shows as 07.
            val df = DecimalFormat("00")
            for (index in 0..4) {
                val dayTime = todayStart + index * 3600 * 24 * 1000
                val future = Calendar.getInstance()
                future.timeInMillis = dayTime
                val dayIndex = future[Calendar.DAY_OF_WEEK]
                (viewWeekGroup.getChildAt(index) as? TextView)?.text = weeks[dayIndex]
                (viewDayGroup.getChildAt(index) as? TextView)?.text =
                    df.format(future[Calendar.DAY_OF_MONTH])
            }
        }
        val imgView = findViewById<ImageView?>(R.id.frame_iv)
        imgView?.setOnClickListener {

            // If the MainActivity class loads, the pick is requested through an EventBus event
            // carrying this process's user handle; otherwise an image ACTION_PICK goes through the
            // launcher.
            val homeClass =
                try {
                    Class.forName("com.torrovex.launcher.home.MainActivity")
                } catch (e: Throwable) {
                    null
                }

            if (homeClass != null) {
                EventBus.getDefault().post(WidgetShellCmdEvent("pick_photo", uid = UserHandle.getUserHandleForUid(Process.myUid())))


            } else {
                startActivityWithCheck(
                    Intent(Intent.ACTION_PICK)
                        .setType("image/*")
                )
            }
        }
        // Reloads the saved frame photo for this widget id; a missing file leaves the layout's own
        // image, and any error is ignored.
        kotlin.runCatching {
            val framePath = LauncherUtils.getWidgetPhoto(context, widgetId)
            val frameFile = framePath
            if (frameFile != null && frameFile.exists()) {
                imgView?.setImageBitmap(FileInputStream(frameFile).use { BitmapFactory.decodeStream(it) })
            }
        }

        // Runs after freeStyleWrapView was found above, so types 3 and 4 get their shape with the
        // current widget id.
        setupFreeStyleView()

        // Only compose_clock_4 applies the Purple-TextClock.ttf asset, to the clock and date views
        // when they are TextViews.
        if (widgetType == "compose_clock_4") {
            val typeFace = Typeface.createFromAsset(context.assets, "Purple-TextClock.ttf")
            if (clockView is TextView) {
                (clockView as TextView).typeface = typeFace
            }

            val dateTv = findViewById<View>(R.id.date_tv)
            if (dateTv is TextView){
                dateTv.typeface = typeFace
            }
        }
    }
}
