/*
 * Holds one full post as Gson reads it: each public field takes the key in its SerializedName, and
 * the getters hand the fields back unchanged. A key missing from the JSON leaves the Java default,
 * so views_count and likes_count read 0, which cannot be told from a real zero, while title, desc,
 * published_at and tags read null.
 */
package com.pelritor.theniexpress.API.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DetailedPostListModel {
    @SerializedName("_id")
    public String _id;

    @SerializedName("title")
    public String title;

    /**
     * An HTML body fragment.
     */
    @SerializedName("desc")
    public String desc;

    @SerializedName("author")
    public String author;

    @SerializedName("image_url")
    public String image_url;

    @SerializedName("views_count")
    public int views_count;

    @SerializedName("likes_count")
    public int likes_count;

    /**
     * Epoch milliseconds as a string.
     */
    @SerializedName("published_at")
    public String published_at;

    @SerializedName("tags")
    public ArrayList<String> tags;

    public String get_id() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getAuthor() {
        return author;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getViews_count() {
        return views_count;
    }

    public int getLikes_count() {
        return likes_count;
    }

    public String getPublished_at() {
        return published_at;
    }

    public ArrayList<String> getTags() {
        return tags;
    }
}
