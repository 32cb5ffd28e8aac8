/*
 * Checks connectivity before each request. When offline, it rewrites the request to FORCE_CACHE,
 * so OkHttp answers from its cache, or with a 504 when nothing is cached, instead of using the
 * network.
 */
package com.lib.request.interceptor

import android.content.Context
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Without a network, requests are answered only from the client's cache.
 */
class NoNetInterceptor(context: Context) : Interceptor {

    private val appContext: Context = context.applicationContext

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        if (!NetInterceptor.isNetworkConnected(appContext)) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build()
        }
        return chain.proceed(request)
    }
}
