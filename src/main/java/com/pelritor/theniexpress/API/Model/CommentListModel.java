/*
 * Data holder for one comment as the JSON carries it. Each public field is bound to a JSON key
 * through @SerializedName, so Gson fills it by that key. The getters and setters only read and
 * write those fields. toString prints the user name and comment but leaves out the id, post id,
 * timestamp and version.
 */
package com.pelritor.theniexpress.API.Model;

import com.google.gson.annotations.SerializedName;

public class CommentListModel {
    @SerializedName("user_name")
    public String user_name;

    @SerializedName("comment")
    public String comment;

    @SerializedName("_id")
    public String _id;

    @SerializedName("postId")
    public String postId;

    /**
     * Kept as the raw string from the JSON; no date parsing happens here.
     */
    @SerializedName("updated_at")
    public String updated_at;

    @SerializedName("__v")
    public String __v;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String get__v() {
        return __v;
    }

    public void set__v(String __v) {
        this.__v = __v;
    }

    @Override
    public String toString() {
        return "ClassPojo [user_name = " + user_name + ", comment = " + comment + "]";
    }
}
