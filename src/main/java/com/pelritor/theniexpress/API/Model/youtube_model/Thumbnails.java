/*
 * Holds only the high thumbnail; Gson ignores the other sizes in the JSON.
 */
package com.pelritor.theniexpress.API.Model.youtube_model;

import com.google.gson.annotations.SerializedName;

public class Thumbnails {
    @SerializedName("high")
    public Thumbnail high;

    public Thumbnail getHigh() {
        return high;
    }
}
