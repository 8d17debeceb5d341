/*
 * Holds one category as Gson reads it: the three fields take the _id, category and __v keys. Only
 * category has a getter; the setters let code build entries by hand.
 */
package com.pelritor.theniexpress.API.Model;

import com.google.gson.annotations.SerializedName;

public class CategoryListModel {
    @SerializedName("_id")
    public String _id;

    @SerializedName("category")
    public String category;

    @SerializedName("__v")
    public int __v;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }
}
