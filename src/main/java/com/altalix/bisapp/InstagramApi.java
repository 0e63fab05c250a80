/*
 * Retrofit endpoint that fetches a user's media list, passing the requested fields and access
 * token as query parameters.
 */
package com.altalix.bisapp;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface InstagramApi {
    @GET("/v10.0/{user-id}/media")
    Call<MemesReelsMediaResponse> getMedia(@Path("user-id") String userId, @Query("fields") String fields, @Query("access_token") String accessToken);
}
