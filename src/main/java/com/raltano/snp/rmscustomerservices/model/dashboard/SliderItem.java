/*
 * Gson model of one slider entry, of which only the image string is kept.
 */
package com.raltano.snp.rmscustomerservices.model.dashboard;

import com.google.gson.annotations.SerializedName;

public class SliderItem {

    @SerializedName("image")
    private String image;

    public String getImage() {
        return image;
    }
}
