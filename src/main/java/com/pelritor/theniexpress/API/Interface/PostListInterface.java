/*
 * Retrofit service for the post endpoints: paged listing, keyword search, one post, related posts,
 * the like call, and reading or adding comments. Every method returns an unexecuted Call, so the
 * caller chooses execute or enqueue. Retrofit fills each {id} from the @Path argument and appends
 * each @Query argument as a URL parameter. A null query value is left out of the URL. The paged
 * calls take page and limit as strings that the caller has already converted from numbers.
 */
package com.pelritor.theniexpress.API.Interface;

import com.google.gson.JsonObject;
import com.pelritor.theniexpress.API.Response.CommentListResponse;
import com.pelritor.theniexpress.API.Response.DetailedPostlistResponse;
import com.pelritor.theniexpress.API.Response.PostListResponse;
import com.pelritor.theniexpress.API.Response.RelatedPostListResponse;
import com.pelritor.theniexpress.API.Response.UpdatePostLikeReponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PostListInterface {
    /**
     * isTheni is a primitive boolean, so it is always sent, as true or false, even when only the
     * category matters.
     */
    @GET("post")
    Call<PostListResponse> callPostList(@Query("isTheni") boolean isTheni,
                                        @Query("category") String strCategory,
                                        @Query("page") String strPage,
                                        @Query("limit") String strLimit);

    /**
     * Hits the same post path as callPostList and differs only in its query parameters:
     * searchKeyword, page and limit.
     */
    @GET("post")
    Call<PostListResponse> callPostSearchList(@Query("searchKeyword") String strSearchKey,
                                        @Query("page") String strPage,
                                        @Query("limit") String strLimit);

    /**
     * strPostId is substituted into the path; Retrofit URL-encodes it as a path segment.
     */
    @GET("post/{id}")
    Call<DetailedPostlistResponse> callDetailPostList(@Path("id") String strPostId);

    /**
     * Related posts are paged the same way as the main list, with page and limit as strings.
     */
    @GET("post/related/{id}")
    Call<RelatedPostListResponse> callRelatedPostList(@Path("id") String strPostId,
                                                      @Query("page") String strPage,
                                                      @Query("limit") String strLimit);

    /**
     * The like update is a plain GET with no body; the post id in the path is its only input.
     */
    @GET("post/{id}/like")
    Call<UpdatePostLikeReponse> callUpdatePostLike(@Path("id") String strPostId);

    /**
     * Reads the comments of one post; the reply shares CommentListResponse with the insert call
     * below.
     */
    @GET("post/{id}/comment")
    Call<CommentListResponse> callCommentList(@Path("id") String strPostId);

    /**
     * params becomes the request body through the Retrofit instance's converter, and the id still
     * goes into the path.
     */
    @POST("post/{id}/comment")
    Call<CommentListResponse> callInsertCommentAPI(@Body JsonObject params, @Path("id") String strPostId);
}
