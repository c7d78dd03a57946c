/*
 * Exercises the inquiry form in three states: a guest arriving with product extras, a logged-in
 * customer arriving without them, and an empty submit. fillAndSend takes the launch intent so each
 * test controls which extras the screen reads, and the four text fields are always filled the same
 * way. The expectations show that missing data is sent as empty strings rather than left out, and
 * that validation errors stop any request.
 */
package com.raltano.snp.rmscustomerservices.app.customerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.raltano.snp.rmscustomerservices.AppTestBase;
import com.raltano.snp.rmscustomerservices.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

public class CustomerSupportTest extends AppTestBase {

    /**
     * The intent is passed to buildActivity, so the screen receives it as its launch intent and
     * can read the product extras from it.
     */
    private CustomerSupport fillAndSend(Intent intent) {
        CustomerSupport form = Robolectric.buildActivity(CustomerSupport.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.name)).setText("Ravi Kumar");
        ((EditText) form.findViewById(R.id.mobile_number)).setText("9123456780");
        ((EditText) form.findViewById(R.id.notes_editText)).setText("Need a quote");
        ((EditText) form.findViewById(R.id.city_edit_text)).setText("Pune");
        click(form, R.id.ok_button);
        return form;
    }

    @Test
    public void aGuestSendsAnEmptyCustomerIdWithTheProductItCameFrom() throws Exception {
        answer(200, "{\"message\":\"Thanks\"}");
        // The extra keys end in _E, while the request names the same values pro_id and model_no.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerSupport.class)
                .putExtra("pro_id_E", "102").putExtra("model_number_E", "AB-150");
        CustomerSupport form = fillAndSend(intent);

        Map<String, String> sent = request("appapi/inquiry");
        // Without a session the customer id is sent as an empty string, not omitted.
        assertEquals("", sent.get("cust_id"));
        assertEquals("102", sent.get("pro_id"));
        assertEquals("AB-150", sent.get("model_no"));
        assertEquals("Ravi Kumar", sent.get("contact_name"));
        assertEquals("9123456780", sent.get("mobile"));
        assertEquals("Need a quote", sent.get("message"));
        assertEquals("Pune", sent.get("city"));
        assertEquals("Enquiry Sent Successfully", waitForToast());
        assertTrue(form.isFinishing());
    }

    @Test
    public void aLoggedInCustomerSendsTheirId() throws Exception {
        logIn();
        answer(200, "{\"message\":\"Thanks\"}");
        fillAndSend(new Intent(RuntimeEnvironment.getApplication(), CustomerSupport.class));
        Map<String, String> sent = request("appapi/inquiry");
        assertEquals("7", sent.get("cust_id"));
        // An intent without a product extra yields an empty pro_id.
        assertEquals("", sent.get("pro_id"));
    }

    @Test
    public void emptyFieldsShowTheirMessagesAndNothingIsSent() {
        // Built without an intent and with no answer queued, because nothing should reach the
        // server.
        CustomerSupport form = Robolectric.buildActivity(CustomerSupport.class).setup().get();
        click(form, R.id.ok_button);
        assertEquals("Please enter your name", ((TextInputLayout) form.findViewById(R.id.text_input_lay_name)).getError());
        assertEquals("Please enter mobile number", ((TextInputLayout) form.findViewById(R.id.text_input_lay_mobile)).getError());
        assertEquals("Please enter some message", ((TextInputLayout) form.findViewById(R.id.call_notes_textInputLayout)).getError());
        assertEquals("Please enter city", ((TextInputLayout) form.findViewById(R.id.city_text_lay)).getError());
        assertEquals(0, server.getRequestCount());
    }
}
