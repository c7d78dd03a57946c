/*
 * Turns a failed Retrofit response's error body into an ErrorResponse, using the Gson converter of
 * a freshly built Retrofit.
 */
package com.raltano.snp.rmscustomerservices.api;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

public class ErrorUtils {

    public static ErrorResponse parseError(Response<?> response) {
        Converter<ResponseBody, ErrorResponse> converter =
                RetrofitClient.createRetrofit()
                        .responseBodyConverter(ErrorResponse.class, new Annotation[0]);

        ErrorResponse error;

        try {
            error = converter.convert(response.errorBody());
        } catch (IOException e) {
            // An unreadable body yields an empty ErrorResponse, so callers get null from
            // getMessage rather than an exception.
            return new ErrorResponse();
        }

        return error;
    }
}
