/*
 * Checks the change-password screen for a logged-in customer. The form posts the stored customer
 * id with the current and new passwords. A success toasts a fixed message and opens the dashboard,
 * and a 400 reply toasts the server's message. change logs in first because the request needs a
 * customer id from the session.
 */
package com.raltano.snp.rmscustomerservices.app.changePassword;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.raltano.snp.rmscustomerservices.AppTestBase;
import com.raltano.snp.rmscustomerservices.R;
import com.raltano.snp.rmscustomerservices.app.dashboard.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

public class ChangePasswordTest extends AppTestBase {

    /**
     * The new and confirm passwords always match here, so only the current password can make the
     * server refuse.
     */
    private ChangePassword change(String current) {
        logIn();
        ChangePassword form = Robolectric.buildActivity(ChangePassword.class).setup().get();
        ((EditText) form.findViewById(R.id.old_password_editText)).setText(current);
        ((EditText) form.findViewById(R.id.new_password_editText)).setText("newpass1");
        ((EditText) form.findViewById(R.id.confirm_password_editText)).setText("newpass1");
        click(form, R.id.save_password);
        return form;
    }

    @Test
    public void sendsTheStoredCustomerWithTheCurrentAndNewPassword() throws Exception {
        answer(200, "{\"message\":\"Password changed\"}");
        ChangePassword form = change("secret12");
        Map<String, String> sent = request("appapi/changepass");
        assertEquals("7", sent.get("cust_id"));
        assertEquals("secret12", sent.get("oldpass"));
        assertEquals("newpass1", sent.get("password"));
        // On success the toast shows the app's own text, not the message from the reply.
        assertEquals("Your Password is Changed Successfully", waitForToast());
        assertEquals(MainActivity.class.getName(), nextStarted(form).getComponent().getClassName());
    }

    @Test
    public void aWrongCurrentPasswordShowsTheServersMessage() throws Exception {
        answer(400, "{\"message\":\"Current password is wrong\"}");
        change("wrong12");
        assertEquals("Current password is wrong", waitForToast());
    }
}
