package com.raltano.snp.rmscustomerservices.app.servicesList;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.raltano.snp.rmscustomerservices.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServicesListsActivityTest {

    @Test
    public void listsTheFixedServices() {
        ServicesListsActivity screen = Robolectric.buildActivity(ServicesListsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.my_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(ServicesData.names.length, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(ServicesData.names[2], ((TextView) row.findViewById(R.id.battery1_name_textview)).getText().toString());
    }
}
