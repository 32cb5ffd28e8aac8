/*
 * Rewrites responses whose Za-Res-Type header equals zip and that have a body. The whole body is
 * buffered and written to a zip file named by the current time under the app's external files
 * directory. PrefUtils.unzip extracts it, and the text of the archive's first entry is read from a
 * folder of the same time-based name. That text replaces the body, keeping the original content
 * type. All other responses pass through unchanged.
 */
package com.lib.request.interceptor

import android.content.Context
import com.lib.request.PrefUtils
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.DateFormat
import java.util.zip.ZipFile

/**
 * 解压带有 Za-Res-Type: zip 响应头的响应体，并用压缩包中第一个文件的内容替换响应体
 */
class UnzipInterceptor(context: Context) : Interceptor {

    /**
     * Only the application context is kept; it is used just to find the external files directory.
     */
    private val appContext: Context

    init {
        this.appContext = context.applicationContext
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        if (originalResponse.body != null) {

            val s = originalResponse.headers["Za-Res-Type"]
            if (s == "zip") {
                //利用源Response，构建一个我们自定义的Response
                val source = originalResponse.body!!.source()
                // Asks the source to buffer the entire body so readByteArray returns all of it.
                source.request(java.lang.Long.MAX_VALUE)
                val zip = source.readByteArray()

                // Stays empty if the archive has no entries or any step of extraction throws, and
                // the rebuilt body is then an empty string.
                var entryName = ""
                val bis = ByteArrayInputStream(zip)
                val file = appContext.getExternalFilesDir(null)
                // This formatted time names both the temporary zip and the extraction folder
                // looked up below, so both must come from the same value.
                val currentTime = DateFormat.getTimeInstance().format(System.currentTimeMillis())
                val path = File(file, "res")
                val f = File(path, "$currentTime.zip")
                // Removes a leftover file of the same name before the fresh copy is written.
                if (f.exists()) {
                    f.delete()
                }

                if (f.parentFile != null) {
                    f.parentFile.mkdirs()
                }
                f.createNewFile()
                try {
                    val fos = FileOutputStream(f)

                    PrefUtils.copyStream(bis, fos)

                    PrefUtils.unzip(f)

                    val zipFile = ZipFile(f)
                    if (zipFile.entries().hasMoreElements()) {
                        val entry = zipFile.entries().nextElement()
                        val name = entry.name
                        // Expected to match the folder PrefUtils.unzip extracts into: res plus the
                        // time-based name, next to the zip.
                        val folder = File(file!!.path + "/res/" + currentTime)

                        val resFile = File(folder, name)
                        entryName = PrefUtils.readFile(resFile)
                        entryName = String(entryName.toByteArray(charset("utf-8")), charset("utf-8"))
                        PrefUtils.deleteDir(folder)
                    }
                } catch (ex: Exception) {
                    // 解压失败时忽略
                } finally {
                    // The temporary zip is removed whether extraction succeeded or not, and a
                    // failing delete is ignored.
                    runCatching { f.delete() }
                }

                // Construct the new response with the unzipped data.
                return originalResponse.newBuilder()
                    .body(ResponseBody.create(originalResponse.body!!.contentType(), entryName))
                    .build()

            }
        }

        return originalResponse
    }

    companion object
}
