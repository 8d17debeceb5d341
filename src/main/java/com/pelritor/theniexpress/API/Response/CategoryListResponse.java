/*
 * Wraps the category answer as a success flag and the category list. With {"success":false}, as
 * one test sends, isSuccess() is false and getCategory() returns null.
 */
package com.pelritor.theniexpress.API.Response;

import com.google.gson.annotations.SerializedName;
import com.pelritor.theniexpress.API.Model.CategoryListModel;

import java.util.ArrayList;

public class CategoryListResponse {
    @SerializedName("success")
    public boolean success;

    @SerializedName("category")
    public ArrayList<CategoryListModel> category;

    public boolean isSuccess() {
        return success;
    }

    public ArrayList<CategoryListModel> getCategory() {
        return category;
    }
}
