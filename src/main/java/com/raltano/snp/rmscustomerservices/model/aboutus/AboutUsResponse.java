/*
 * Gson target for the about-us answer, whose only field, "about", is the text AboutUsActivity
 * displays.
 */
package com.raltano.snp.rmscustomerservices.model.aboutus;

import com.google.gson.annotations.SerializedName;

public class AboutUsResponse {

    @SerializedName("about")
    private String about;

    public String getAbout() {
        return about;
    }
}
