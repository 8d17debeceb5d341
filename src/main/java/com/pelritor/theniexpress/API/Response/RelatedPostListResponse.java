/*
 * Gson target for the related-posts reply: a success flag, a count under the key total_count, and
 * the list of RelatedPostListModel under post.
 */
package com.pelritor.theniexpress.API.Response;

import com.google.gson.annotations.SerializedName;
import com.pelritor.theniexpress.API.Model.RelatedPostListModel;

import java.util.ArrayList;

public class RelatedPostListResponse {
    @SerializedName("success")
    public boolean success;

    /**
     * The key is snake_case total_count here, unlike totalCount in PostListResponse, so each class
     * keeps its own mapping.
     */
    @SerializedName("total_count")
    public int total_count;

    @SerializedName("post")
    public ArrayList<RelatedPostListModel> post;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ArrayList<RelatedPostListModel> getPost() {
        return post;
    }

    public void setPost(ArrayList<RelatedPostListModel> post) {
        this.post = post;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }
}
