/*
 * Wraps the banner answer: success says whether it worked and banner holds the entries. A body
 * without a banner key, such as {"success":false}, leaves getBanner() null.
 */
package com.pelritor.theniexpress.API.Response;

import com.google.gson.annotations.SerializedName;
import com.pelritor.theniexpress.API.Model.AdvertisementListModel;

import java.util.ArrayList;

public class AdvertisementListResponse {
    @SerializedName("success")
    public boolean success;

    @SerializedName("banner")
    public ArrayList<AdvertisementListModel> banner;

    public boolean isSuccess() {
        return success;
    }

    public ArrayList<AdvertisementListModel> getBanner() {
        return banner;
    }
}
