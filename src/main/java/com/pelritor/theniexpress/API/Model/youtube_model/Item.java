/*
 * Holds one search result: id leads to its videoId, and snippet to its title, description and
 * thumbnails.
 */
package com.pelritor.theniexpress.API.Model.youtube_model;

import com.google.gson.annotations.SerializedName;

public class Item {
    @SerializedName("id")
    public Id id;

    @SerializedName("snippet")
    public Snippet snippet;

    public Id getId() {
        return id;
    }

    public Snippet getSnippet() {
        return snippet;
    }
}
