/*
 * Retrofit service for a search endpoint. The fixed query part=snippet,id sits in the relative
 * path, and Retrofit appends key, channelId, order, maxResults and pageToken as further
 * parameters. The reply is parsed into YoutubeVideoModel.
 */
package com.pelritor.theniexpress.API.Interface;

import com.pelritor.theniexpress.API.Model.youtube_model.YoutubeVideoModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface YoutubeInterface {
    /**
     * A null strPageToken is dropped from the URL rather than sent empty. maxResults is passed as
     * a string.
     */
    @GET("search?part=snippet,id")
    Call<YoutubeVideoModel> getYoutubeVideo(@Query("key") String strApiKey,
                                            @Query("channelId") String strChannelId,
                                            @Query("order") String strOrder,
                                            @Query("maxResults") String strMaxResult,
                                            @Query("pageToken") String strPageToken);
}
