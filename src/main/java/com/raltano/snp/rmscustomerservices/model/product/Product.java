/*
 * Gson model of one product in the products list. Its id, name, image, description and model
 * number are each a string, and "model_no" maps onto modelNo.
 */
package com.raltano.snp.rmscustomerservices.model.product;

import com.google.gson.annotations.SerializedName;

public class Product {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("image")
    private String image;
    @SerializedName("description")
    private String description;
    @SerializedName("model_no")
    private String modelNo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public String getModelNo() {
        return modelNo;
    }
}
