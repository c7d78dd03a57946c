/*
 * Gson model of a product-list answer, the array under "products". If the key is missing, the list
 * stays null.
 */
package com.raltano.snp.rmscustomerservices.model.product;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductResponse {

    @SerializedName("products")
    private List<Product> products;

    public List<Product> getProducts() {
        return products;
    }
}
