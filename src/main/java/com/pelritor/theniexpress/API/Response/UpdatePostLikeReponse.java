/*
 * Reads only the success flag of a like update; a missing key reads false.
 */
package com.pelritor.theniexpress.API.Response;

import com.google.gson.annotations.SerializedName;

public class UpdatePostLikeReponse {
    @SerializedName("success")
    public boolean success;

    public boolean isSuccess() {
        return success;
    }
}
