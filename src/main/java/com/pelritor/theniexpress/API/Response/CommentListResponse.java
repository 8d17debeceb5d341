/*
 * Wraps a comments answer as a success flag and the comment list, which stays null when the
 * comments key is missing.
 */
package com.pelritor.theniexpress.API.Response;

import com.google.gson.annotations.SerializedName;
import com.pelritor.theniexpress.API.Model.CommentListModel;

import java.util.ArrayList;

public class CommentListResponse {
    @SerializedName("success")
    public boolean success;

    @SerializedName("comments")
    public ArrayList<CommentListModel> comments;

    public boolean isSuccess() {
        return success;
    }

    public ArrayList<CommentListModel> getComments() {
        return comments;
    }
}
