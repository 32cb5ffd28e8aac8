/*
 * Loads remote data and zipped preview images, backed by an OkHttp disk cache and by files under
 * the app's external res folder. A data request first replays cached JSON through
 * Callback.onResult and then fetches from the network; handleResponse passes the new nodes to
 * onUpgrade and stores the JSON and its version. A preview request looks for an unpacked image on
 * disk, and if none is there it registers the view in previewViews and shares one download per URL
 * through downloadCallbacks. Both maps are keyed by URL, locked on the map itself, and emptied for
 * a URL by dropDownload on failure or by the success path.
 */
package com.lib.request

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lib.request.interceptor.DecryptInterceptor
import com.lib.request.interceptor.NetInterceptor
import com.lib.request.interceptor.NoNetInterceptor
import com.lib.request.interceptor.UnzipInterceptor
import com.lib.request.services.NodeService
import com.lib.request.util.ThreadPoolUtils
import java.io.File
import java.io.FilenameFilter
import java.lang.ref.WeakReference
import java.lang.reflect.Type
import java.util.Objects
import java.util.concurrent.TimeUnit
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import com.welrovan.oreo.R

class Request {
    companion object {
        /**
         * Views waiting for a preview, per zip URL; weak references let a view be collected while
         * its download is pending, and showDownloadedPreviews skips collected ones.
         */
        private val previewViews = HashMap<String, MutableList<WeakReference<View>>>()
        /**
         * Callers waiting for one URL's download; an entry exists only while that request is in
         * flight, so its presence means a request was already sent.
         */
        private val downloadCallbacks = HashMap<String, MutableList<DownloadCallback>>()
        private const val BASE_URL = "https://downloads.example/"

        /**
         * Each call builds a new client, but they all share one 10 MiB disk cache in the app's
         * cache folder; connect and write time out after 30 seconds, reads after five minutes.
         */
        fun createCacheClient(context: Context): OkHttpClient {
            val cache =
                Cache(File(context.cacheDir, "request_cache"), 10L * 1024 * 1024)

            val builder = OkHttpClient.Builder()
            builder.cache(cache)
            val timeout: Long = 30 * 1000
            val timeUnit = TimeUnit.MILLISECONDS
            builder.connectTimeout(timeout, timeUnit)
            builder.readTimeout(5 * 60 * 1000L, timeUnit)
            builder.writeTimeout(timeout, timeUnit)
            // The four interceptors run in the order listed.
            builder.addInterceptor(NetInterceptor(context))
            builder.addInterceptor(NoNetInterceptor(context))
            builder.addInterceptor(UnzipInterceptor(context))
            builder.addInterceptor(DecryptInterceptor())

            return builder.build()
        }

        private fun createRetrofit(f: OkHttpClient, baseUrl: String): Retrofit {
            var baseUrl = baseUrl
            if (!baseUrl.endsWith("/")) {
                baseUrl += "/"
            }
            val builder: Retrofit.Builder = Retrofit.Builder().client(f)
            Objects.requireNonNull<Any?>(baseUrl, "baseUrl == null")
            builder.baseUrl(baseUrl)
            val gson: Gson = Gson()
            builder.addConverterFactory(GsonConverterFactory.create(gson))
            return builder.build()
        }

        /**
         * The file becomes the view's background, not its image drawable, so the
         * setImageDrawable(null) calls in setPreview leave it visible; load failures and clears do
         * nothing, keeping the previous background.
         */
        private fun setLocalPreview(context: Context, view: View, previewFile: File) {
            previewFile.toString()
            Glide.with(context)
                .load(previewFile)
                .placeholder(null)
                .into(object : CustomViewTarget<View, Drawable>(view) {
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                    }

                    override fun onResourceCleared(placeholder: Drawable?) {
                    }

                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        val d = resource

                        view.post {
                            view.background = d
                        }
                    }
                })
        }

        /**
         * Resolves urlZip to a folder under res/RES_SUB_DIR and shows the image called name from
         * it; when no image is there, the view is queued and the zip is downloaded once for all
         * views asking for the same URL.
         */
        fun setPreview(
            context: Context,
            view: ImageView, name: String, urlZip: String
        ) {
            // An empty or "null" URL clears both tags, so a pending download for an earlier URL
            // will not draw into this view, and blanks the view.
            if (urlZip.length == 0 || urlZip == "null") {
                view.setTag(R.id.preview_tag_id, null)
                view.setTag(R.id.preview_tag_file_path, null)
                view.background = null
                view.setImageDrawable(null)
                return
            }

            val resDir = File(context.getExternalFilesDir(null), "res")

            // Without a query string, everything after the first slash is used.
            var firstParamIndex = urlZip.indexOf("?")
            if (firstParamIndex == -1) {
                firstParamIndex = urlZip.length
            }

            // Folder name: the text after the first slash up to the query, minus .zip, plus at
            // most seven characters after the "?". E.g. "res/pack.zip?v12" gives fn "pack" and
            // baseName "packv12"; with no slash the text starts at index 0.
            var baseName = urlZip.subSequence(
                urlZip.indexOf("/") + 1,
                firstParamIndex
            ).toString()
                .replace(".zip".toRegex(), "")
            val fn = baseName

            if (firstParamIndex < urlZip.length) {
                baseName = baseName + urlZip.subSequence(
                    firstParamIndex + 1,
                    if (firstParamIndex + 8 > urlZip.length) urlZip.length else firstParamIndex + 8
                )
            }

            val resFileDir = File(File(resDir, PrefUtils.RES_SUB_DIR), baseName)
            var previewFile = File(resFileDir, "$name.png")
            previewFile.path
            // Image types are tried in this order; if none exists, previewFile is left as the .svg
            // path, which is what gets stored in the tag below.
            if (!previewFile.exists()) {
                previewFile = File(resFileDir, "$name.9.png")
                if (!previewFile.exists()) {
                    previewFile = File(resFileDir, "$name.jpg")
                    if (!previewFile.exists()) {
                        previewFile = File(resFileDir, "$name.jpeg")
                        if (!previewFile.exists()) {
                            previewFile = File(resFileDir, "$name.svg")
                        }
                    }
                }
            }
            if (previewFile.exists()) {
                // Clearing the tags makes any earlier download registered for this view skip it in
                // showDownloadedPreviews.
                view.setTag(R.id.preview_tag_id, null)
                view.setTag(R.id.preview_tag_file_path, null)
                setLocalPreview(context, view, previewFile)
                return
            }
            // No preview was found for this version, so any folder from the same base name whose
            // name starts with fn + "v" is deleted before the download, unless this URL is
            // already being downloaded.
            val dirFiles = File(resDir, PrefUtils.RES_SUB_DIR).listFiles(
                FilenameFilter { dir, filename -> filename != null && filename.startsWith(fn + "v") }
            )

            // Old folders are kept while urlZip is still registered in previewViews, that is,
            // while its download is pending.
            if (null != dirFiles && !synchronized(previewViews) { previewViews.containsKey(urlZip) }) {
                for (i in dirFiles.indices) {
                    PrefUtils.deleteFile(dirFiles[i])
                }
            }

            view.setImageDrawable(null)

            synchronized(previewViews) {
                // A later request for a URL that is already downloading only joins the list and
                // returns, so one download serves every waiting view.
                if (previewViews.containsKey(urlZip)) {
                    val views = previewViews[urlZip]
                    view.setTag(R.id.preview_tag_id, urlZip)
                    view.setTag(R.id.preview_tag_file_path, previewFile.path)
                    views!!.add(WeakReference(view))
                    return
                } else {
                    val views: MutableList<WeakReference<View>> =
                        ArrayList<WeakReference<View>>()
                    // The tags let showDownloadedPreviews check that the view still shows this URL
                    // when the download ends, since a later setPreview call may have retagged it.
                    view.setTag(R.id.preview_tag_id, urlZip)
                    view.setTag(R.id.preview_tag_file_path, previewFile.path)
                    views.add(WeakReference(view))
                    previewViews.put(urlZip, views)
                }
            }
            // The download starts off the calling thread; on success every view still registered
            // for the URL is redrawn.
            ThreadPoolUtils.executor.execute {
                downloadResource(context, urlZip, resFileDir, object : DownloadCallback {
                    override fun onSuc() {
                        showDownloadedPreviews(context, urlZip)
                    }
                })
            }
        }

        /**
         * Calls onSuc at once when saveFile already exists with a non-zero length; an empty URL
         * returns without calling back. On failure no callback is called at all; the URL's entries
         * are only dropped.
         */
        fun downloadResource(
            context: Context, url: String,
            saveFile: File, callback: DownloadCallback
        ) {
            if (url.length == 0) return

            if (saveFile.exists() && saveFile.length() > 0) {
                callback.onSuc()
                return
            }

            val f = createCacheClient(context)
            val retrofit = createRetrofit(f, BASE_URL)
            val iServiceApi = retrofit.create(NodeService::class.java)


            // Only the first caller for a URL sends the request; every caller, the first included,
            // is added to the list below. A failed request drops the entry, so a later call for
            // that URL sends the request again.
            synchronized(downloadCallbacks) {
                if (!downloadCallbacks.containsKey(url)) {
                    val callbacks = ArrayList<DownloadCallback>()
                    downloadCallbacks.put(url, callbacks)
                    iServiceApi.downloadFile(url)
                        .enqueue(object : retrofit2.Callback<ResponseBody?> {
                            override fun onResponse(
                                call: Call<ResponseBody?>,
                                response: Response<ResponseBody?>
                            ) {
                                // A response with no body starts no worker and drops the entry
                                // for the URL.
                                if (response.body() != null) {
                                    // Saving runs on the pool rather than on OkHttp's callback
                                    // thread, and it gets the same list object, which may still
                                    // grow until saveDownload removes the entry.
                                    ThreadPoolUtils.executor.execute {
                                        saveDownload(url, saveFile, response.body()!!, callbacks)
                                    }
                                } else {
                                    dropDownload(url)
                                }
                            }

                            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                                dropDownload(url)
                            }
                        })
                }
                val callbacks = downloadCallbacks[url]
                callbacks?.add(callback)
            }
        }

        /**
         * Forgets a URL in both maps without calling anyone back, so waiting views stay blank
         * until setPreview is called again, which then sends a new request.
         */
        private fun dropDownload(url: String) {
            synchronized(downloadCallbacks) { downloadCallbacks.remove(url) }
            synchronized(previewViews) { previewViews.remove(url) }
        }


        /**
         * Delivers data in up to two steps: nodes from the cache file res/external go to onResult
         * at once, then the network result goes through handleResponse to onUpgrade. A cache file
         * that fails to parse is ignored by runCatching.
         */
        fun <T> newRetrofitReqData(
            context: Context, baseUrl: String,
            external: String,
            syncParams: String,
            callback: Callback<T>, type: Type
        ) {
            val retrofit: Retrofit = createRetrofit(createCacheClient(context), baseUrl)
            val cacheFile = File(File(context.getExternalFilesDir(null), "res"), external)
            val cacheJson = if (cacheFile.exists()) PrefUtils.readJsonCache(cacheFile) else ""
            val type2 = TypeToken.getParameterized(
                JsonResult::class.java,
                type
            ).getType()

            var cursor = 0
            if (cacheJson.length > 0) {
                runCatching {
                    val value = Gson().fromJson<JsonResult<T>>(cacheJson, type2)
                    value.nodes?.let { callback.onResult(it) }
                }
                // The stored cursor is read only when cached JSON exists, so without a cache the
                // sync request starts from 0.
                context.getSharedPreferences(
                    PrefUtils.PREFS_NAME,
                    Context.MODE_PRIVATE
                ).let {
                    cursor = it.getInt(
                        external + PrefUtils.KEY_SUFFIX,
                        0
                    )
                }
            }
            val iServiceApi = retrofit.create(NodeService::class.java)
            // An empty syncParams asks for the full data at baseUrl; otherwise the request carries
            // the cursor. Both paths end in handleResponse with the same JsonResult type.
            if (syncParams.isEmpty()) {
                iServiceApi.requestData(baseUrl)
                    .enqueue(ReqDataDisRectCallback(context, external, callback, type))
            } else {
                iServiceApi.requestSyncData(syncParams, cursor.toString())
                    .enqueue(object : retrofit2.Callback<ResponseBody?> {
                        override fun onResponse(
                            call: Call<ResponseBody?>,
                            response: Response<ResponseBody?>
                        ) {
                            val httpUrl = call.request().url
                            Companion.handleResponse(context, external, response, callback, type2)
                        }

                        override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                            callback.onFail(t)
                        }
                    })
            }
        }

        /**
         * Writes a downloaded zip beside saveFile, unpacks it into saveFile, and tells every caller
         * queued for the URL.
         */
        private fun saveDownload(
            url: String, saveFile: File, body: ResponseBody,
            callbacks: MutableList<DownloadCallback>
        ) {
            // The zip sits next to saveFile, e.g. .../packv12.zip for folder .../packv12, and the
            // finally block deletes it whether unpacking worked or not.
            val zip = File(saveFile.path + ".zip")
            try {
                zip.parentFile?.mkdirs()
                PrefUtils.copyStream(body.byteStream(), java.io.FileOutputStream(zip))
                PrefUtils.unzip(zip)
            } catch (e: Exception) {
                // A partly unpacked folder is deleted so that the existence check in
                // downloadResource does not treat it as done.
                PrefUtils.deleteFile(saveFile)
                dropDownload(url)
                return
            } finally {
                zip.delete()
            }
            // The entry is removed and the list copied under the lock, then the callbacks run
            // outside it, so a callback may call downloadResource again without waiting on the
            // lock.
            val waiting = synchronized(downloadCallbacks) {
                downloadCallbacks.remove(url)
                ArrayList(callbacks)
            }
            for (c in waiting) {
                c.onSuc()
            }
        }

        /** Shows the fresh preview on the views still tagged with this URL. */
        private fun showDownloadedPreviews(context: Context, urlZip: String) {
            // Removing the entry means a later setPreview for this URL starts fresh and finds the
            // unpacked files on disk.
            val views = synchronized(previewViews) { previewViews.remove(urlZip) } ?: return
            for (ref in views) {
                val view = ref.get() ?: continue
                view.post {
                    // This runs on the UI thread; the tag check skips views that were retagged to
                    // another URL or cleared in the meantime.
                    if (urlZip == view.getTag(R.id.preview_tag_id)) {
                        // The tag holds the last name tried (.svg); the zip may hold another type.
                        val path = view.getTag(R.id.preview_tag_file_path) as String? ?: return@post
                        val tried = File(path)
                        // E.g. the tag path .../packv12/icon.svg gives base "icon", and icon.png
                        // is tried first, in the same order as in setPreview.
                        val base = tried.name.removeSuffix(".svg")
                        val found = listOf(".png", ".9.png", ".jpg", ".jpeg", ".svg")
                            .map { File(tried.parentFile, base + it) }
                            .firstOrNull { it.exists() }
                        if (found != null) {
                            setLocalPreview(context, view, found)
                        }
                    }
                }
            }
        }

        /**
         * Reads the whole body as one string, since a body can be consumed only once, and parses
         * it as JsonResult. It passes the nodes to onUpgrade, then saves the raw JSON as the cache
         * and stores its version.
         */
        fun <T> handleResponse(
            context: Context, external: String,
            response: Response<ResponseBody?>,
            callback: Callback<T>, type: Type
        ) {
            val body = response.body()
            if (body != null) {
                val result = body.string()
                // An empty body or "[]" ends the call with no callback at all, neither onUpgrade
                // nor onFail.
                if (result.length == 0 || TextUtils.equals("[]", result)) return

                runCatching {
                    JSONObject(result).toString(2)
                }
                // Any exception in this block, whether from parsing, a missing version or saving,
                // goes to onFail; by then onUpgrade may already have been called and the cache
                // written.
                runCatching {
                    val json = Gson().fromJson<JsonResult<T>>(result, type)
                    val nodes = json.nodes
                    if (nodes != null) {
                        callback.onUpgrade(nodes)
                    }
                    PrefUtils.saveJsonCache(context, external, result)
                    val version = json.version
                    PrefUtils.saveVersion(
                        context,
                        version!!.toInt(),
                        external
                    )
                }.exceptionOrNull()?.let { callback.onFail(it) }
            } else {
                // Retrofit gives a null body for non-2xx responses, so HTTP errors arrive here
                // rather than in onFailure.
                callback.onFail(Throwable("response is null"))
            }
        }


    }

    /**
     * onSuc may run on a pool thread from saveDownload, or synchronously on the caller's thread
     * when the folder already exists.
     */
    interface DownloadCallback {
        fun onSuc()
    }

    /**
     * Receives the results of newRetrofitReqData; onResult may be followed by onUpgrade for the
     * same call, and onFail covers transport errors, null bodies and parse failures.
     */
    interface Callback<T> {
        // 获取到缓存数据
        fun onResult(t: ArrayList<NodeBean<T>>)

        // 成功
        fun onUpgrade(t: ArrayList<NodeBean<T>>)

        fun onFail(t: Throwable)
    }
}
