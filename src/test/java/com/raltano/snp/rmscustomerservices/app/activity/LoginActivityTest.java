/*
 * Drives the login screen through a filled form and a button click, then inspects what reached the
 * test server and what the screen did with the reply. logInWith builds a fresh activity each time,
 * so a test must queue its answer before calling it. A success must store the customer in the
 * session and restart the dashboard as a new task. A 401 must toast the server's message and leave
 * the session empty. The last test checks only the base URL.
 */
package com.raltano.snp.rmscustomerservices.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.raltano.snp.rmscustomerservices.AppTestBase;
import com.raltano.snp.rmscustomerservices.R;
import com.raltano.snp.rmscustomerservices.api.RetrofitClient;
import com.raltano.snp.rmscustomerservices.app.dashboard.MainActivity;
import com.raltano.snp.rmscustomerservices.model.customer.CustomerResponse;
import com.raltano.snp.rmscustomerservices.util.session.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

public class LoginActivityTest extends AppTestBase {

    /**
     * Enters a fixed mobile number and the given password and presses login. The reply is handled
     * after this returns, which is why callers wait on the activity afterwards.
     */
    private LoginActivity logInWith(String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mobile_number)).setText("9876543210");
        ((EditText) login.findViewById(R.id.password)).setText(password);
        click(login, R.id.login_button);
        return login;
    }

    @Test
    public void aLoginKeepsTheCustomerAndRestartsTheDashboard() throws Exception {
        answer(200, CUSTOMER);
        LoginActivity login = logInWith("secret12");
        Map<String, String> sent = request("appapi/login");
        assertEquals("9876543210", sent.get("mobile"));
        assertEquals("secret12", sent.get("password"));

        // Finishing shows that the reply was handled, so the session and the started intent are
        // read only after it.
        waitFor(login::isFinishing);
        assertEquals("7", new SessionManager<CustomerResponse>(login).getUserData(CustomerResponse.class).getCustomer().getCustomerId());
        Intent dashboard = nextStarted(login);
        assertEquals(MainActivity.class.getName(), dashboard.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK must be set so that back from the dashboard cannot return to
        // the login screen.
        assertTrue((dashboard.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        answer(401, "{\"message\":\"Invalid mobile number or password\"}");
        LoginActivity login = logInWith("wrong1");
        assertEquals("Invalid mobile number or password", waitForToast());
        assertFalse(new SessionManager<CustomerResponse>(login).isLoggedIn());
    }

    @Test
    public void credentialsGoToTheBackEndOverHttpsUnlessASettingSaysOtherwise() {
        // With the api.base.url property cleared, the base URL that createRetrofit picks must use
        // https.
        System.clearProperty("api.base.url");
        assertTrue(RetrofitClient.createRetrofit().baseUrl().isHttps());
    }
}
