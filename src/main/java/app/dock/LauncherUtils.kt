/*
 * Gathers the launcher's static helpers in the companion of an abstract listener base: typed
 * preference reads through IconDatabase and LauncherPrefs that fall back to a default (removing
 * the key when a read fails), HTTP GETs built by openUrlConnection and read by fetchString or
 * fetchAndDecrypt, weather and city JSON parsing, per-day usage log files, reflection tweaks for
 * status bars and toasts, and parcel write/read pairs that share an int presence marker.
 * startGestureAction first stores the gesture's pref key and shortcut in two companion fields and
 * then reads them back when it dispatches the action. initScreenMetrics fills the shared screen
 * and memory fields. logUsageEvent keeps the newest log day in lastLogDay between calls. The
 * parcel helpers only work when reads mirror writes in the same order.
 */
package app.dock

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.os.RemoteException
import android.provider.Settings
import android.text.TextUtils
import android.util.Base64
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.torrovex.launcher.HideAppsShowActivity
import com.torrovex.launcher.Launcher
import com.torrovex.launcher.LauncherApplication
import com.torrovex.launcher.gesture.RotateGestureDetector
import com.torrovex.launcher.gesture.ShoveGestureDetector
import com.torrovex.launcher.locker.UnlockPatternActivity
import com.torrovex.launcher.notification.NotificationListener
import com.torrovex.launcher.setting.LauncherPrefs
import com.torrovex.launcher.setting.SettingsActivity
import com.torrovex.launcher.slidingmenu.lib.CustomViewAbove
import com.weather.widget.CityInfo
import com.weather.widget.DailyForecast
import com.weather.widget.HourlyForecast
import com.weather.widget.WeatherData

import vivo.VivoIdHelper
import vivo.VivoIdObserver

import ui.ActivityReleaser

import app.launcher.helpers.PrefsHelper

import theme.util.NetworkUtils

import storage.IconDatabase

import org.greenrobot.eventbus.EventBus

import platform.ApiLevel

import compat.SuppressedCompat

import openid.OpenIdHolder

import sdk.SdkState

import toast.SafeToastHandler

import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.lang.reflect.Method
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.nio.charset.Charset
import java.security.MessageDigest
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import org.json.JSONException
import org.json.JSONObject

