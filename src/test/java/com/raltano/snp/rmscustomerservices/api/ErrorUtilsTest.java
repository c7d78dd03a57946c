/*
 * Checks ErrorUtils.parseError on a 409 answer built in memory. A JSON body yields its message
 * field, and an empty body yields an ErrorResponse whose message is null, with no exception.
 */
package com.raltano.snp.rmscustomerservices.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ErrorUtilsTest {

    private static ErrorResponse refusal(String body) {
        return ErrorUtils.parseError(Response.error(409, ResponseBody.create(MediaType.get("application/json"), body)));
    }

    @Test
    public void readsTheRefusalsMessageAndAnEmptyBodyGivesNone() {
        assertEquals("Mobile number already registered", refusal("{\"message\":\"Mobile number already registered\"}").getMessage());
        assertNull(refusal("").getMessage());
    }
}
