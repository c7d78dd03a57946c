/*
 * Gson model of one dashboard category, with its id, display name and image all read as strings.
 */
package com.raltano.snp.rmscustomerservices.model.dashboard;

import com.google.gson.annotations.SerializedName;

public class CategoryItem {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("image")
    private String image;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
