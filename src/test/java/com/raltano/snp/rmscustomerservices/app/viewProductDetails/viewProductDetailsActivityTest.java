/*
 * Starts the product details screen with an Intent carrying the product extras and checks that
 * three of them appear in their TextViews. It then clicks enquire now and checks that the next
 * started Intent targets CustomerSupport and passes on the id and model.
 */
package com.raltano.snp.rmscustomerservices.app.viewProductDetails;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.raltano.snp.rmscustomerservices.AppTestBase;
import com.raltano.snp.rmscustomerservices.R;
import com.raltano.snp.rmscustomerservices.app.customerSupport.CustomerSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class viewProductDetailsActivityTest extends AppTestBase {

    @Test
    public void showsTheProductAndEnquireNowCarriesItsIdAndModel() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), viewProductDetailsActivity.class)
                .putExtra("pro_id", "102").putExtra("pro_name", "Truck Battery").putExtra("des", "For trucks")
                .putExtra("m_number", "AB-150").putExtra("avatar_url", "http://127.0.0.1:9/q.png");
        // Robolectric's setup drives the activity through create, start and resume before the
        // views are read.
        viewProductDetailsActivity details = Robolectric.buildActivity(viewProductDetailsActivity.class, intent).setup().get();
        assertEquals("Truck Battery", ((TextView) details.findViewById(R.id.battery_name_textview)).getText().toString());
        // The description extra "des" is expected in the view with id product_name_details, not in
        // a field named for a description.
        assertEquals("For trucks", ((TextView) details.findViewById(R.id.product_name_details)).getText().toString());
        assertEquals("AB-150", ((TextView) details.findViewById(R.id.battery_model_number_textview)).getText().toString());

        click(details, R.id.enquire_now);
        Intent enquiry = nextStarted(details);
        assertEquals(CustomerSupport.class.getName(), enquiry.getComponent().getClassName());
        // The extras are renamed on the way: pro_id becomes pro_id_E and m_number becomes
        // model_number_E. The name, description and avatar are not checked on the enquiry Intent.
        assertEquals("102", enquiry.getStringExtra("pro_id_E"));
        assertEquals("AB-150", enquiry.getStringExtra("model_number_E"));
    }
}
