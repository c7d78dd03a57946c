/*
 * Shows the product list for one fixed category, fetched from the API when a network is available,
 * under a toolbar titled with the second category name that MainActivity saves into the "MyPref"
 * shared preferences. onCreate reads that name, binds the views and sets up the toolbar. It then
 * calls setupRecyclerView, which configures the list and starts loadProducts. That method's
 * asynchronous callback either fills the list through a ProductsAdapter or shows a blinking
 * placeholder text when the list is empty.
 */
package com.raltano.snp.rmscustomerservices.app.cvccCharger;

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

public class CVCCCharger extends AppCompatActivity {


    private ProgressBar progressBar;
    RecyclerView recyclerView;
    ApiService apiService = RetrofitClient.createApiService();
    /**
     * Category ID sent to getProducts; it is fixed here rather than read from preferences.
     */
    String categoryId = "2";
    ArrayList<Product> products = new ArrayList<>();
    TextView comingSoonText;

    private Toolbar toolbar;

    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    String categoryName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cvcccharger);

        preferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = preferences.edit();

        // Yields null when the key is absent, for example before any dashboard load in
        // MainActivity has succeeded; the toolbar title is then null.
        categoryName = preferences.getString("cat_name_two", null);


        // Must run before setupRecyclerView, because loadProducts uses progressBar, recyclerView
        // and comingSoonText.
        bindViews();



        toolbar = (Toolbar) findViewById(R.id.main_page_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(categoryName);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Comes last so the views and toolbar are ready before the network load starts.
        setupRecyclerView();
    }

    /**
     * Shows the progress bar and enqueues the call asynchronously; Retrofit on Android delivers
     * the callbacks on the main thread, so they may update views directly.
     */
    private void loadProducts(String categoryId) {
        progressBar.setVisibility(View.VISIBLE);
        apiService.getProducts(categoryId).enqueue(new Callback<ProductResponse>() {
            @Override
            public void onResponse(Call<ProductResponse> call, Response<ProductResponse> response) {

                if (response.isSuccessful()) {
                    // Assumes a successful response always carries a body.
                    List<Product> productsList = response.body().getProducts();
                    ProductsAdapter productsAdapter = new ProductsAdapter(productsList,R.layout.products_row,getApplicationContext());
                    recyclerView.setAdapter(productsAdapter);
                    // An empty result still leaves the empty adapter in place; only the
                    // placeholder text is added, with the blinking animation.
                    if (productsAdapter.getItemCount() > 0) {
                        recyclerView.setAdapter(productsAdapter);
                    }
                    else
                    {
                        comingSoonText.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.blinking_animation);
                        comingSoonText.startAnimation(animation);
                    }



                } else {
                    // Covers non-2xx responses, whose error body ErrorUtils parses; the + "" turns
                    // a null message into the text "null" for the toast.
                    ErrorResponse errorResponse = ErrorUtils.parseError(response);
                    Toast.makeText(CVCCCharger.this, errorResponse.getMessage() + "", Toast.LENGTH_SHORT).show();
                }
                if (progressBar.isEnabled()) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                // Reached on both the success and the error branch, so the bar is hidden once the
                // response is handled.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ProductResponse> call, Throwable t) {

                // Reached when the request itself fails, such as a dropped connection, with no
                // response to parse.
                Toast.makeText(CVCCCharger.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                if (progressBar.isEnabled()) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                progressBar.setVisibility(View.GONE);

            }
        });

    }

    private void bindViews() {

        progressBar = findViewById(R.id.progress_bar);
        recyclerView = findViewById(R.id.recyclerView);
        comingSoonText = findViewById(R.id.coming_soon_text);


    }

    private void setupRecyclerView() {

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The connectivity check happens before the request; offline, nothing loads and the
        // progress bar keeps its layout visibility.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            loadProducts(categoryId);
        } else {

            showNoConnection();

        }

    }

    private void showNoConnection() {

    }



    @Override
    public void onResume() {
        super.onResume();
    }



}
