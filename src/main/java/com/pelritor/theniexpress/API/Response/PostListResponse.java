/*
 * Gson target for one page of posts: a success flag, totalCount, advertisementCount and the page's
 * posts, read back through getPosts. PostSearchActivity divides totalCount by its page size to
 * find the last page it may request, and it passes the same count on to its PostListAdapter.
 */
package com.pelritor.theniexpress.API.Response;

import com.google.gson.annotations.SerializedName;
import com.pelritor.theniexpress.API.Model.PostListModel;

import java.util.ArrayList;

public class PostListResponse {
    @SerializedName("success")
    public boolean success;

    @SerializedName("totalCount")
    public int totalCount;

    @SerializedName("advertisementCount")
    public int advertisementCount;

    /**
     * The JSON key is post, singular, while the field is posts. Changing the key string breaks the
     * binding and leaves posts null.
     */
    @SerializedName("post")
    public ArrayList<PostListModel> posts;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ArrayList<PostListModel> getPosts() {
        return posts;
    }

    public void setPosts(ArrayList<PostListModel> posts) {
        this.posts = posts;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getAdvertisementCount() {
        return advertisementCount;
    }

    public void setAdvertisementCount(int advertisementCount) {
        this.advertisementCount = advertisementCount;
    }
}
