/*
 * Fills every field of the registration form, picks a dealer spinner entry and presses register,
 * then checks the request fields, how the reply is handled and the form's own checks. fill builds
 * a new activity each time, and only the confirm password and the spinner position vary. A valid
 * form must post nine fields and then open login. A refusal toasts the server's message. Spinner
 * position 0 and a differing confirm password must be flagged on their layouts before any request
 * is sent.
 */
package com.raltano.snp.rmscustomerservices.app.activity;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.Spinner;

import com.raltano.snp.rmscustomerservices.AppTestBase;
import com.raltano.snp.rmscustomerservices.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

public class RegistrationActivityTest extends AppTestBase {

    /**
     * fields and values are parallel arrays, and index 4 is the confirm password. Passing anything
     * other than "secret12" therefore makes the two passwords differ.
     */
    private RegistrationActivity fill(String confirmPassword, int dealer) {
        RegistrationActivity form = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        int[] fields = {R.id.name, R.id.phone_number, R.id.email, R.id.password, R.id.confirm_password,
                R.id.address, R.id.state, R.id.city, R.id.zip_code};
        String[] values = {"Asha Rao", "9876543210", "asha@example.com", "secret12", confirmPassword,
                "1 Main Road", "Goa", "Panaji", "403001"};
        for (int i = 0; i < fields.length; i++) ((EditText) form.findViewById(fields[i])).setText(values[i]);
        ((Spinner) form.findViewById(R.id.select_dealer)).setSelection(dealer);
        click(form, R.id.register_button);
        return form;
    }

    @Test
    public void aValidFormSendsItsFieldsAndOpensLogin() throws Exception {
        answer(200, "{\"message\":\"Registered\"}");
        RegistrationActivity form = fill("secret12", 1);
        Map<String, String> sent = request("appapi/registration");
        assertEquals("Asha Rao", sent.get("full_name"));
        assertEquals("9876543210", sent.get("mobile"));
        assertEquals("secret12", sent.get("password"));
        assertEquals("asha@example.com", sent.get("email"));
        assertEquals("1 Main Road", sent.get("address"));
        assertEquals("Goa", sent.get("cstate"));
        assertEquals("Panaji", sent.get("city"));
        assertEquals("403001", sent.get("zip"));
        assertEquals("Yes", sent.get("isdealer"));

        waitFor(form::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextStarted(form).getComponent().getClassName());
    }

    @Test
    public void aRefusalShowsTheServersMessage() throws Exception {
        answer(409, "{\"message\":\"Mobile number already registered\"}");
        fill("secret12", 2);
        assertEquals("Mobile number already registered", waitForToast());
    }

    @Test
    public void theSelectEntryAndMismatchedPasswordsAreRefusedOnTheForm() {
        RegistrationActivity form = fill("secret13", 0);
        assertEquals("Please select", ((TextInputLayout) form.findViewById(R.id.dealer_error_spinner_input_lay)).getError());
        assertEquals("Passwords do not match", ((TextInputLayout) form.findViewById(R.id.text_input_lay_confirm_password)).getError());
        // A request count of zero shows that validation stops the submit before any network call.
        assertEquals(0, server.getRequestCount());
    }
}
