/*
 * Holds the result count reported for a search; an absent key reads as 0.
 */
package com.pelritor.theniexpress.API.Model.youtube_model;

import com.google.gson.annotations.SerializedName;

public class PageInfo {
    @SerializedName("totalResults")
    public int totalResults;

    public int getTotalResults() {
        return totalResults;
    }
}
