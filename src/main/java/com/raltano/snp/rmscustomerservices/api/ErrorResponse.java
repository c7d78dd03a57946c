/*
 * Carries the message Gson reads from an error body; it stays null when the key is absent or when
 * ErrorUtils cannot parse the body.
 */
package com.raltano.snp.rmscustomerservices.api;

import com.google.gson.annotations.SerializedName;

/**
 * Pojo class for parsing out error message.
 * properties: message(String)
 * Also annotated with GSON annotation
 *
 */
public class ErrorResponse {
    public String getMessage() {
        return message;
    }
    // JSON key of the error message
    @SerializedName("message")
    private String message;

}
