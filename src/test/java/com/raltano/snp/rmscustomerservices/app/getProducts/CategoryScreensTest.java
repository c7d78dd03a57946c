/*
 * Covers the four category screens that list products. Each screen reads its action bar title from
 * a MyPref entry, asks the products endpoint for a fixed category id and fills a recycler view
 * from the reply. The title keys cat_name_one to cat_name_four pair with category ids 1 to 4
 * across the battery, CVCC, EV and green plate screens. Row clicks pass the product's fields to
 * the details screen as extras. An empty list reveals an animated coming-soon text, and a failing
 * reply toasts the server's message.
 */
package com.raltano.snp.rmscustomerservices.app.getProducts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.raltano.snp.rmscustomerservices.AppTestBase;
import com.raltano.snp.rmscustomerservices.R;
import com.raltano.snp.rmscustomerservices.app.cvccCharger.CVCCCharger;
import com.raltano.snp.rmscustomerservices.app.eVehicleCharger.EVehicleChargerActivity;
import com.raltano.snp.rmscustomerservices.app.greenPlate.GreenPlateChargerActivity;
import com.raltano.snp.rmscustomerservices.app.viewProductDetails.viewProductDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CategoryScreensTest extends AppTestBase {

    /**
     * Two products. The second one is what the row-click test checks against.
     */
    static final String PRODUCTS = "{\"products\":[{\"id\":\"101\",\"name\":\"Car Battery\",\"image\":\"http://127.0.0.1:9/p.png\","
            + "\"description\":\"For small cars\",\"model_no\":\"AB-35\"},{\"id\":\"102\",\"name\":\"Truck Battery\","
            + "\"image\":\"http://127.0.0.1:9/q.png\",\"description\":\"For trucks\",\"model_no\":\"AB-150\"}]}";

    /**
     * Writes the title into MyPref before the activity is built, because the screen must already
     * show it once setup returns. commit writes synchronously, so the value is in place in time.
     */
    private <T extends AppCompatActivity> T open(Class<T> screen, String titleKey) {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit().putString(titleKey, "Title " + titleKey).commit();
        T activity = Robolectric.buildActivity(screen).setup().get();
        assertEquals("Title " + titleKey, activity.getSupportActionBar().getTitle());
        return activity;
    }

    /**
     * Waits for the adapter that handling the reply sets, then passes the list to laidOut so view
     * holders exist for its rows.
     */
    private static RecyclerView rowsOf(Activity activity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        return laidOut(list);
    }

    @Test
    public void batteriesShowTheirRowsAndARowOpensItsDetails() throws Exception {
        answer(200, PRODUCTS);
        GetProductsActivity screen = open(GetProductsActivity.class, "cat_name_one");
        // Title key cat_name_one pairs with category id 1 in the request.
        assertEquals("1", request("appapi/products").get("cat_id"));

        RecyclerView list = rowsOf(screen);
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 1 is the second product, so the row text and every extra below must come from
        // it.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Truck Battery", ((TextView) row.findViewById(R.id.title_text)).getText().toString());

        // The click must pass five extras: id, name, description, model number and image URL.
        row.performClick();
        Intent details = nextStarted(screen);
        assertEquals(viewProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("102", details.getStringExtra("pro_id"));
        assertEquals("Truck Battery", details.getStringExtra("pro_name"));
        assertEquals("For trucks", details.getStringExtra("des"));
        assertEquals("AB-150", details.getStringExtra("m_number"));
        assertEquals("http://127.0.0.1:9/q.png", details.getStringExtra("avatar_url"));
    }

    @Test
    public void greenPlateAsksForCategoryFour() throws Exception {
        answer(200, PRODUCTS);
        GreenPlateChargerActivity screen = open(GreenPlateChargerActivity.class, "cat_name_four");
        assertEquals("4", request("appapi/products").get("cat_id"));
        assertEquals(2, rowsOf(screen).getAdapter().getItemCount());
    }

    @Test
    public void anEmptyCategoryShowsComingSoon() throws Exception {
        answer(200, "{\"products\":[]}");
        CVCCCharger screen = open(CVCCCharger.class, "cat_name_two");
        assertEquals("2", request("appapi/products").get("cat_id"));
        View comingSoon = screen.findViewById(R.id.coming_soon_text);
        // The text becomes visible only after the empty reply is handled, so the test polls for
        // it. It must also have an animation set on it.
        waitFor(() -> comingSoon.getVisibility() == View.VISIBLE);
        assertEquals(0, rowsOf(screen).getAdapter().getItemCount());
        assertNotNull(comingSoon.getAnimation());
    }

    @Test
    public void aRefusalToastsTheServersMessage() throws Exception {
        answer(404, "{\"message\":\"No such category\"}");
        open(EVehicleChargerActivity.class, "cat_name_three");
        assertEquals("3", request("appapi/products").get("cat_id"));
        // A 404 must toast the message field of the reply.
        assertEquals("No such category", waitForToast());
    }
}
