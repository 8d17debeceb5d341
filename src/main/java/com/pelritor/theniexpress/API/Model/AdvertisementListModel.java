/*
 * Holds one banner entry read by Gson, whose only value is the imgURL string.
 */
package com.pelritor.theniexpress.API.Model;

import com.google.gson.annotations.SerializedName;

public class AdvertisementListModel {
    @SerializedName("imgURL")
    public String imgURL;

    public String getImgURL() {
        return imgURL;
    }
}