abstract class LauncherUtils : CustomViewAbove.OnPageChangeListener {
    companion object {
        /**
         * Written by the first stage of startGestureAction and read by its second stage when the
         * chosen action is 8. It keeps its value between calls, and gesture type 9 resets it to
         * null.
         */
        private var shortcutUri: String? = null
        /**
         * Pref key base for the launch-app action, set alongside shortcutUri; action 7 hands it to
         * PrefsHelper.getGestureAppsPkg to find which app to start. Type 9 does not clear it, so
         * it keeps the last key assigned.
         */
        private var switchLauncherAppStr: String? = null

        @JvmStatic
        fun addSuppressedException(exc: Throwable, add: Throwable) {
            // Self-suppression is skipped because Throwable.addSuppressed throws
            // IllegalArgumentException when given the same object.
            if (exc !== add) {
                val apiLevel = ApiLevel.value
                // Below level 19 the call goes through the reflective method held by
                // SuppressedCompat and does nothing if that method is null. A null ApiLevel.value
                // counts as new enough and calls addSuppressed directly.
                if (apiLevel != null && apiLevel < 19) {
                    val method = SuppressedCompat.addSuppressedMethod
                    method?.invoke(exc, add)
                } else {
                    exc.addSuppressed(add)
                }
            }
        }

        @JvmStatic
        fun checkWritePermission(activity: Activity): Boolean {
            val sdk = Build.VERSION.SDK_INT
            // Returns true without any UI when the runtime predates the write-settings check or
            // the app already holds the permission.
            if (sdk < 23 || Settings.System.canWrite(activity)) return true
            // Otherwise it sends the user to the system screen for this package. The result is
            // false whether or not that screen could be opened, so true only comes from a later
            // call, after access was granted.
            val intent = Intent("android.settings.action.MANAGE_WRITE_SETTINGS")
            intent.data = Uri.parse("package:" + activity.packageName)
            intent.addFlags(268435456)
            try {
                activity.startActivity(intent)
                return false
            } catch (e: Exception) {
                return false
            }
        }

        @JvmStatic
        fun closeQuietly(inputStream: InputStream?) {
            try {
                // A null stream is a no-op. Only IOException is swallowed; any other exception
                // still propagates.
                inputStream?.close()
            } catch (e: IOException) {
            }
        }

        /**
         * Downloads the body at url with no query parameters, unscrambles it and AES-decrypts it
         * into a UTF-8 string. Network errors from openUrlConnection propagate to the caller, and
         * the stream is still closed in finally. A null stream gives null, and any failure in
         * hashing, key setup or decryption is printed and also gives null.
         */
        @JvmStatic
        fun fetchAndDecrypt(url: String): String? {
            val bundle = Bundle()
            var inputStream: InputStream? = null
            var content: ByteArray? = null
            try {
                inputStream = openUrlConnection(url, bundle)
                if (inputStream != null) {
                    // Reads in 8192-byte chunks until read returns 0 or -1, so the whole body sits
                    // in memory before any decoding starts.
                    val buffer = ByteArray(8192)
                    val byteArrayOutputStream = ByteArrayOutputStream()
                    while (true) {
                        val read = inputStream.read(buffer, 0, 8192)
                        if (read <= 0) {
                            break
                        }
                        byteArrayOutputStream.write(buffer, 0, read)
                    }
                    content = byteArrayOutputStream.toByteArray()
                }
            } finally {
                closeQuietly(inputStream)
            }
            if (content == null) {
                return null
            }

            // The first 24 bytes hold the bit-inverted, reversed Base64 key phrase;
            // the rest is the bit-inverted Base64 ciphertext.
            val keyBytes = ByteArray(24)
            // Each byte is flipped with inv(), so 0x0F becomes 0xF0. A body shorter than 24 bytes
            // fails here with an index error outside the try, and the caller gets an exception
            // instead of null.
            for (i in 0..23) {
                keyBytes[i] = content[i].toInt().inv().toByte()
            }

            val payloadSize = content.size - 24
            val payloadBytes = ByteArray(payloadSize)
            for (i in 0 until payloadSize) {
                val sourceIndex = i + 24
                if (sourceIndex >= content.size) {
                    break
                }
                payloadBytes[i] = content[sourceIndex].toInt().inv().toByte()
            }

            // The payload and key bytes become strings in the platform default charset before
            // Base64 decoding, so after inversion both must be plain Base64 text.
            val payload = String(payloadBytes)
            // StringBuffer.reverse turns the 24 key characters around before they are
            // Base64-decoded, so "ABCD" would be decoded as "DCBA".
            val keyBuffer = StringBuffer(String(keyBytes))
            val keyPhrase = String(
                Base64.decode(
                    keyBuffer.reverse().toString(),
                    0
                )
            )

            return try {
                // The key phrase is hashed with SHA-256, and the whole 32-byte digest becomes a
                // 256-bit AES key, so the same phrase always yields the same key.
                val messageDigest = MessageDigest.getInstance("SHA-256")
                messageDigest.update(keyPhrase.toByteArray(charset("utf-8")))
                val digest = messageDigest.digest()
                val aesKey = ByteArray(32)
                System.arraycopy(digest, 0, aesKey, 0, 32)

                // CBC with PKCS7 padding and a fixed IV. doFinal checks the padding and throws on
                // a wrong key or damaged data, which leads to the null result below.
                val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
                cipher.init(
                    2,
                    SecretKeySpec(aesKey, "AES"),
                    IvParameterSpec(ByteArray(16))
                )

                String(
                    cipher.doFinal(Base64.decode(payload, 0)),
                    Charset.forName("utf-8")
                )
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Performs a GET through openUrlConnection with the Bundle's entries as query parameters
         * and returns the body as UTF-8 text. Lines are joined without their line breaks, so
         * "a\nb" comes back as "ab". A null stream gives an empty string. On any error both
         * streams are closed and the throwable is rethrown unchanged.
         */
        @JvmStatic
        fun fetchString(url: String, bundle: Bundle): String {
            var inputStream: InputStream? = null
            var bufferedReader: BufferedReader? = null
            try {
                inputStream = openUrlConnection(url, bundle)
                if (inputStream == null) {
                    closeQuietly(inputStream)
                    return ""
                }
                bufferedReader = BufferedReader(InputStreamReader(inputStream, "UTF-8"))
                val stringBuffer = StringBuffer()
                while (true) {
                    val readLine = bufferedReader.readLine() ?: break
                    stringBuffer.append(readLine)
                }
                val result = stringBuffer.toString()
                closeQuietly(inputStream)
                try {
                    bufferedReader.close()
                } catch (e: IOException) {
                }
                return result
            } catch (th: Throwable) {
                closeQuietly(inputStream)
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close()
                    } catch (e: IOException) {
                    }
                }
                throw th
            }
        }

        /**
         * Reads a boolean from the preference file named by IconDatabase.getPrefName. If the read
         * throws, the key is removed through IconDatabase and defValue is returned.
         */
        @JvmStatic
        fun getBooleanCustomDefault(context: Context, key: String?, defValue: Boolean): Boolean {
            return try {
                IconDatabase.getInstance(context)
                    .getBoolean(
                        IconDatabase.getPrefName(context),
                        key,
                        defValue
                    )
            } catch (e: Exception) {
                IconDatabase.getInstance(context).remove(IconDatabase.getPrefName(context), key)
                defValue
            }
        }

        /**
         * Derives a pale partner color in HSV. Hues from 60 up to but not including 160 get a
         * fixed saturation of 0.1 and brightness 0.97; other hues keep their brightness and get a
         * tenth of their saturation. Pure red (hue 0, saturation 1, value 1) becomes saturation
         * 0.1 at value 1, a light pink. Pure green (hue 120) becomes saturation 0.1 at value 0.97.
         * HSVToColor without an alpha argument returns an opaque color.
         */
        @JvmStatic
        fun getComplementaryColor(color: Int): Int {
            val hsv = FloatArray(3)
            Color.colorToHSV(color, hsv)
            val hue = hsv[0]
            if (hue >= 60.0f && hue < 160.0f) {
                hsv[1] = 0.1f
                hsv[2] = 0.97f
            } else {
                hsv[1] *= 0.1f
            }
            return Color.HSVToColor(hsv)
        }

        @JvmStatic
        fun getCurrentTime(): Long {
            return Date().time
        }

        /**
         * The default is 4 columns, or 6 when the smallest screen width is at least 720 dp, so a
         * 600 dp device gets 4. A stored value under the key overrides the default, and a failing
         * read falls back to it through getIntCustomDefault.
         */
        @JvmStatic
        fun getDrawerGridColumn(context: Context): Int {
            var intCustomDefault = 4
            if (context.resources.configuration.smallestScreenWidthDp >= 720) {
                intCustomDefault = 6
            }
            return getIntCustomDefault(
                context,
                intCustomDefault,
                "pref_drawer_grid_cloumn_size"
            )
        }

        /**
         * Rows default to 5, with the same override and fallback rules as the column count.
         */
        @JvmStatic
        fun getDrawerGridRow(context: Context): Int {
            return getIntCustomDefault(
                context,
                5,
                "pref_drawer_grid_row_size"
            )
        }

        /**
         * Splits on dots and drops trailing empty pieces, then returns the first piece only when
         * more than one remains. "86400000.txt" gives "86400000"; "log" and "log." both give "-1";
         * ".txt" gives an empty string, which the log code's toLong then rejects.
         */
        @JvmStatic
        fun getFirstDotSegment(str: String): String {
            val parts = str.split("\\.".toRegex(), 0).dropLastWhile { it.isEmpty() }
            return if (parts.size > 1) parts[0] else "-1"
        }

        @JvmStatic
        fun getBadgeColor(context: Context): Int {
            return LauncherPrefs.getIntCustomDefault(
                context,
                -0x10000,
                "pref_badge_color"
            )
        }

        /**
         * Looks up the path saved for this widget under "frame_path_" plus its id; an absent or
         * empty path gives null. A non-null result is not checked for existence here, but
         * removeWidgetPhoto does check.
         */
        @JvmStatic
        fun getWidgetPhoto(context: Context, widgetId: Int): File? {
            val filePath =
                context.getSharedPreferences("widget_cfg_pref_name", 0)
                    .getString("frame_path_$widgetId", "") ?: return null
            return if (filePath.length == 0) {
                null
            } else File(filePath)
        }

        /**
         * Reads a float with default 1.0f from the same preference file as the other getters,
         * through IconDatabase's map of SharedPreferences. On first use for that name it creates
         * the instance and caches it in the map. Unlike the int and boolean getters, a failing
         * read is not caught.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun getFloatCustomDefault(context: Context, key: String?): Float {
            val helper = IconDatabase.getInstance(context)
            val prefName = IconDatabase.getPrefName(context)
            val prefsMap = helper.prefsMap as HashMap<String?, SharedPreferences?>
            var sharedPreferences = prefsMap[prefName]
            if (sharedPreferences == null) {
                sharedPreferences =
                    (helper.context as Context).getSharedPreferences(prefName, 0)
                prefsMap[prefName] = sharedPreferences
            }
            return sharedPreferences!!.getFloat(key, 1.0f)
        }

        /**
         * Uses the integer resource as the default. A ClassCastException removes the key and
         * returns that resource value.
         */
        @JvmStatic
        fun getInt(context: Context, id: Int, key: String?): Int {
            val integer = context.resources.getInteger(id)
            return try {
                getIntCustomDefault(
                    context,
                    integer,
                    key
                )
            } catch (e: ClassCastException) {
                IconDatabase.getInstance(context).remove(IconDatabase.getPrefName(context), key)
                integer
            }
        }

        /**
         * Same fallback rule as getBooleanCustomDefault: any exception from the read removes the
         * key and returns defValue. The default comes before the key here, unlike in the boolean
         * and string getters.
         */
        @JvmStatic
        fun getIntCustomDefault(context: Context, defValue: Int, key: String?): Int {
            return try {
                IconDatabase.getInstance(context)
                    .getInt(
                        defValue,
                        IconDatabase.getPrefName(context),
                        key
                    )
            } catch (e: Exception) {
                IconDatabase.getInstance(context).remove(IconDatabase.getPrefName(context), key)
                defValue
            }
        }

        /**
         * Returns the helper's oaid once it is known, or null when the helper reports no support.
         * With no cached value it issues queryId(0), then returns whatever oaid holds afterwards,
         * which can still be null.
         */
        @JvmStatic
        fun getOaid(context: Context): String? {
            VivoIdHelper.getInstance(context)
            if (!VivoIdHelper.isSupported) {
                return null
            }
            val oaid = VivoIdHelper.oaid
            if (oaid != null) {
                return oaid
            }
            VivoIdHelper.queryId(0)
            // The content observer is registered on the provider URI, descendants included, only
            // while the helper's oaidObserver field is still null, so repeated calls register it
            // once.
            if (VivoIdHelper.oaidObserver == null) {
                val appContext = VivoIdHelper.appContext
                VivoIdHelper.oaidObserver = VivoIdObserver(VivoIdHelper.instance, 0)
                appContext.contentResolver.registerContentObserver(
                    Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"),
                    true,
                    VivoIdHelper.oaidObserver
                )
            }
            return VivoIdHelper.oaid
        }

        /**
         * Must run after SdkState is initialized and off the main thread; otherwise it throws.
         * Holding client's monitor serializes callers, so only one thread queries or binds at a
         * time. A connected service is queried directly. Otherwise the method binds to the id
         * service and waits on client.lock for up to 3000 ms for a notify, then queries if the
         * connection arrived. A failed bind, a missing connection or a RemoteException all yield
         * an empty string.
         */
        @JvmStatic
        fun getOpenId(context: Context): String {
            if (!SdkState.initialized) {
                throw RuntimeException("SDK Need Init First!")
            }
            val client = OpenIdHolder.client
            val applicationContext = context.applicationContext
            synchronized(client) {
                // The thread check sits inside the synchronized block, so a main-thread caller can
                // first wait for another thread's bind before it throws.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    throw IllegalStateException("Cannot run on MainThread")
                }
                if (client.service != null) {
                    return try {
                        client.queryOpenId(applicationContext)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                        ""
                    }
                }
                val intent = Intent()
                intent.component =
                    ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService")
                intent.action = "action.com.heytap.openid.OPEN_ID_SERVICE"
                // When bindService returns false the wait is skipped, service stays null and the
                // result is "".
                if (applicationContext.bindService(intent, client.connection, 1)) {
                    synchronized(client.lock) {
                        try {
                            (client.lock as java.lang.Object).wait(3000L)
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }
                    }
                }
                val result: String
                if (client.service == null) {
                    result = ""
                } else {
                    result = try {
                        client.queryOpenId(applicationContext)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                        ""
                    }
                }
                return result
            }
        }

