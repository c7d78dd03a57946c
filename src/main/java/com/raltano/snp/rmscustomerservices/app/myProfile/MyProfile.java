/*
 * Pre-fills an edit form from the stored CustomerResponse and validates it on save. It then posts
 * all fields with the stored customer id and, on success, applies the same values to the in-memory
 * customer, saves it back and closes. onCreate loads customerResponse, and updateProfile shares
 * it: it reads the id from it and changes its customer, so onCreate must run first. The local
 * object changes only after the server accepts the update. A refusal or transport failure
 * therefore leaves the stored session as it was, with the form still open for another try.
 */
package com.raltano.snp.rmscustomerservices.app.myProfile;

import android.app.ProgressDialog;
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
import com.raltano.snp.rmscustomerservices.model.customer.Customer;
import com.raltano.snp.rmscustomerservices.model.customer.CustomerResponse;
import com.raltano.snp.rmscustomerservices.util.NetworkUtils;
import com.raltano.snp.rmscustomerservices.util.ValidationUtils;
import com.raltano.snp.rmscustomerservices.util.ViewHelper;
import com.raltano.snp.rmscustomerservices.util.session.SessionManager;

/**
 * The logged-in customer's details in a form. A successful update is written back to the stored
 * session, so the drawer header and this form show the new details.
 */
public class MyProfile extends AppCompatActivity implements View.OnClickListener {

    /**
     * The address field has no layout here and no check, so it can be sent empty.
     */
    TextInputLayout nameLayout, mobileLayout, emailLayout, stateLayout, cityLayout, zipLayout;
    EditText nameInput, phoneInput, emailInput, addressInput, stateInput, cityInput, zipInput;
    Button saveButton;
    ProgressDialog progressDialog;
    ApiService apiService = RetrofitClient.createApiService();
    SessionManager<CustomerResponse> sessionManager;
    /**
     * The session object read in onCreate. updateProfile changes its customer in place and saves
     * the whole object back.
     */
    CustomerResponse customerResponse;
    private Toolbar toolbar;

    /**
     * The parameters are final because the anonymous callback captures them to apply to the local
     * customer after success.
     */
    private void updateProfile(final String name, final String phone, final String email, final String address,
                               final String state, final String city, final String zip)
    {
        progressDialog.show();
        // The customer id is taken from the stored session, not from any field of the form.
        apiService.updateProfile(customerResponse.getCustomer().getCustomerId(), name, phone, email, address, state, city, zip)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {

                        if (response.isSuccessful()) {
                            // The server's reply body is not read, so what is stored is exactly
                            // what was sent. Example: saving the name "Asha Devi Rao" stores that
                            // full name and the first name "Asha".
                            customerResponse.getCustomer().update(name, phone, email, address, state, city, zip);
                            sessionManager.saveUserData(customerResponse);
                            Toast.makeText(MyProfile.this, "Profile Updated Successfully", Toast.LENGTH_SHORT).show();
                            // finish() only schedules the close, so the dismissal below still runs
                            // after it.
                            finish();
                        } else {
                            // The form stays open with its inputs, so the user can correct them
                            // after reading the server's message.
                            ErrorResponse resError = ErrorUtils.parseError(response);
                            Toast.makeText(MyProfile.this, "" + resError.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {

                        Toast.makeText(MyProfile.this, "Please Try Again", Toast.LENGTH_SHORT).show();

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * The registration form's checks for the same fields.
     */
    private Boolean validateForm()
    {
        // Every check runs, so all failing fields are marked in one pass. Errors are cleared
        // first, so fields fixed since the last save lose their stale messages.
        Boolean valid = true;

        nameLayout.setError("");
        mobileLayout.setError("");
        emailLayout.setError("");
        stateLayout.setError("");
        cityLayout.setError("");
        zipLayout.setError("");

        if (nameInput.getText().toString().equals("")) {
            nameLayout.setError("Please enter your name");
            valid = false;
        } else if (!ValidationUtils.isAlphaSpace(ViewHelper.getText(nameInput))) {
            nameLayout.setError("Please enter valid name");
            valid = false;
        }

        if (phoneInput.getText().toString().equals("")) {
            mobileLayout.setError("Please enter mobile number");
            valid = false;
        } else if (phoneInput.length() != 10) {
            mobileLayout.setError("Please enter 10 digit mobile number");
            valid = false;
        }

        // Email has no separate empty check, so an empty field is judged by isValidEmail alone.
        if (!ValidationUtils.isValidEmail(ViewHelper.getText(emailInput))) {
            emailLayout.setError("Please enter valid email");
            valid = false;
        }

        if (stateInput.getText().toString().equals("")) {
            stateLayout.setError("Enter state");
            valid = false;
        }

        if (cityInput.getText().toString().equals("")) {
            cityLayout.setError("Enter city");
            valid = false;
        }

        if (zipInput.getText().toString().equals("")) {
            zipLayout.setError("Enter zipcode");
            valid = false;
        }

        return valid;
    }

    @Override
    public void onClick(View view) {

        // Same short-circuit order as login: validation errors appear first, and no request is
        // sent when the network check fails.
        if (view.getId() == R.id.save_button && validateForm() && NetworkUtils.isNetworkAvailable(this)) {
            updateProfile(ViewHelper.getText(nameInput),
                    ViewHelper.getText(phoneInput),
                    ViewHelper.getText(emailInput),
                    ViewHelper.getText(addressInput),
                    ViewHelper.getText(stateInput),
                    ViewHelper.getText(cityInput),
                    ViewHelper.getText(zipInput));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_profile);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);

        nameLayout = (TextInputLayout) findViewById(R.id.text_input_lay_name);
        mobileLayout = (TextInputLayout) findViewById(R.id.text_input_lay_mobile);
        emailLayout = (TextInputLayout) findViewById(R.id.text_input_lay_email);
        stateLayout = (TextInputLayout) findViewById(R.id.state_text_input_lay);
        cityLayout = (TextInputLayout) findViewById(R.id.city_text_input_lay);
        zipLayout = (TextInputLayout) findViewById(R.id.zip_text_input_lay);
        nameInput = (EditText) findViewById(R.id.name);
        phoneInput = (EditText) findViewById(R.id.phone_number);
        emailInput = (EditText) findViewById(R.id.email);
        addressInput = (EditText) findViewById(R.id.address);
        stateInput = (EditText) findViewById(R.id.state);
        cityInput = (EditText) findViewById(R.id.city);
        zipInput = (EditText) findViewById(R.id.zip_code);
        saveButton = (Button) findViewById(R.id.save_button);
        saveButton.setOnClickListener(this);

        // Opened from the logged-in menu only, so a customer is stored.
        sessionManager = new SessionManager<>(this);
        // Keeps the whole response rather than only the customer, because updateProfile saves the
        // whole response back.
        customerResponse = sessionManager.getUserData(CustomerResponse.class);
        Customer customer = customerResponse.getCustomer();
        nameInput.setText(customer.getFullName());
        phoneInput.setText(customer.getMobile());
        emailInput.setText(customer.getEmail());
        addressInput.setText(customer.getAddress());
        stateInput.setText(customer.getCstate());
        cityInput.setText(customer.getCity());
        zipInput.setText(customer.getZip());

        toolbar = (Toolbar) findViewById(R.id.main_page_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("My Profile");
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
