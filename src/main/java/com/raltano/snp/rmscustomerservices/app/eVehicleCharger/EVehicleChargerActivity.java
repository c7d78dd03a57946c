/*
 * Shows the products of one fixed category, fetched from the API, under a toolbar titled with a
 * name read from shared preferences under "cat_name_three". onCreate sets the layout, reads the
 * title, calls bindViews, sets up the toolbar and finally calls setupList. setupList configures
 * the RecyclerView and starts loadProducts only when the network is available. loadProducts
 * enqueues an asynchronous Retrofit call. Its callback either installs a ProductsAdapter, shows
 * the blinking comingSoonText for an empty list, or shows a toast on error. bindViews must run
 * before setupList, because the request and its callback use the view fields it assigns.
 */
package com.raltano.snp.rmscustomerservices.app.eVehicleCharger;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.raltano.snp.rmscustomerservices.R;
import com.raltano.snp.rmscustomerservices.api.ApiService;
import com.raltano.snp.rmscustomerservices.api.ErrorResponse;
import com.raltano.snp.rmscustomerservices.api.ErrorUtils;
import com.raltano.snp.rmscustomerservices.api.RetrofitClient;
import com.raltano.snp.rmscustomerservices.app.getProducts.adapter.ProductsAdapter;
import com.raltano.snp.rmscustomerservices.model.product.Product;
import com.raltano.snp.rmscustomerservices.model.product.ProductResponse;
import com.raltano.snp.rmscustomerservices.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class EVehicleChargerActivity extends AppCompatActivity {

    /**
     * Built as a field initializer, so it is ready before onCreate starts the request.
     */
    ApiService apiService = RetrofitClient.createApiService();
    /**
     * The only id this activity ever passes to loadProducts.
     */
    String categoryId = "3";
    ArrayList<Product> products = new ArrayList<>();
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Replaced in onCreate by the stored name, which is null when the key is missing because null
     * is the default given there.
     */
    String categoryName = "";
    private Toolbar toolbar;
    private ProgressBar progressBar;
    TextView comingSoonText;

    /**
     * The progress bar is made visible here and set back to GONE in every callback path, whether
     * success, server error or failure.
     */
    private void loadProducts(String id) {
        progressBar.setVisibility(View.VISIBLE);
        apiService.getProducts(id).enqueue(new Callback<ProductResponse>() {
            // Called when the server answered
            @Override
            public void onResponse(Call<ProductResponse> call, Response<ProductResponse> response) {


                // When response.isSuccessful() is false, the body is not read and the error parsed from the
                // response goes into a toast.
                if (response.isSuccessful()) {

                    // On success the server's list goes straight to the adapter, so the rows
                    // follow the order the server returns.
                    List<Product> productsList = response.body().getProducts();
                    ProductsAdapter adapter = new ProductsAdapter(productsList, R.layout.products_row, getApplicationContext());
                    recyclerView.setAdapter(adapter);
                    // With zero products no rows appear, so the coming-soon text is revealed and
                    // blinks to fill the empty screen.
                    if (adapter.getItemCount() > 0) {
                        recyclerView.setAdapter(adapter);
                    } else {
                        comingSoonText.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blinking_animation);
                        comingSoonText.startAnimation(animation);
                    }

                } else {
                    // Reads the error body of a non-2xx response into an ErrorResponse so that its
                    // message can be shown.
                    ErrorResponse apiError = ErrorUtils.parseError(response);
                    // Concatenating with "" turns the parsed message into text. A null message prints
                    // as "null".
                    Toast.makeText(EVehicleChargerActivity.this, "" + apiError.getMessage(), Toast.LENGTH_SHORT).show();
                }

                if (progressBar.isEnabled()) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                // GONE also removes the bar's layout space, so the list can use the whole area
                // once loading ends.
                progressBar.setVisibility(View.GONE);


            }

            // Called when the request failed
            @Override
            public void onFailure(Call<ProductResponse> call, Throwable t) {
                // Reached for network errors or exceptions while making the call, so a fixed
                // message is shown because no server text exists.
                Toast.makeText(EVehicleChargerActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();

                if (progressBar.isEnabled()) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                progressBar.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Assigned in bindViews. It must be set before loadProducts runs, because the callback calls
     * setAdapter on it.
     */
    RecyclerView recyclerView;

    /**
     * findViewById searches the layout set by setContentView, so this must be called after it.
     */
    private void bindViews() {
        comingSoonText = (TextView) findViewById(R.id.coming_soon_text);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    /**
     * When offline, showOffline is called and it has an empty body, so no request is made and the
     * list stays empty.
     */
    private void setupList() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        if (NetworkUtils.isNetworkAvailable(this.getApplicationContext())) {
            loadProducts(categoryId);
        } else {
            showOffline();
        }
    }

    private void showOffline() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evehicle_charger);
        // Opens the private "MyPref" file. The category title key is specific to this screen.
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        categoryName = prefs.getString("cat_name_three", null);
        bindViews();
        toolbar = (Toolbar) findViewById(R.id.main_page_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(categoryName);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp));
        // The navigation arrow ends the activity and returns to the previous screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Called last so that the views are bound and the toolbar is ready before any request
        // starts.
        setupList();
    }


    /**
     * Only defers to the superclass, so the list is loaded once per onCreate and is not refreshed
     * on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