        @JvmStatic
        fun getString(context: Context, id: Int, key: String?): String? {
            // The resource string serves as the default when the key has no stored value.
            val str = context.resources.getString(id)
            return getStringCustomDefault(context, key, str)
        }

        /**
         * Unlike the int and boolean getters, a failing read is not caught here.
         */
        @JvmStatic
        fun getStringCustomDefault(context: Context, key: String?, defValue: String?): String? {
            return IconDatabase.getInstance(context).getString(
                IconDatabase.getPrefName(context),
                key,
                defValue
            )
        }

        /**
         * Parses the font preference as "name;style;source;package;path;". The default
         * "DEFAULT;NORMAL;system;null;null;" splits into five fields because the trailing empty
         * one is dropped, and since name and style are the defaults it returns null. Any other
         * name or style goes to getTypefaceFromSelect. An empty value or fewer than five fields
         * also gives null. The "null" fields are literal text, not null.
         */
        @JvmStatic
        fun getTypefaceFromPref(context: Context): Typeface? {
            val stringCustomDefault = LauncherPrefs.getStringCustomDefault(
                context,
                "pref_theme_select_font",
                "DEFAULT;NORMAL;system;null;null;"
            )
            if (!(stringCustomDefault == null || stringCustomDefault.length == 0)) {
                val initStringData = initStringData(stringCustomDefault)
                if (initStringData!!.size >= 5) {
                    val fontName = initStringData[0]
                    val fontStyle = initStringData[1]
                    val fontSource = initStringData[2]
                    val fontPackage = initStringData[3]
                    val fontPath = initStringData[4]
                    if (fontName != "DEFAULT" || fontStyle != "NORMAL") {
                        return getTypefaceFromSelect(context, fontName, fontStyle, fontSource, fontPackage, fontPath)
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun getTypefaceFromSelect(
            context: Context?, fontName: String?, fontStyle: String?,
            fontSource: String?, fontPackage: String?, fontPath: String?
        ): Typeface? {
            // A null context throws here, before the try. The package manager is only used for
            // fonts that are not system fonts.
            val packageManager = context!!.packageManager
            val tf: Typeface? = try {
                if (fontSource == "system") {
                    // A system font carries its style itself; getTypefaceStyleFromPref gives 0 for it.
                    val family = when (fontName) {
                        "SANS_SERIF" -> Typeface.SANS_SERIF
                        "SERIF" -> Typeface.SERIF
                        "MONOSPACE" -> Typeface.MONOSPACE
                        else -> Typeface.DEFAULT
                    }
                    // Unknown family names fall back to DEFAULT and unknown style names to NORMAL,
                    // so "SERIF;BOLD_ITALIC;system" gives Typeface.create(SERIF, BOLD_ITALIC).
                    val style = when (fontStyle) {
                        "BOLD" -> Typeface.BOLD
                        "ITALIC" -> Typeface.ITALIC
                        "BOLD_ITALIC" -> Typeface.BOLD_ITALIC
                        else -> Typeface.NORMAL
                    }
                    Typeface.create(family, style)
                } else {
                    // Any other font is an asset of the font's package, at fontPath.
                    Typeface.createFromAsset(
                        packageManager.getResourcesForApplication(fontPackage!!).assets,
                        fontPath
                    )
                }
            } catch (e: Exception) {
                // A removed font package or a missing font file leaves the default typeface.
                null
            }
            return tf
        }

        /**
         * Only fonts from a source other than system get a style code here: BOLD, ITALIC and
         * BOLD_ITALIC return 1, 2 and 3. Any other style, and an empty or short preference,
         * returns 0.
         */
        @JvmStatic
        fun getTypefaceStyleFromPref(context: Context): Int {
            val stringCustomDefault = LauncherPrefs.getStringCustomDefault(
                context,
                "pref_theme_select_font",
                "DEFAULT;NORMAL;system;null;null;"
            )
            if (!(stringCustomDefault == null || stringCustomDefault.length == 0)) {
                val initStringData = initStringData(stringCustomDefault)
                if (initStringData!!.size >= 5) {
                    val fontSource = initStringData[2]
                    if (fontSource != "system") {
                        val fontStyle = initStringData[1]
                        when (fontStyle) {
                            "BOLD" -> {
                                return 1
                            }
                            "ITALIC" -> {
                                return 2
                            }
                            "BOLD_ITALIC" -> {
                                return 3
                            }
                        }
                    }
                }
            }
            return 0
        }

        /**
         * Fills screenDensity, screenWidth, screenHeight and totalMemory; they stay 0 until this
         * runs. Height is the display height plus NetworkUtils' navigation bar height, raised to
         * the real display height if still lower. A 2000 px display with a 120 px bar gives 2120,
         * and a real height of 2200 lifts it to 2200. Width is not adjusted that way. A failing
         * memory read leaves totalMemory unchanged.
         */
        @JvmStatic
        fun initScreenMetrics(context: Context) {
            val displayMetrics = context.resources.displayMetrics
            screenDensity = displayMetrics.density
            val barHeight = NetworkUtils.getNavigationBarHeight(context)
            screenHeight = displayMetrics.heightPixels + barHeight
            screenWidth = displayMetrics.widthPixels
            val realMetrics = DisplayMetrics()
            (context.getSystemService("window") as WindowManager).defaultDisplay.getRealMetrics(
                realMetrics
            )
            if (screenHeight < realMetrics.heightPixels) {
                screenHeight = realMetrics.heightPixels
            }
            try {
                totalMemory = readMemTotal()
            } catch (exception: Exception) {
            }
        }

        /**
         * Splits on ';' and drops trailing empty fields only, so "a;;b;" gives ["a", "", "b"].
         * Null input gives null, and an empty string gives an empty array.
         */
        @JvmStatic
        fun initStringData(str: String?): Array<String?>? {
            return str?.split(";")?.dropLastWhile { it.isEmpty() }?.toTypedArray<String?>()
        }

        /**
         * Reads the secure setting that lists enabled notification listeners and checks whether
         * NotificationListener's fully qualified class name appears anywhere in it as text. A null
         * or empty setting means false.
         */
        @JvmStatic
        fun isNotificationListenerServiceEnabled(context: Context): Boolean {
            val string = Settings.Secure.getString(
                context.contentResolver,
                "enabled_notification_listeners"
            )
            return if (string != null && !string.isEmpty()) {
                string.contains(
                    NotificationListener::class.java.name
                )
            } else false
        }

        /**
         * Appends one line per event to event_log/<day>.txt under the app's files directory, where
         * <day> is eventTimeMillis rounded down to a multiple of 86400000. For 172800500, the
         * remainder is 500, the day is 172800000 and the line goes to 172800000.txt. An event
         * whose day is earlier than lastLogDay is not written.
         */
        @JvmStatic
        fun logUsageEvent(eventTimeMillis: Long, packageName: String?, classHash: Long, eventType: Int) {
            var logDir: File
            // On the first call lastLogDay is 0, so the existing log files are scanned and the
            // largest leading number in their names is taken. With no files, or when any name
            // fails to parse as a number, it stays 0.
            if (lastLogDay == 0L) {
                var newestDay = 0L
                try {
                    logDir = File("${LauncherApplication.getContext().filesDir}/event_log")
                    val list: Array<String>? = logDir.list()
                    if (list != null && list.size != 0) {
                        var index = 0
                        while (index < list.size) {
                            if (newestDay < getFirstDotSegment(list[index]).toLong()) {
                                newestDay = getFirstDotSegment(list[index]).toLong()
                            }
                            index++
                        }
                        lastLogDay = newestDay
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    e.message
                    newestDay = 0L
                }
                lastLogDay = newestDay
            }
            val currentDayTime = eventTimeMillis - eventTimeMillis % 86400000
            if (currentDayTime == lastLogDay) {
                writeLogFile(currentDayTime, eventTimeMillis, packageName, eventType, classHash)
                return
            }
            // For a later day the directory and that day's file are created if missing. Then, if
            // more than 7 files exist, the one with the smallest number is deleted. Creating an
            // eighth file therefore removes the oldest and leaves seven.
            if (currentDayTime > lastLogDay) {
                logDir = File("${LauncherApplication.getContext().filesDir}/event_log")
                if (!logDir.exists()) {
                    logDir.mkdirs()
                }
                val createLogFile = File("${LauncherApplication.getContext().filesDir}/event_log/$currentDayTime.txt")
                if (!createLogFile.exists()) {
                    try {
                        createLogFile.createNewFile()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        e.message
                    }
                }
                val listFilesInDir: Array<String>? = File("${LauncherApplication.getContext().filesDir}/event_log").list()
                // keep at most a week of daily logs: drop the oldest file
                if (listFilesInDir != null && listFilesInDir.isNotEmpty() && listFilesInDir.size > 7) {
                    var oldestFileCreateTime = 0L
                    try {
                        val logFileNames: Array<String>? = File("${LauncherApplication.getContext().filesDir}/event_log").list()
                        if (logFileNames != null && logFileNames.isNotEmpty()) {
                            // Starts from a sentinel larger than any expected day value, so the
                            // first parsed name replaces it. If parsing throws,
                            // oldestFileCreateTime stays 0 and the delete below looks for 0.txt.
                            var oldestCandidate = 999999999999999999L
                            var index = 0
                            while (index < logFileNames.size) {
                                if (oldestCandidate > getFirstDotSegment(logFileNames[index]).toLong()) {
                                    oldestCandidate = getFirstDotSegment(logFileNames[index]).toLong()
                                }
                                index++
                            }
                            oldestFileCreateTime = oldestCandidate
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        e.message
                    }
                    val file = File("${LauncherApplication.getContext().filesDir}/event_log/$oldestFileCreateTime.txt")
                    if (file.exists()) {
                        try {
                            file.delete()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            e.message
                        }
                    }
                }
                writeLogFile(currentDayTime, eventTimeMillis, packageName, eventType, classHash)
            }
        }

        /**
         * Opens the day's file in append mode for each line and closes it afterwards. An
         * IOException is printed and that line is lost. The Int parameter receives the event type
         * and the Long the class hash, and both go to formatLogLine in the order it expects.
         */
        @JvmStatic
        fun writeLogFile(fileCreateDayTime: Long, eventTimeMillis: Long, packageName: String?, classHash: Int, classHash2: Long) {
            try {
                val fileWriter = FileWriter("${LauncherApplication.getContext().filesDir}/event_log/$fileCreateDayTime.txt", true)
                fileWriter.write(formatLogLine(eventTimeMillis, packageName, classHash2, classHash))
                fileWriter.close()
            } catch (e: IOException) {
                e.printStackTrace()
                e.message
            }
        }

        /**
         * Fields are separated by two spaces, and the date uses the default time zone and locale,
         * giving for example "5000  (<date>)  pkg  2  77\n". The class hash column is left out
         * when it is zero or negative.
         */
        @JvmStatic
        fun formatLogLine(timestamp: Long, packageName: String?, classHash: Long, eventType: Int): String {
            val eventTime = timestamp.toString()
            val dateStr = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(timestamp))
            return if (classHash > 0) {
                "$eventTime  ($dateStr)  $packageName  $eventType  $classHash\n"
            } else {
                "$eventTime  ($dateStr)  $packageName  $eventType\n"
            }
        }

        /**
         * Builds "url?k1=v1&k2=v2" from the Bundle in its key iteration order; an empty Bundle
         * adds no "?". A key whose getString is null still gets "key=" with nothing after it.
         * Values are percent-encoded, then a GET is sent with 30-second connect and read timeouts
         * and no-cache headers. The caller owns the returned stream.
         * HttpURLConnection.getInputStream throws an IOException for an error status.
         */
        @Throws(IOException::class)
        @JvmStatic
        fun openUrlConnection(url: String?, bundle: Bundle): InputStream? {
            val stringBuffer = StringBuffer()
            stringBuffer.append(url)
            val it = bundle.keySet().iterator()
            if (it.hasNext()) {
                stringBuffer.append("?")
            }
            while (it.hasNext()) {
                val key = it.next()
                stringBuffer.append(key)
                stringBuffer.append("=")
                val value = bundle.getString(key)
                if (value != null) {
                    var encoded: String? = null
                    try {
                        encoded = URLEncoder.encode(value, "UTF-8")
                    } catch (e: UnsupportedEncodingException) {
                    }
                    // turn form encoding into RFC 3986 percent-encoding
                    val encodedBuffer = StringBuffer(encoded!!.length)
                    // Worked case: "a b*~" form-encodes to "a+b*%7E", and this loop rewrites it to
                    // "a%20b%2A~". After a matched "%7E", i += 2 skips the two hex characters.
                    var i = 0
                    while (i < encoded.length) {
                        val charAt = encoded[i]
                        if (charAt == '*') {
                            encodedBuffer.append("%2A")
                        } else if (charAt == '+') {
                            encodedBuffer.append("%20")
                        } else if (charAt == '%' && i + 1 < encoded.length && encoded[i + 1] == '7' && encoded[i + 2] == 'E') {
                            encodedBuffer.append('~')
                            i += 2
                        } else {
                            encodedBuffer.append(charAt)
                        }
                        i++
                    }
                    stringBuffer.append(
                        encodedBuffer.toString()
                    )
                }
                if (it.hasNext()) {
                    stringBuffer.append("&")
                }
            }
            val httpURLConnection =
                URL(stringBuffer.toString()).openConnection() as HttpURLConnection
            httpURLConnection.connectTimeout = 30000
            httpURLConnection.readTimeout = 30000
            httpURLConnection.addRequestProperty("Cache-Control", "no-cache,max-age=0")
            httpURLConnection.addRequestProperty("Pragma", "no-cache")
            httpURLConnection.requestMethod = "GET"
            httpURLConnection.connect()
            return httpURLConnection.inputStream
        }

        /**
         * Returns an empty list, not null, when the status is not 200, the "data" array is missing
         * or the JSON is malformed; JSON errors are printed. country defaults to "" and unit to
         * "C". Coordinates stay as the text found in coord_lon and coord_lat.
         */
        @JvmStatic
        fun parseCityList(defaultStr: String?): ArrayList<CityInfo>? {
            val cityList = ArrayList<CityInfo>()
            try {
                val jsonObject = JSONObject(defaultStr)
                if (jsonObject.optInt("status") == 200) {
                    val data = jsonObject.optJSONArray("data")
                    if (data != null) {
                        for (i in 0 until data.length()) {
                            val cityObject = data.optJSONObject(i)
                            val cityInfo = CityInfo()
                            cityInfo.name = cityObject.optString("name")
                            cityInfo.country = cityObject.optString("country", "")
                            cityInfo.lon = cityObject.optString("coord_lon")
                            cityInfo.lat = cityObject.optString("coord_lat")
                            cityInfo.unit = cityObject.optString("unit", "C")
                            cityList.add(cityInfo)
                        }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return cityList
        }

        /**
         * Empty input gives null, and malformed JSON throws JSONException. Without a "current"
         * object the returned WeatherData stays unfilled, because daily and hourly parsing sit
         * inside the same check. sunrise, sunset and daily dt are in seconds and are multiplied by
         * 1000 for Date; a missing or non-numeric one throws NumberFormatException out of the
         * method.
         */
        @Throws(JSONException::class)
        @JvmStatic
        fun parseWeatherData(str: String?): WeatherData? {
            val weatherData: WeatherData?
            if (TextUtils.isEmpty(str)) {
                return null
            }
            val rootObject = JSONObject(str)
            weatherData = WeatherData()
            val currentObject = rootObject.optJSONObject("current")
            val simpleDateFormat: DateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
            if (currentObject != null) {
                // Sunrise and sunset are formatted as HH:mm in the device's default time zone and
                // locale.
                weatherData.sun.sunrise =
                    simpleDateFormat.format(Date(currentObject.optString("sunrise").toLong() * 1000L))
                weatherData.sun.sunset =
                    simpleDateFormat.format(Date(currentObject.optString("sunset").toLong() * 1000L))
                var temp = currentObject.optString("temp")
                // keep one decimal place
                if (temp != null && temp.contains(".") && temp.split("\\.".toRegex())
                        .dropLastWhile { it.isEmpty() }.toTypedArray()[1].length >= 2
                ) {
                    // Truncates rather than rounds: "23.456" and "23.49" both become "23.4".
                    // "23.4" and "23" stay as they are because the part after the dot is shorter
                    // than two characters or absent.
                    temp = temp.substring(0, temp.indexOf(".") + 2)
                }
                weatherData.current.temp = temp
                weatherData.atmosphere.humidity = currentObject.optString("humidity")
                weatherData.atmosphere.pressure = currentObject.optString("pressure")
                weatherData.atmosphere.visibility = currentObject.optString("visibility")
                weatherData.wind.degree = currentObject.optString("wind_deg")
                weatherData.wind.speed = currentObject.optString("wind_speed")
                val weatherArray = currentObject.optJSONArray("weather")
                if (weatherArray != null && weatherArray.length() > 0) {
                    val weatherObject = weatherArray.optJSONObject(0)
                    if (weatherObject != null) {
                        // getInt throws JSONException when "id" is missing, unlike the opt reads
                        // around it.
                        weatherData.current.id = weatherObject.getInt("id")
                        weatherData.current.main = weatherObject.optString("main")
                        weatherData.current.description = weatherObject.optString("description")
                        // Capitalizes only the first letter, so "light rain" becomes "Light rain".
                        // replaceFirst finds that letter at index 0, since it is where the match
                        // starts.
                        if (!TextUtils.isEmpty(weatherData.current.description as String?)) {
                            val firstLetter = (weatherData.current.description as String).substring(0, 1)
                            val upperCase = firstLetter.uppercase(Locale.getDefault())
                            val current = weatherData.current
                            current.description =
                                (current.description as String).replaceFirst(firstLetter.toRegex(), upperCase)
                        }
                        weatherObject.optString("icon")
                        // The condition text comes from WeatherData's code map, keyed by the id as
                        // a string, so an id absent from the map leaves condition null.
                        weatherData.current.condition =
                            WeatherData.getCodeMap().get(weatherData.current.id.toString() + "") as String?
                    }
                }
                val dailyArray = rootObject.optJSONArray("daily")
                if (dailyArray != null) {
                    var i = 0
                    while (i < dailyArray.length()) {
                        // At most six daily entries are kept, indices 0 to 5, even when the array
                        // holds more.
                        if (i >= 6) {
                            break
                        }
                        val dayObject = dailyArray.optJSONObject(i)
                        val dailyForecast = DailyForecast()
                        dailyForecast.icon = dayObject.optJSONArray("weather")
                            .getJSONObject(0).optString("icon")
                        dailyForecast.condition =
                            WeatherData.getCodeMap().get(dayObject.optJSONArray("weather")
                                .getJSONObject(0).optInt("id").toString() + "") as String?
                        val tempObject = dayObject.optJSONObject("temp")
                        dailyForecast.minTemp = tempObject.optString("min")
                        dailyForecast.maxTemp = tempObject.optString("max")
                        // Same one-decimal truncation as the current temperature. Any error here
                        // is ignored and leaves the text as it was read.
                        try {
                            val minTemp = dailyForecast.minTemp
                            if (minTemp != null) {
                                if (minTemp.contains(".") && dailyForecast.minTemp!!.split("\\.".toRegex())
                                        .dropLastWhile { it.isEmpty() }.toTypedArray()[1].length >= 2
                                ) {
                                    val value = dailyForecast.minTemp
                                    dailyForecast.minTemp = value!!.substring(0, value.indexOf(".") + 2)
                                }
                            }
                            val maxTemp = dailyForecast.maxTemp
                            if (maxTemp != null) {
                                if (maxTemp.contains(".") && dailyForecast.maxTemp!!.split("\\.".toRegex())
                                        .dropLastWhile { it.isEmpty() }.toTypedArray()[1].length >= 2
                                ) {
                                    val value = dailyForecast.maxTemp
                                    dailyForecast.maxTemp = value!!.substring(0, value.indexOf(".") + 2)
                                }
                            }
                        } catch (unused: Exception) {
                        }
                        // The weekday name is looked up in WeatherData.weekDays by a Calendar
                        // field of the entry's dt, taken in the default time zone.
                        val instance = Calendar.getInstance()
                        instance.timeInMillis = dayObject.optString("dt").toLong() * 1000
                        dailyForecast.weekDay =
                            WeatherData.weekDays[instance.get(7)]
                        weatherData.dailyList.add(dailyForecast)
                        dailyForecast.toString()
                        i++
                    }
                }
                val hourlyArray = rootObject.optJSONArray("hourly")
                // Hourly entries are read only when there are at least six, and then every entry
                // is kept.
                if (hourlyArray != null && hourlyArray.length() >= 6) {
                    for (i in 0 until hourlyArray.length()) {
                        val hourObject = hourlyArray.optJSONObject(i)
                        val hourlyForecast = HourlyForecast()
                        hourlyForecast.icon = hourObject.optJSONArray("weather")
                            .getJSONObject(0).optString("icon")
                        hourlyForecast.condition =
                            WeatherData.getCodeMap().get(hourObject.optJSONArray("weather")
                                .getJSONObject(0).optInt("id").toString() + "") as String?
                        hourlyForecast.temp = hourObject.optString("temp")
                        try {
                            val hourTemp = hourlyForecast.temp
                            if (hourTemp != null) {
                                if (hourTemp.contains(".") && hourlyForecast.temp!!.split("\\.".toRegex())
                                        .dropLastWhile { it.isEmpty() }.toTypedArray()[1].length >= 2
                                ) {
                                    val value = hourlyForecast.temp
                                    hourlyForecast.temp = value!!.substring(0, value.indexOf(".") + 2)
                                }
                            }
                        } catch (unused: Exception) {
                        }
                        // time keeps the JSON's own units, without the factor of 1000 applied to
                        // daily dt. A missing dt gives 0.
                        hourlyForecast.time = hourObject.optLong("dt")
                        weatherData.hourlyList.add(hourlyForecast)
                        hourlyForecast.toString()
                    }
                }
            }
            return weatherData
        }

        /**
         * Parses the first line of /proc/meminfo, for example "MemTotal:   3809452 kB". The text
         * between ':' and the first 'k' is trimmed to "3809452" and returned as 3809452, the
         * figure as written in that line. If the file cannot be read the line stays null and the
         * method throws, which initScreenMetrics swallows.
         */
        @JvmStatic
        fun readMemTotal(): Long {
            var str: String? = null
            var bufferedReader: BufferedReader? = null
            try {
                bufferedReader = BufferedReader(FileReader("/proc/meminfo"), 8)
                str = bufferedReader.readLine()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            return str!!.substring(str.indexOf(":") + 1, str.indexOf("k")).trim { it <= ' ' }.toLong()
        }

        /**
         * Reads the int marker written by writeBundle: non-zero means a Bundle follows and is
         * rebuilt with Bundle.CREATOR, zero means null. The reads must come in the same order as
         * the writes, or later fields are misread.
         */
        @JvmStatic
        fun readBundle(parcel: Parcel): Any? {
            val creator = Bundle.CREATOR as Parcelable.Creator<*>
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel)
            }
            return null
        }

        /**
         * Same marker format for any Parcelable with the given creator; it pairs with
         * writeParcelable or writeParcelableNullable.
         */
        @JvmStatic
        fun readParcelableItem(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel)
            }
            return null
        }

        /**
         * Reads exactly the same marker format as readParcelableItem.
         */
        @JvmStatic
        fun readParcelableValue(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel)
            }
            return null
        }

        /**
         * Deletes the photo file and its stored path only when the file exists, so a path pointing
         * at a missing file stays in the preferences. Any throwable is passed to
         * ActivityReleaser.report and not rethrown.
         */
        @JvmStatic
        fun removeWidgetPhoto(context: Context, widgetId: Int) {
            try {
                val widgetPhoto = getWidgetPhoto(
                    context,
                    widgetId
                )
                if (widgetPhoto != null && widgetPhoto.exists()) {
                    widgetPhoto.delete()
                    context.getSharedPreferences("widget_cfg_pref_name", 0).edit().remove(
                        "frame_path_$widgetId"
                    ).apply()
                }
            } catch (th: Throwable) {
                ActivityReleaser.report(th)
            }
        }

        @JvmStatic
        fun removeWidgetType(context: Context, widgetId: Int) {
            val edit =
                context.getSharedPreferences("widget_cfg_pref_name", 0).edit()
            // commit writes synchronously, unlike the apply used in removeWidgetPhoto; it removes
            // the key that setWidgetType writes.
            edit.remove("pref_widget_type$widgetId").commit()
        }

        @JvmStatic
        fun setDockShape(context: Context, shape: Int) {
            // LauncherPrefs.putInt takes the value before the key.
            LauncherPrefs.putInt(context, shape, "dock_item_shape")
        }

        /**
         * Gets an editor for the current preference file and sets that file's entry in editStates
         * to 0. Only then does it hand the write to helper.putFloat.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun putFloat(context: Context, key: String?, value: Float) {
            val helper = IconDatabase.getInstance(context)
            val prefName = IconDatabase.getPrefName(context)
            val editor = helper.getEditor(prefName)
            (helper.editStates as HashMap<Any?, Any?>)[prefName] = 0
            helper.putFloat(editor, key, value)
        }

        /**
         * Sets or clears a flag bit in the window's layout params, finding both the flag constant
         * and the flags field by reflection. With flags 0b0100 and flag 0b0001, dark gives 0b0101
         * and light gives 0b0100. Returns true only when the fields exist and the changed params
         * were applied. A null window or any reflection failure gives false.
         */
        @JvmStatic
        fun setMeizuStatusBarDarkIcon(window: Window?, dark: Boolean): Boolean {
            var result: Boolean
            if (window != null) {
                try {
                    val layoutParams = window.attributes
                    val darkIconField =
                        WindowManager.LayoutParams::class.java.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                    val meizuFlagsField =
                        WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
                    darkIconField.isAccessible = true
                    meizuFlagsField.isAccessible = true
                    val flag = darkIconField.getInt(null)
                    val value = meizuFlagsField.getInt(layoutParams)
                    meizuFlagsField.setInt(
                        layoutParams,
                        if (dark) value or flag else flag.inv() and value
                    )
                    // Reassigning window.attributes makes the window apply the changed params.
                    window.attributes = layoutParams
                    result = true
                } catch (unused: Exception) {
                    result = false
                }
                return result
            }
            return false
        }

        /**
         * Calls the window's reflective setExtraFlags(value, mask) with the dark-mode flag as
         * mask: dark passes the flag as value to set it, light passes 0 to clear it. It also
         * updates systemUiVisibility. Dark replaces it outright with 9216, which contains the 8192
         * bit, and light clears only that bit and keeps the rest. A null window, a missing class
         * or a missing method gives false.
         */
        @JvmStatic
        fun setMiuiStatusBarDarkMode(window: Window?, dark: Boolean): Boolean {
            val cls: Class<out Window?>
            var result: Boolean
            if (window != null) {
                cls = window.javaClass
                try {
                    val layoutParamsClass = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                    val flag = layoutParamsClass.getField(
                        "EXTRA_FLAG_STATUS_BAR_DARK_MODE"
                    ).getInt(layoutParamsClass)
                    val setExtraFlags = cls.getMethod(
                        "setExtraFlags",
                        Integer.TYPE,
                        Integer.TYPE
                    )
                    if (dark) {
                        setExtraFlags.invoke(window, Integer.valueOf(flag), Integer.valueOf(flag))
                    } else {
                        setExtraFlags.invoke(window, Integer.valueOf(0), Integer.valueOf(flag))
                    }
                    if (dark) {
                        window.decorView.systemUiVisibility = 9216
                    } else {
                        window.decorView.systemUiVisibility =
                            window.decorView.systemUiVisibility and 8192.inv()
                    }
                    result = true
                } catch (unused: Exception) {
                    result = false
                }
                return result
            }
            return false
        }

        @JvmStatic
        fun setWidgetType(context: Context, widgetId: Int, type: String) {
            val edit =
                context.getSharedPreferences("widget_cfg_pref_name", 0).edit()
            // commit writes synchronously under "pref_widget_type" plus the widget id, the same
            // key removeWidgetType deletes.
            edit.putString("pref_widget_type$widgetId", type).commit()
        }

        /**
         * Works in two stages. First it maps the gesture type to an action code stored as text in
         * LauncherPrefs, with a default per gesture, and records that gesture's pref key in
         * switchLauncherAppStr and its shortcut in shortcutUri. Then it runs the action for that
         * code. Type 9 and unlisted types leave the code at 0, which does nothing. The stored code
         * must be a decimal string, because toInt throws otherwise. Swipe up (type 3) with nothing
         * stored reads "5" and opens the apps view.
         */
        @JvmStatic
        fun startGestureAction(gestureType: Int, launcher: Launcher) {
            var guesture = 0
            when (gestureType) {
                3 -> {
                    guesture = LauncherPrefs.getStringCustomDefault(
                        launcher,
                        "pref_gesture_swipe_up",
                        "5"
                    ).toInt()
                    switchLauncherAppStr = "pref_gesture_swipe_up_string"
                    shortcutUri = PrefsHelper.getShortcutIntent(launcher, "pref_gesture_swipe_up")
                }
                4 -> {
                    guesture = LauncherPrefs.getStringCustomDefault(
                        launcher,
                        "pref_gesture_swipe_down",
                        "2"
                    ).toInt()
                    switchLauncherAppStr = "pref_gesture_swipe_down_string"
                    shortcutUri = PrefsHelper.getShortcutIntent(launcher, "pref_gesture_swipe_down")
                }
                5 -> {
                    guesture = LauncherPrefs.getStringCustomDefault(
                        launcher,
                        "pref_gesture_pinch_in",
                        "13"
                    ).toInt()
                    switchLauncherAppStr = "pref_gesture_pinch_in_string"
                    shortcutUri = PrefsHelper.getShortcutIntent(launcher, "pref_gesture_pinch_in")
                }
                6 -> {
                    guesture = LauncherPrefs.getStringCustomDefault(
                        launcher,
                        "pref_gesture_pinch_out",
                        "0"
                    ).toInt()
                    switchLauncherAppStr = "pref_gesture_pinch_out_string"
                    shortcutUri = PrefsHelper.getShortcutIntent(launcher, "pref_gesture_pinch_out")
                }
                7 -> {
                    guesture = LauncherPrefs.getStringCustomDefault(
                        launcher,
                        "pref_gesture_desktop_double_tap",
                        "13"
                    ).toInt()
                    switchLauncherAppStr = "pref_gesture_desktop_double_tap_string"
                    shortcutUri =
                        PrefsHelper.getShortcutIntent(launcher, "pref_gesture_desktop_double_tap")
                }
                9 -> {
                    shortcutUri = null
                    guesture = 0
                }
                10 -> {
                    guesture = LauncherPrefs.getStringCustomDefault(
                        launcher,
                        "pref_gesture_two_fingers_up",
                        "1"
                    ).toInt()
                    switchLauncherAppStr = "pref_gesture_two_fingers_up_string"
                    shortcutUri = PrefsHelper.getShortcutIntent(
                        launcher,
                        "pref_gesture_two_fingers_up"
                    )
                }
                11 -> {
                    guesture = LauncherPrefs.getStringCustomDefault(
                        launcher,
                        "pref_gesture_two_fingers_down",
                        "0"
                    ).toInt()
                    switchLauncherAppStr = "pref_gesture_two_fingers_down_string"
                    shortcutUri = PrefsHelper.getShortcutIntent(
                        launcher,
                        "pref_gesture_two_fingers_down"
                    )
                }
                12 -> {
                    guesture = LauncherPrefs.getStringCustomDefault(
                        launcher,
                        "pref_gesture_two_fingers_rotate_ccw",
                        "0"
                    ).toInt()
                    switchLauncherAppStr = "pref_gesture_two_fingers_rotate_ccw_string"
                    shortcutUri = PrefsHelper.getShortcutIntent(
                        launcher,
                        "pref_gesture_two_fingers_rotate_ccw"
                    )
                }
                13 -> {
                    guesture = LauncherPrefs.getStringCustomDefault(
                        launcher,
                        "pref_gesture_two_fingers_rotate_cw",
                        "0"
                    ).toInt()
                    switchLauncherAppStr = "pref_gesture_two_fingers_rotate_cw_string"
                    shortcutUri = PrefsHelper.getShortcutIntent(
                        launcher,
                        "pref_gesture_two_fingers_rotate_cw"
                    )
                }
            }
            // The workspace is read before dispatch; only action 6 uses it.
            val mWorkspace = launcher.mWorkspace
            when (guesture) {
                1 -> {
                    // With the hidden-app lock on, the unlock screen opens with request code 1101
                    // only when an unlock pattern is stored; the lock on without a pattern does
                    // nothing. With the lock off, the drag layer is hidden and the hidden-apps
                    // screen is opened directly.
                    if (LauncherPrefs.getBooleanCustomDefault(
                            launcher,
                            "pref_common_lock_hidden_app",
                            false
                        )
                    ) {
                        val stringCustomDefault = LauncherPrefs.getStringCustomDefault(
                            launcher,
                            "pref_common_change_unlock_pattern",
                            ""
                        )
                        if (!TextUtils.isEmpty(stringCustomDefault)) {
                            UnlockPatternActivity.startUnlockActivity(launcher, null, null, 1101)
                        }
                    }
                    else {
                        if (launcher.dragLayer != null) {
                            launcher.dragLayer.visibility = View.INVISIBLE
                        }
                        HideAppsShowActivity.startActivity(launcher)
                    }
                }
                2 -> {
                    @SuppressLint("WrongConstant") val service =
                        launcher.getSystemService("statusbar")
                    // Expands the notification shade by reflection on the status bar service,
                    // trying expandNotificationsPanel first and a method named expand if that
                    // throws. A failure of both is printed.
                    try {
                        Class.forName("android.app.StatusBarManager")
                            .getDeclaredMethod("expandNotificationsPanel")
                            .invoke(service)
                    } catch (unused: Exception) {
                        try {
                            val statusBarManagerClass = Class.forName("android.app.StatusBarManager")
                            if (service != null) {
                                statusBarManagerClass.getDeclaredMethod("expand").invoke(service)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                3 -> {
                    try {
                        // Picks the settings activity class by Build.BRAND, defaulting to the
                        // stock one. If starting it fails for any reason, the generic settings
                        // action is tried, and a failure there is ignored.
                        var settingsClass = "com.android.settings.Settings"
                        val brand = Build.BRAND
                        if (TextUtils.equals(brand, "Xiaomi")) {
                            settingsClass = "com.android.settings.MiuiSettings"
                        } else if (TextUtils.equals(brand, "Huawei") || TextUtils.equals(
                                brand,
                                "HONOR"
                            )
                        ) {
                            settingsClass = "com.android.settings.HWSettings"
                        }
                        val intent = Intent("android.intent.action.MAIN")
                        intent.addCategory("android.intent.category.LAUNCHER")
                        intent.flags = 270532608
                        intent.component = ComponentName("com.android.settings", settingsClass)
                        launcher.startActivity(intent)
                    } catch (unused: java.lang.Exception) {
                        val fallbackIntent =
                            Intent("android.settings.SETTINGS")
                        fallbackIntent.flags = 270532608
                        try {
                            launcher.startActivity(fallbackIntent)
                        } catch (e: java.lang.Exception) {
                        }
                    }
                }
                4 -> {
                    launcher.startActivity(
                        Intent(
                            launcher,
                            SettingsActivity::class.java
                        )
                    )
                }
                5 -> {
                    launcher.showAppsView(true, false)
                }
                6 -> {
                    mWorkspace.moveToDefaultScreen(true)
                }
                7 -> {
                    try {
                        // The chosen app is stored as "package;class" under the key from stage
                        // one. It is not started when its package matches an entry of the
                        // hidden-apps list. Any error, such as no hidden list or no stored app,
                        // ends the action silently.
                        val hiddenApps =
                            initStringData(PrefsHelper.getHideAppsPkg(launcher))
                        val gestureApp = initStringData(
                            PrefsHelper.getGestureAppsPkg(
                                launcher,
                                switchLauncherAppStr
                            )
                        )
                        for (index in hiddenApps!!.indices) {
                            if (TextUtils.equals(
                                    hiddenApps[index],
                                    gestureApp!![0]
                                )
                            ) {
                                return
                            }
                        }
                        val componentName =
                            ComponentName(gestureApp!![0]!!, gestureApp[1]!!)
                        val launchIntent = Intent()
                        launchIntent.flags = 268435456
                        launchIntent.component = componentName
                        launchIntent.action = "android.intent.action.MAIN"
                        launcher.startActivity(launchIntent)
                    } catch (unused: java.lang.Exception) {
                    }
                }
                8 -> {
                    try {
                        // Parses the shortcut saved in stage one. A null or malformed URI, or a
                        // failed start, is printed and ignored.
                        launcher.startActivity(Intent.parseUri(shortcutUri, 0))
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
                9 -> {
                    launcher.showOverviewMode(false)
                }
                10 -> {
                    // Targets the system recents activity by explicit component; a failed start is
                    // ignored.
                    val recentsIntent =
                        Intent("com.android.systemui.recent.action.TOGGLE_RECENTS")
                    recentsIntent.flags = 276824064
                    recentsIntent.component = ComponentName(
                        "com.android.systemui",
                        "com.android.systemui.recent.RecentsActivity"
                    )
                    try {
                        launcher.startActivity(recentsIntent)
                    } catch (e: java.lang.Exception) {
                    }
                }
                11 -> {
                    launcher.startSearch(null, false, null as Bundle?, true)
                }
                12 -> {
                    launcher.startVoice()
                }
                13 -> {
                    // Opens SettingsActivity with the "fragment_title" extra set to "gueture",
                    // spelled exactly as shown.
                    val settingsIntent = Intent(launcher, SettingsActivity::class.java)
                    settingsIntent.putExtra("fragment_title", "gueture")
                    launcher.startActivity(settingsIntent)
                }
                else -> {
                }
            }
        }

        /**
         * Replaces the toast's internal handler, reached through the private fields mTN and
         * mHandler, with a SafeToastHandler that wraps the original. Only missing or inaccessible
         * fields are caught and printed, leaving the toast unchanged. Other exceptions, such as a
         * null field value, propagate.
         */
        @JvmStatic
        fun wrapToastHandler(toast: Toast) {
            try {
                val tnField = Toast::class.java.getDeclaredField("mTN")
                tnField.isAccessible = true
                val tn = tnField.get(toast)
                val handlerField = tn.javaClass.getDeclaredField("mHandler")
                handlerField.isAccessible = true
                handlerField.set(tn, SafeToastHandler(handlerField.get(tn) as Handler))
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }

        /**
         * Forces full saturation and sets brightness from the hue: 0.97 for hues below 60 or from
         * 160 up, 0.75 for hues in between. A dull green at hue 120 becomes a saturated green at
         * value 0.75. A pale blue at hue 220 becomes saturated at value 0.97. It uses the same hue
         * band as getComplementaryColor.
         */
        @JvmStatic
        fun transformColor(color: Int): Int {
            val hsv = FloatArray(3)
            Color.colorToHSV(color, hsv)
            hsv[1] = 1.0f
            if (hsv[0] < 60.0f || hsv[0] >= 160.0f) {
                hsv[2] = 0.97f
            } else {
                hsv[2] = 0.75f
            }
            return Color.HSVToColor(hsv)
        }

        /**
         * Writes 1 followed by the Bundle, or only 0 for null; readBundle reads it back from the
         * same position.
         */
        @JvmStatic
        fun writeBundle(parcel: Parcel, bundle: Bundle?, parcelableFlags: Int) {
            if (bundle != null) {
                parcel.writeInt(1)
                bundle.writeToParcel(parcel, parcelableFlags)
                return
            }
            parcel.writeInt(0)
        }

        /**
         * Same marker format for any Parcelable. writeParcelableNullable writes identical data.
         */
        @JvmStatic
        fun writeParcelable(parcel: Parcel, parcelable: Parcelable?, parcelableFlags: Int) {
            if (parcelable != null) {
                parcel.writeInt(1)
                parcelable.writeToParcel(parcel, parcelableFlags)
                return
            }
            parcel.writeInt(0)
        }

        @JvmStatic
        fun writeParcelableNullable(parcel: Parcel, parcelable: Parcelable?, parcelableFlags: Int) {
            if (parcelable != null) {
                parcel.writeInt(1)
                parcelable.writeToParcel(parcel, parcelableFlags)
                return
            }
            parcel.writeInt(0)
        }

        /**
         * Loads through AppCompatResources first, wrapping resContext in ctxTheme when one is
         * given. If AppCompat classes are missing, sAppCompatDrawableEnabled turns false for every
         * later call and the ResourcesCompat path is used. An IllegalStateException is rethrown
         * when resContext has the launcher's own package name; for another package it falls back
         * to ContextCompat.getDrawable. A NotFoundException, or the disabled flag, leads to
         * ResourcesCompat with ctxTheme or, without one, resContext's own theme.
         */
        @JvmStatic
        fun getCompatDrawable(
            launcherContext: Context,
            resContext: Context,
            resId: Int,
            ctxTheme: Resources.Theme?
        ): Drawable? {
            try {
                if (sAppCompatDrawableEnabled) {
                    val context = if (ctxTheme != null) ContextThemeWrapper(resContext, ctxTheme) else resContext
                    return AppCompatResources.getDrawable(context, resId)
                }
            } catch (unused: NoClassDefFoundError) {
                sAppCompatDrawableEnabled = false
            } catch (unused2: IllegalStateException) {
                if (launcherContext.packageName == resContext.packageName) {
                    throw unused2
                }
                return ContextCompat.getDrawable(resContext, resId)
            } catch (unused3: Resources.NotFoundException) {
            }
            val theme = ctxTheme ?: resContext.theme
            return ResourcesCompat.getDrawable(resContext.resources, resId, theme)
        }

        /**
         * lateinit, so reading it before assignment throws UninitializedPropertyAccessException.
         */
        lateinit var sCacheHelper: EventBus
        @JvmField var cachedMethod: Method? = null
        /**
         * Screen size in pixels, plus density below; all stay 0 until initScreenMetrics runs.
         */
        @JvmField var screenWidth = 0
        @JvmField var screenHeight = 0
        @JvmField var screenDensity = 0f
        /**
         * Total memory in the units of /proc/meminfo's first line, set by initScreenMetrics.
         */
        @JvmField var totalMemory: Long = 0
        /**
         * Day value of the newest log file. 0 means the log directory has not been scanned yet,
         * and logUsageEvent scans it on its next call.
         */
        @JvmField var lastLogDay: Long = 0
        @JvmField var state = 0

        /**
         * Volatile, so when one thread turns AppCompat loading off in getCompatDrawable, the other
         * threads see the change.
         */
        @Volatile
        @JvmField var sAppCompatDrawableEnabled = true

        // used by widgets
        /** Opens the app's weather screen (city and forecast) from a widget's weather views. */
        @JvmStatic
        fun startOpenWeatherApplication(context: Context) {
            try {
                // setClassName with a context looks the activity up in this app's own package.
                // NEW_TASK lets the start work from a context that is not an activity. Any failure
                // is printed and ignored.
                val intent = Intent().setClassName(context, "com.weather.widget.WidgetWeatherActivity")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // used by side
        /** Starts the activity, or shows the "app not found" toast when nothing can take the intent. */
        @JvmStatic
        fun startActivitySafely(context: Context, intent: Intent): Boolean {
            // A SecurityException gets the same toast. The Boolean tells the caller whether the
            // start was handed to the system.
            return try {
                context.startActivity(intent)
                true
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, com.welrovan.oreo.R.string.activity_not_found, Toast.LENGTH_SHORT).show()
                false
            } catch (e: SecurityException) {
                Toast.makeText(context, com.welrovan.oreo.R.string.activity_not_found, Toast.LENGTH_SHORT).show()
                false
            }
        }
    }

    /**
     * The page callbacks do nothing here. As overrides they stay open, so subclasses can replace
     * them.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {}

    /**
     * The rotate and shove hooks are open no-ops that take the detectors, so subclasses override
     * only the gestures they handle.
     */
    open fun onRotateBegin(detector: RotateGestureDetector) {}

    open fun onRotateEnd(detector: RotateGestureDetector) {}

    open fun onShoveBegin(detector: ShoveGestureDetector) {}

    open fun onShoveEnd(detector: ShoveGestureDetector) {}
}
