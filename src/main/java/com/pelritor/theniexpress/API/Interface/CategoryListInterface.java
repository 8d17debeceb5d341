/*
 * Retrofit service whose one call sends a GET to the relative path category, parsed into a
 * CategoryListResponse.
 */
package com.pelritor.theniexpress.API.Interface;

import com.pelritor.theniexpress.API.Response.CategoryListResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface CategoryListInterface {
    @GET("category")
    Call<CategoryListResponse> callCategoryList();
}
