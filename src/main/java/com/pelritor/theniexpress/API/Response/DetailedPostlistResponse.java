/*
 * Gson target for the single-post reply: a success flag, the post under the key post, and its
 * comments as a list of CommentListModel. Keys missing from the JSON leave post and comments null
 * and success false. Callers therefore need isSuccess and null checks before they read the post or
 * loop over the comments.
 */
package com.pelritor.theniexpress.API.Response;

import com.google.gson.annotations.SerializedName;
import com.pelritor.theniexpress.API.Model.CommentListModel;
import com.pelritor.theniexpress.API.Model.DetailedPostListModel;

import java.util.ArrayList;

public class DetailedPostlistResponse {

    @SerializedName("success")
    public boolean success;

    @SerializedName("post")
    public DetailedPostListModel post;

    @SerializedName("comments")
    public ArrayList<CommentListModel> comments;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DetailedPostListModel getPost() {
        return post;
    }

    public void setPost(DetailedPostListModel post) {
        this.post = post;
    }

    public ArrayList<CommentListModel> getComments() {
        return comments;
    }

    public void setComments(ArrayList<CommentListModel> comments) {
        this.comments = comments;
    }

}
