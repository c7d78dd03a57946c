/*
 * Declares the app's backend endpoints as a Retrofit interface. RetrofitClient.createApiService
 * turns it into a working client whose relative paths resolve against the configured base URL.
 * Each method only builds an unsent Call, which the caller must execute or enqueue. The Gson
 * converter parses successful bodies into the named response types, or into generic Object
 * structures where no model is given. Failed responses can be read with ErrorUtils.parseError.
 */
package com.raltano.snp.rmscustomerservices.api;

import com.raltano.snp.rmscustomerservices.model.aboutus.AboutUsResponse;
import com.raltano.snp.rmscustomerservices.model.customer.CustomerResponse;
import com.raltano.snp.rmscustomerservices.model.dashboard.DashboardResponse;
import com.raltano.snp.rmscustomerservices.model.product.ProductResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiService {

    @POST("appapi/dashboard")
    Call<DashboardResponse> getDashboard();

    @FormUrlEncoded
    @POST("appapi/products")
    Call<ProductResponse> getProducts(
            @Field("cat_id") String categoryId);

    @FormUrlEncoded
    @POST("appapi/login")
    Call<CustomerResponse> login(
            @Field("mobile") String mobile,
            @Field("password") String password);

    @FormUrlEncoded
    @POST("appapi/changepass")
    Call<Object> changePassword(
            @Field("cust_id") String id,
            @Field("oldpass") String oldPassword,
            @Field("password") String newPassword);

    @FormUrlEncoded
    @POST("appapi/referenceinquiry")
    Call<Object> referenceInquiry(
            @Field("cust_id") String id,
            @Field("contact_name") String contactName,
            @Field("mobile") String mobile,
            @Field("message") String message,
            @Field("city") String city);

    /**
     * Callers pass arguments by position, and this order differs from referenceInquiry: the
     * customer id comes fifth here but first there, so copying a call between the two silently
     * misplaces fields.
     */
    @FormUrlEncoded
    @POST("appapi/inquiry")
    Call<Object> submitInquiry(
            @Field("contact_name") String contactName,
            @Field("mobile") String mobile,
            @Field("message") String message,
            @Field("city") String city,
            @Field("cust_id") String id,
            @Field("model_no") String modelNo,
            @Field("pro_id") String proId);

    @FormUrlEncoded
    @POST("appapi/profileupdate")
    Call<Object> updateProfile(
            @Field("cust_id") String id,
            @Field("full_name") String fullName,
            @Field("mobile") String mobile,
            @Field("email") String email,
            @Field("address") String address,
            @Field("cstate") String cstate,
            @Field("city") String city,
            @Field("zip") String zip);

    /**
     * isdealer is sent as a plain String like every other field; Retrofit adds no typing, so
     * whatever text the caller passes goes out unchanged.
     */
    @FormUrlEncoded
    @POST("appapi/registration")
    Call<Object> register(@Field("full_name") String fullName,
                          @Field("mobile") String mobile,
                          @Field("password") String password,
                          @Field("email") String email,
                          @Field("address") String address,
                          @Field("cstate") String state,
                          @Field("city") String city,
                          @Field("zip") String zip,
                          @Field("isdealer") String isdealer);

    @GET("appapi/aboutus")
    Call<AboutUsResponse> getAboutUs();
}
