/*
 * Gson-bound holder for a record that carries an id, an API key string and an int version field,
 * each exposed through plain getters and setters.
 */
package com.pelritor.theniexpress.API.Model;

import com.google.gson.annotations.SerializedName;

public class YoutubeKeyModel {

    @SerializedName("_id")
    public String _id;

    @SerializedName("api_key")
    public String api_key;

    /**
     * As a primitive int, __v stays 0 when the key is missing, while the String fields stay null.
     */
    @SerializedName("__v")
    public int __v;

    public String getApi_key() {
        return api_key;
    }

    public void setApi_key(String api_key) {
        this.api_key = api_key;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int get__v() {
        return __v;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }
}
