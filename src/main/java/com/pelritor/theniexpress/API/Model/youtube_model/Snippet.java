/*
 * Holds the snippet object of a search result. publishedAt, channelTitle, title and description
 * are kept as the JSON strings. thumbnails leads through Thumbnails.getHigh() to the one Thumbnail
 * whose url is read. Any key not sent stays null.
 */
package com.pelritor.theniexpress.API.Model.youtube_model;

import com.google.gson.annotations.SerializedName;

public class Snippet {
    @SerializedName("publishedAt")
    public String publishedAt;

    @SerializedName("channelTitle")
    public String channelTitle;

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String description;

    @SerializedName("thumbnails")
    public Thumbnails thumbnails;

    public String getPublishedAt() {
        return publishedAt;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Thumbnails getThumbnails() {
        return thumbnails;
    }
}
