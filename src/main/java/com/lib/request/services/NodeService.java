package com.lib.request.services;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/** The resource server's calls used by Request: file downloads and the node lists. */
public interface NodeService {
    /** Downloads the file at the given URL, streamed rather than held in memory. */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);

    /** The whole node list at the given URL. */
    @GET
    Call<ResponseBody> requestData(@Url String url);

    /** The nodes under the given path that are newer than the cursor. */
    @GET("{path}")
    Call<ResponseBody> requestSyncData(@Path(value = "path", encoded = true) String path, @Query("cursor") String cursor);
}
