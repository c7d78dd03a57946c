/*
 * Lists the products of category "1" on a screen whose toolbar title comes from the "cat_name_one"
 * entry of the "MyPref" preferences. onCreate binds the views, configures the toolbar and then
 * calls setupList. setupList prepares a vertical RecyclerView and, when the network is up, calls
 * loadProducts for an asynchronous Retrofit request. The callback fills the list with a
 * ProductsAdapter, shows a blinking comingSoonText when the result is empty, or shows a toast for
 * server errors and failures. The progress bar field is shared between loadProducts and its
 * callback, which hides it again.
 */
package com.raltano.snp.rmscustomerservices.app.getProducts;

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

public class GetProductsActivity extends AppCompatActivity {

    ApiService apiService = RetrofitClient.createApiService();
    /**
     * Protected, unlike the other fields, and it is the id that setupList passes to loadProducts.
     */
    protected String categoryId = "1";
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Overwritten in onCreate from preferences, and it is null if the key was never stored.
     */
    String categoryName = "";
    private ProgressBar progressBar;
    RecyclerView recyclerView;
    ArrayList<Product> products = new ArrayList<>();
    private Toolbar toolbar;
    TextView comingSoonText;

    /**
     * Shows the progress bar before enqueueing. Retrofit then calls back on the main thread, where
     * the views are updated directly.
     */
    private void loadProducts(String id) {
        progressBar.setVisibility(View.VISIBLE);
        apiService.getProducts(id).enqueue(new Callback<ProductResponse>() {
            // Called when the server answered
            @Override
            public void onResponse(Call<ProductResponse> call, Response<ProductResponse> response) {

                // When response.isSuccessful() is false, the body is not read and the parsed error is shown
                // in a toast instead.
                if (response.isSuccessful()) {
                    // The product list of a successful body is handed to the adapter as it is.
                    List<Product> productsList = response.body().getProducts();
                    ProductsAdapter adapter = new ProductsAdapter(productsList, R.layout.products_row, getApplicationContext());
                    recyclerView.setAdapter(adapter);
                    // An empty list yields no rows, so the comingSoonText view is shown with the
                    // blinking animation instead.
                    if (adapter.getItemCount() > 0) {
                        recyclerView.setAdapter(adapter);
                    } else {
                        comingSoonText.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blinking_animation);
                        comingSoonText.startAnimation(animation);
                    }

                } else {
                    // For a non-2xx status the error body is parsed into an ErrorResponse, which
                    // supplies the toast text.
                    ErrorResponse apiError = ErrorUtils.parseError(response);
                    // The "" prefix makes the parsed message a string, and a null message prints as
                    // "null".
                    Toast.makeText(GetProductsActivity.this, "" + apiError.getMessage(), Toast.LENGTH_SHORT).show();
                }

                if (progressBar.isEnabled()) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                // Every branch ends here, so the bar is GONE after any server answer.
                progressBar.setVisibility(View.GONE);
            }

            // Called when the request failed
            @Override
            public void onFailure(Call<ProductResponse> call, Throwable t) {
                // Uses the application context for the toast, while the error branch above uses
                // the activity.
                Toast.makeText(getApplicationContext(), "Please Try Again", Toast.LENGTH_SHORT).show();

                if (progressBar.isEnabled()) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                // Hides the bar on failure too, so it does not keep spinning when no answer
                // arrives.
                progressBar.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Must follow setContentView, since these ids are looked up in that layout.
     */
    private void bindViews() {
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        comingSoonText = (TextView) findViewById(R.id.coming_soon_text);
    }

    /**
     * The layout manager is set before any adapter arrives. Without a connection, the empty
     * showOffline runs and nothing is requested.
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
        setContentView(R.layout.activity_get_products);
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Reads the title for this category, with null as the default when the entry is absent.
        categoryName = prefs.getString("cat_name_one", null);
        bindViews();
        toolbar = (Toolbar) findViewById(R.id.main_page_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(categoryName);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp));
        // Tapping the toolbar's back arrow simply finishes the activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs last, once the views are bound, so that loadProducts can use the progress bar and
        // the list.
        setupList();
    }


    @Override
    public void onResume() {
        // No reload happens here, so products are fetched only from onCreate.
        super.onResume();
    }

}
