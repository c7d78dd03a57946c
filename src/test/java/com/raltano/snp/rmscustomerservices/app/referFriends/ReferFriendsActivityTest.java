/*
 * Covers the refer-a-friend screen. Picking a contact fills the mobile field. Submitting posts the
 * referral with the stored customer id, opens the dashboard and closes the screen. The contact
 * test feeds the pick result through a fake cursor registered on the shadow content resolver, so
 * no real contacts provider takes part. The submit test queues no reply and tears the activity
 * down to check that its progress dialog is dismissed when it is destroyed.
 */
package com.raltano.snp.rmscustomerservices.app.referFriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.raltano.snp.rmscustomerservices.AppTestBase;
import com.raltano.snp.rmscustomerservices.R;
import com.raltano.snp.rmscustomerservices.app.dashboard.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

public class ReferFriendsActivityTest extends AppTestBase {

    @Test
    public void aPickedContactFillsTheMobile() {
        ReferFriendsActivity form = Robolectric.buildActivity(ReferFriendsActivity.class).setup().get();
        click(form, R.id.contacts_fetch);
        Intent pick = nextStarted(form);
        // Tapping the contacts button must start a pick intent rather than read contacts directly.
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri contact = Uri.parse("content://com.android.contacts/data/5");
        // The cursor is bound to the exact URI that the result will carry, so the screen's query
        // on that URI receives it.
        shadowOf(form.getContentResolver()).setCursor(contact, new BaseCursor() {
            boolean read;

            @Override
            public boolean moveToNext() {
                // Returns true once and then false, so exactly one row is read. The assignment
                // inside the expression sets read on the first call.
                return !read && (read = true);
            }

            @Override
            public String getString(int column) {
                // Every column returns the same number, so the test does not depend on which
                // column the screen reads.
                return "9123456780";
            }
        });
        // Delivers the pick result to the screen as if the contacts app had answered with the
        // chosen data URI.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        assertEquals("9123456780", ((EditText) form.findViewById(R.id.mobile_number)).getText().toString());
    }

    @Test
    public void theReferenceIsSentWithTheStoredCustomerId() throws Exception {
        logIn();
        // no answer comes, so the progress dialog is still up when the screen closes
        ActivityController<ReferFriendsActivity> controller = Robolectric.buildActivity(ReferFriendsActivity.class).setup();
        ReferFriendsActivity form = controller.get();
        ((EditText) form.findViewById(R.id.name)).setText("Ravi Kumar");
        ((EditText) form.findViewById(R.id.mobile_number)).setText("9123456780");
        ((EditText) form.findViewById(R.id.notes_editText)).setText("Needs a charger");
        ((EditText) form.findViewById(R.id.city)).setText("Pune");
        click(form, R.id.save_button);

        Map<String, String> sent = request("appapi/referenceinquiry");
        assertEquals("7", sent.get("cust_id"));
        assertEquals("Ravi Kumar", sent.get("contact_name"));
        assertEquals("9123456780", sent.get("mobile"));
        assertEquals("Needs a charger", sent.get("message"));
        assertEquals("Pune", sent.get("city"));
        // With no reply queued, the dashboard is still started, so it opens without waiting for an
        // answer.
        assertEquals(MainActivity.class.getName(), nextStarted(form).getComponent().getClassName());
        assertTrue(form.isFinishing());
        // Driving pause, stop and destroy must dismiss the progress dialog that the pending
        // request left showing.
        controller.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
