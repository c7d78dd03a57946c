/*
 * Exercises the form validators and the session store under the Robolectric runner, which supplies
 * the application Context that SessionManager is built with. The validation test pins which inputs
 * each pattern admits. The session test walks one save, read and clear cycle in order, with each
 * step asserting the state the previous one left.
 */
package com.raltano.snp.rmscustomerservices.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.raltano.snp.rmscustomerservices.model.customer.CustomerResponse;
import com.raltano.snp.rmscustomerservices.util.session.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the forms and the session rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void validationPatterns() {
        assertTrue(ValidationUtils.isAlphaSpace("Asha Rao"));
        assertFalse(ValidationUtils.isAlphaSpace("Asha R4o"));

        // An empty string counts as a valid email, while a domain with no dot or a space in the
        // local part fails.
        assertTrue(ValidationUtils.isValidEmail(""));
        assertTrue(ValidationUtils.isValidEmail("asha.rao@mail.example.com"));
        assertFalse(ValidationUtils.isValidEmail("asha@example"));
        assertFalse(ValidationUtils.isValidEmail("asha rao@example.com"));

        // Addresses may carry #, /, parentheses and commas alongside letters, digits and spaces,
        // but a semicolon makes one invalid.
        assertTrue(ValidationUtils.isValidAddress("Flat #4 1/2 Main Road (East)"));
        assertTrue(ValidationUtils.isValidAddress("12, Main Road, Panaji"));
        assertFalse(ValidationUtils.isValidAddress("1 Main Road; Goa"));
    }

    @Test
    public void sessionIsSavedReadAndCleared() {
        SessionManager<CustomerResponse> session = new SessionManager<>(RuntimeEnvironment.getApplication());
        // Saving null returns false, and the read that follows gives null, so nothing was stored.
        assertFalse(session.saveUserData(null));
        assertNull(session.getUserData(CustomerResponse.class));

        // The JSON nests the fields under a customer key, which getCustomer reaches when the
        // mobile is read back below.
        CustomerResponse customer = new Gson().fromJson("{\"customer\":{\"cust_id\":\"7\",\"mobile\":\"9876543210\"}}", CustomerResponse.class);
        assertTrue(session.saveUserData(customer));
        assertTrue(session.isLoggedIn());
        assertEquals("9876543210", session.getUserData(CustomerResponse.class).getCustomer().getMobile());

        // After clearing, isLoggedIn and getUserData both report the empty state again.
        session.clearUserData();
        assertFalse(session.isLoggedIn());
        assertNull(session.getUserData(CustomerResponse.class));
    }
}
