/*
 * Checks that the profile screen fills its fields from the customer stored by logIn, posts every
 * field after one has been edited, and writes the edited name back into the session. The last
 * assertions show that the stored first name must be recomputed from the new full name.
 */
package com.raltano.snp.rmscustomerservices.app.myProfile;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.raltano.snp.rmscustomerservices.AppTestBase;
import com.raltano.snp.rmscustomerservices.R;
import com.raltano.snp.rmscustomerservices.model.customer.Customer;
import com.raltano.snp.rmscustomerservices.model.customer.CustomerResponse;
import com.raltano.snp.rmscustomerservices.util.session.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

public class MyProfileTest extends AppTestBase {

    @Test
    public void showsTheStoredCustomerAndAnUpdateIsSentAndKept() throws Exception {
        logIn();
        answer(200, "{\"message\":\"Profile updated\"}");
        MyProfile form = Robolectric.buildActivity(MyProfile.class).setup().get();
        EditText name = form.findViewById(R.id.name);
        assertEquals("Asha Rao", name.getText().toString());
        assertEquals("Panaji", ((EditText) form.findViewById(R.id.city)).getText().toString());

        // Only the name changes, yet the other fields must still be sent with their stored values.
        name.setText("Meera Rao");
        click(form, R.id.save_button);
        Map<String, String> sent = request("appapi/profileupdate");
        assertEquals("7", sent.get("cust_id"));
        assertEquals("Meera Rao", sent.get("full_name"));
        assertEquals("9876543210", sent.get("mobile"));
        assertEquals("asha@example.com", sent.get("email"));
        assertEquals("1 Main Road", sent.get("address"));
        assertEquals("Goa", sent.get("cstate"));
        assertEquals("403001", sent.get("zip"));

        // Finishing shows that the reply was handled and the session rewritten.
        waitFor(form::isFinishing);
        Customer stored = new SessionManager<CustomerResponse>(form).getUserData(CustomerResponse.class).getCustomer();
        // The first name must equal the first word of the edited full name, so the two are updated
        // together.
        assertEquals("Meera", stored.getFirstName());
        assertEquals("Meera Rao", stored.getFullName());
    }
}
