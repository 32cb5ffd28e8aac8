package com.lib.request

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody

class ReqDataDisRectCallback : Callback<ResponseBody?> {
    override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
        // No element type is given, so T is unresolved when the result is parsed.
        val type2 = TypeToken.getParameterized(
            JsonResult::class.java,
            null
        ).getType()
        // The first null!! throws NullPointerException before handleResponse runs.
        Request.handleResponse<Any>(null!!, null!!, response, null!!, type2)
    }

    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
        throw NullPointerException()
    }
}
