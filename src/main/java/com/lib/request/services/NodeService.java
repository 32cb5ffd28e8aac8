package com.lib.request.services;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The catalogue server's calls: whole files, a node list by its URL, and the nodes of a list
 * newer than a cursor.
 */
public interface NodeService {

    /** The file at the URL, streamed to the caller rather than held in memory. */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);

    /** The full node list at the URL. */
    @GET
    Call<ResponseBody> requestData(@Url String url);

    /** The nodes of the named list added after the cursor, relative to the base URL. */
    @GET("{name}")
    Call<ResponseBody> requestSyncData(@Path(value = "name", encoded = true) String name, @Query("cursor") String cursor);
}
