/*
 * Holds one listed item as Gson reads it: each public field is filled from the key in its
 * SerializedName, and the getters only return it. Keys an item lacks stay null.
 * RelatedPostListModel adds nothing, so related items are read through these same getters.
 */
package com.pelritor.theniexpress.API.Model;

import com.google.gson.annotations.SerializedName;

/**
 * A "post" or an "ad" (type). Ads carry media_type "image" or "video" and media_url.
 */
public class PostListModel {
    @SerializedName("_id")
    public String _id;

    @SerializedName("type")
    public String type;

    @SerializedName("title")
    public String title;

    @SerializedName("image_url")
    public String image_url;

    /**
     * Epoch milliseconds as a string.
     */
    @SerializedName("published_at")
    public String published_at;

    @SerializedName("media_type")
    public String media_type;

    @SerializedName("media_url")
    public String media_url;

    public String get_id() {
        return _id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getPublished_at() {
        return published_at;
    }

    public String getMedia_type() {
        return media_type;
    }

    public String getMedia_url() {
        return media_url;
    }
}
