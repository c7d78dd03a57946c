/*
 * Gson model of one customer as the API sends it under "customer". Gson fills the private fields
 * from the JSON keys named in @SerializedName, and after that only update changes them. MyProfile
 * reads the getters to fill its form and calls update after a successful save.
 */
package com.raltano.snp.rmscustomerservices.model.customer;

import com.google.gson.annotations.SerializedName;

public class Customer {

    @SerializedName("cust_id")
    private String customerId;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("full_name")
    private String fullName;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("email")
    private String email;
    @SerializedName("address")
    private String address;
    @SerializedName("cstate")
    private String cstate;
    @SerializedName("city")
    private String city;
    @SerializedName("zip")
    private String zip;

    public String getCustomerId() {
        return customerId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getCstate() {
        return cstate;
    }

    public String getCity() {
        return city;
    }

    public String getZip() {
        return zip;
    }

    /**
     * Takes the details a profile update sent; the first name is the full name's first word, as
     * the back end gives it.
     */
    public void update(String fullName, String mobile, String email, String address, String cstate, String city, String zip) {
        this.fullName = fullName;
        // split(" ") on a name with no spaces gives the whole name. A leading space gives an empty
        // first word, and "" gives "" because splitting "" returns [""]. Example: "Asha Rao" gives
        // "Asha".
        this.firstName = fullName.split(" ")[0];
        this.mobile = mobile;
        this.email = email;
        this.address = address;
        this.cstate = cstate;
        this.city = city;
        this.zip = zip;
    }
}
