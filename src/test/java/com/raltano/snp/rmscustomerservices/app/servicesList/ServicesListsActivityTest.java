/*
 * Checks that the services screen shows one row per entry in ServicesData.names and that a row's
 * name text equals the matching array entry.
 */
package com.raltano.snp.rmscustomerservices.app.servicesList;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.raltano.snp.rmscustomerservices.AppTestBase;
import com.raltano.snp.rmscustomerservices.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ServicesListsActivityTest extends AppTestBase {

    @Test
    public void listsTheFixedServices() {
        ServicesListsActivity screen = Robolectric.buildActivity(ServicesListsActivity.class).setup().get();
        RecyclerView list = laidOut((RecyclerView) screen.findViewById(R.id.my_recycler_view));
        assertEquals(ServicesData.names.length, list.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns null for rows not currently bound, so position
        // 2 must be among the rows present after laidOut, and at least three names must exist.
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(ServicesData.names[2], ((TextView) row.findViewById(R.id.battery1_name_textview)).getText().toString());
    }
}
