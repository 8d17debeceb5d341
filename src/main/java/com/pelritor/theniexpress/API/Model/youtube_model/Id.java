/*
 * Holds the videoId of a search result, null when the key is absent.
 */
package com.pelritor.theniexpress.API.Model.youtube_model;

import com.google.gson.annotations.SerializedName;

public class Id {
    @SerializedName("videoId")
    public String videoId;

    public String getVideoId() {
        return videoId;
    }
}
