/*
 * Retrofit service whose one call sends a GET to the relative path banner and parses the reply
 * into an AdvertisementListResponse.
 */
package com.pelritor.theniexpress.API.Interface;

import com.pelritor.theniexpress.API.Response.AdvertisementListResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface AdvertisementListInterface {
    @GET("banner")
    Call<AdvertisementListResponse> callAdvertisementList();
}
