/*
 * Adapts a Retrofit callback for a data request: a response goes to Request.handleResponse with
 * the JsonResult type built from the element type, and a transport failure goes straight to the
 * caller.
 */
package com.lib.request

import android.content.Context
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import java.lang.reflect.Type

class ReqDataDisRectCallback<T>(
    private val context: Context,
    private val external: String,
    private val callback: Request.Callback<T>,
    private val type: Type
) : Callback<ResponseBody?> {
    override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
        // The nodes are parsed as JsonResult of the element type given at construction.
        val type2 = TypeToken.getParameterized(
            JsonResult::class.java,
            type
        ).getType()
        Request.handleResponse(context, external, response, callback, type2)
    }

    /**
     * Only network or request errors reach here; empty or unparseable bodies are handled in
     * handleResponse instead.
     */
    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
        callback.onFail(t)
    }
}
