/*
 * Checks that the about-us screen asks the back end for its text and shows the about field of the
 * JSON reply in its text view.
 */
package com.raltano.snp.rmscustomerservices.app.aboutUs;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.raltano.snp.rmscustomerservices.AppTestBase;
import com.raltano.snp.rmscustomerservices.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutUsActivityTest extends AppTestBase {

    @Test
    public void showsTheTextFromTheServer() throws Exception {
        answer(200, "{\"about\":\"We make batteries.\"}");
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        request("appapi/aboutus");
        TextView text = about.findViewById(R.id.about_us_text);
        // The reply is handled asynchronously, so the test polls until the view holds some text
        // before comparing it.
        waitFor(() -> text.length() > 0);
        assertEquals("We make batteries.", text.getText().toString());
    }
}
