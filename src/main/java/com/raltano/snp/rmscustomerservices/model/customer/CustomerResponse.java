/*
 * Holds the nested Customer under the key "customer". MyProfile changes that Customer in place and
 * saves this wrapper again.
 */
package com.raltano.snp.rmscustomerservices.model.customer;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of appapi/login, kept as the logged-in session by SessionManager.
 */
public class CustomerResponse {

    @SerializedName("customer")
    private Customer customer;

    public Customer getCustomer() {
        return customer;
    }
}
