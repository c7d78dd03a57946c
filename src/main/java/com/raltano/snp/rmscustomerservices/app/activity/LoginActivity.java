/*
 * Takes a mobile number and password, checks them locally, sends them to the login endpoint and,
 * on success, stores the returned customer and replaces the whole task with MainActivity. Control
 * goes onClick, then validateInputs, then the network check, then login, whose callback either
 * saves the session and leaves or shows the server's error. onCreate creates the progress dialog
 * and session manager, and the callbacks share them, so onCreate must have run before any click. A
 * refusal or failure leaves the user on this screen with the inputs intact.
 */
package com.raltano.snp.rmscustomerservices.app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.raltano.snp.rmscustomerservices.R;
import com.raltano.snp.rmscustomerservices.api.ApiService;
import com.raltano.snp.rmscustomerservices.api.ErrorResponse;
import com.raltano.snp.rmscustomerservices.api.ErrorUtils;
import com.raltano.snp.rmscustomerservices.api.RetrofitClient;
import com.raltano.snp.rmscustomerservices.app.dashboard.MainActivity;
import com.raltano.snp.rmscustomerservices.model.customer.CustomerResponse;
import com.raltano.snp.rmscustomerservices.util.NetworkUtils;
import com.raltano.snp.rmscustomerservices.util.ViewHelper;
import com.raltano.snp.rmscustomerservices.util.session.SessionManager;

/**
 * Logs a customer in with mobile and password. The returned customer is stored as the session and
 * the dashboard restarts in a fresh task, so it shows the logged-in menu.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    TextInputLayout mobileLayout;
    TextInputLayout passwordLayout;
    EditText mobileEditText;
    EditText passwordEditText;
    Button loginButton;
    ProgressDialog progressDialog;
    ApiService apiService = RetrofitClient.createApiService();
    SessionManager<CustomerResponse> sessionManager;
    private Toolbar toolbar;

    private void login(String mobile, String password)
    {
        progressDialog.show();
        apiService.login(mobile, password).enqueue(new Callback<CustomerResponse>() {
            @Override
            public void onResponse(Call<CustomerResponse> call, Response<CustomerResponse> response) {

                // Order matters here: the session is saved before MainActivity starts, so the
                // dashboard started next can already find the customer.
                if (response.isSuccessful()) {
                    sessionManager.saveUserData(response.body());
                    Toast.makeText(LoginActivity.this, "Login Successful", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK drops every activity of the current task,
                    // including any dashboard under this screen. Back then cannot return to the
                    // login form.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    // A refused login arrives as a non-2xx answer. The toast shows the message
                    // ErrorUtils reads from its body, or the text null if there is none.
                    ErrorResponse resError = ErrorUtils.parseError(response);
                    Toast.makeText(LoginActivity.this, "" + resError.getMessage(), Toast.LENGTH_SHORT).show();
                }

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<CustomerResponse> call, Throwable t) {

                Toast.makeText(LoginActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Runs every check instead of stopping at the first failure, so each layout shows its own
     * error in one pass, and returns false if any check fails. Errors are cleared first, so a
     * field fixed since the last click loses its old message. Example: an empty mobile and a
     * filled password give false with only the mobile error; a 9-character mobile gives the
     * 10-digit message.
     */
    private Boolean validateInputs()
    {
        Boolean valid = true;

        mobileLayout.setError("");
        passwordLayout.setError("");

        if (mobileEditText.getText().toString().equals("")) {
            valid = false;
            mobileLayout.setError("Please enter mobile number");
        } else if (mobileEditText.length() != 10) {
            valid = false;
            mobileLayout.setError("Please enter 10 digit mobile number");
        }

        if (passwordEditText.getText().toString().equals("")) {
            valid = false;
            passwordLayout.setError("Please enter password");
        }

        return valid;
    }

    @Override
    public void onClick(View view) {

        // The && chain short-circuits. Validation runs first and shows its errors, the network
        // check runs only after validation passes, and login is sent only when both hold.
        if (view.getId() == R.id.login_button && validateInputs() && NetworkUtils.isNetworkAvailable(this)) {
            login(ViewHelper.getText(mobileEditText), ViewHelper.getText(passwordEditText));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);

        sessionManager = new SessionManager<>(this);

        mobileLayout = (TextInputLayout) findViewById(R.id.text_input_lay_mobile);
        passwordLayout = (TextInputLayout) findViewById(R.id.text_input_lay_password);
        mobileEditText = (EditText) findViewById(R.id.mobile_number);
        passwordEditText = (EditText) findViewById(R.id.password);
        loginButton = (Button) findViewById(R.id.login_button);
        loginButton.setOnClickListener(this);

        toolbar = (Toolbar) findViewById(R.id.main_page_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Login");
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
    }
}
