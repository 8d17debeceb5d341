/*
 * Holds one thumbnail's url string, the only thumbnail value read here.
 */
package com.pelritor.theniexpress.API.Model.youtube_model;

import com.google.gson.annotations.SerializedName;

public class Thumbnail {
    @SerializedName("url")
    public String url;

    public String getUrl() {
        return url;
    }
}
