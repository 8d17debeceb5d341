/*
 * Holds the token for asking for the next page, the count under pageInfo and the result items.
 * Gson leaves nextPageToken null when the key is missing, and items null when no list is sent.
 */
package com.pelritor.theniexpress.API.Model.youtube_model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of a YouTube Data API search.
 */
public class YoutubeVideoModel {
    @SerializedName("nextPageToken")
    public String nextPageToken;

    @SerializedName("pageInfo")
    public PageInfo pageInfo;

    @SerializedName("items")
    public ArrayList<Item> items;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public ArrayList<Item> getItems() {
        return items;
    }
}
