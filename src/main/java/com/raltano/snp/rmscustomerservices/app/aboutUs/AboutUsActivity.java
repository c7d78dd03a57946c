/*
 * Shows a toolbar with a back arrow and one text view, and fills the text from a single
 * asynchronous API call made in onCreate. onCreate must build the progress dialog and find the
 * text view before loadAboutUs runs, because both callbacks use them. The request is sent only
 * when NetworkUtils reports a connection. Without one, the text stays as the layout sets it.
 * Either callback ends by dismissing the dialog that loadAboutUs opened.
 */
package com.raltano.snp.rmscustomerservices.app.aboutUs;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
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
import com.raltano.snp.rmscustomerservices.model.aboutus.AboutUsResponse;
import com.raltano.snp.rmscustomerservices.util.NetworkUtils;

/**
 * Shows the company text that appapi/aboutus answers.
 */
public class AboutUsActivity extends AppCompatActivity {

    TextView aboutText;
    ProgressDialog progressDialog;
    /**
     * Built when the field initialisers run, once per activity instance and before onCreate.
     */
    ApiService apiService = RetrofitClient.createApiService();
    private Toolbar toolbar;

    private void loadAboutUs()
    {
        progressDialog.show();
        // enqueue runs the call off the main thread and delivers onResponse or onFailure back on
        // it, so the callbacks can touch the views directly.
        apiService.getAboutUs().enqueue(new Callback<AboutUsResponse>() {
            @Override
            public void onResponse(Call<AboutUsResponse> call, Response<AboutUsResponse> response) {

                if (response.isSuccessful()) {
                    aboutText.setText(response.body().getAbout());
                } else {
                    // A non-2xx answer: ErrorUtils reads the error body, and the toast shows its
                    // message. The empty-string prefix turns the message into a String, and a null
                    // message becomes the text null.
                    ErrorResponse resError = ErrorUtils.parseError(response);
                    Toast.makeText(AboutUsActivity.this, "" + resError.getMessage(), Toast.LENGTH_SHORT).show();
                }

                // Reached on both branches, so the dialog opened in loadAboutUs does not stay up
                // after any answer.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<AboutUsResponse> call, Throwable t) {

                // A transport failure, such as no connection or a body that cannot be converted,
                // carries no server message, so a fixed text is shown instead.
                Toast.makeText(AboutUsActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_us);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);

        aboutText = (TextView) findViewById(R.id.about_us_text);

        toolbar = (Toolbar) findViewById(R.id.main_page_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("About Us");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        if (NetworkUtils.isNetworkAvailable(this)) {
            loadAboutUs();
        }
    }
}
