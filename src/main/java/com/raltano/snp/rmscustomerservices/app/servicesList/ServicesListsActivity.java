/*
 * Shows the services screen as a vertical list built from the parallel arrays in ServicesData and
 * handed to ServicesAdapter. It sits under a toolbar whose back arrow just closes the screen.
 */
package com.raltano.snp.rmscustomerservices.app.servicesList;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;

import com.raltano.snp.rmscustomerservices.R;
import com.raltano.snp.rmscustomerservices.model.service.ServiceItem;

import java.util.ArrayList;

public class ServicesListsActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Static, so the list outlives any one instance, but onCreate replaces it with a fresh list
     * each time.
     */
    private static ArrayList<ServiceItem> services;
    private static ArrayList<Integer> serviceIconIds;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services_lists);

        toolbar = (Toolbar) findViewById(R.id.main_page_toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Our Services");

        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));

        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Finishing returns to whichever screen started this one; nothing new is launched.
                ServicesListsActivity.this.finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        // Tells the RecyclerView that its own size does not depend on the adapter's contents,
        // letting it skip re-measuring when items change.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        services = new ArrayList<>();
        // The names array sets the count, and icons and ids are read at the same index. Each must
        // be at least as long as names, or this loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < ServicesData.names.length; i++) {
            services.add(new ServiceItem(ServicesData.names[i], ServicesData.icons[i], ServicesData.ids[i]
            ));
        }
        serviceIconIds = new ArrayList<>();
        adapter = new ServicesAdapter(services);
        recyclerView.setAdapter(adapter);
    }
}
