/*
 * Collects a new customer's registration details, checks them as the user types and again when
 * Register is tapped, and sends them to the server through the Retrofit-based ApiService. onCreate
 * binds the views, builds the progress dialog and the dealer spinner, then attaches the click and
 * text listeners. findViews must run first because every later step reads the fields it fills. The
 * per-field watchers give live hints, while validateForm repeats the checks over all fields at
 * once and decides whether registerUser is called. A successful response replaces this screen with
 * LoginActivity, as does tapping the already-a-member link.
 */
package com.raltano.snp.rmscustomerservices.app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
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
import com.raltano.snp.rmscustomerservices.util.NetworkUtils;
import com.raltano.snp.rmscustomerservices.util.ValidationUtils;
import com.raltano.snp.rmscustomerservices.util.ViewHelper;

/**
 * Handles its own clicks for the register button and the already-a-member text, both wired in
 * setupClickListeners.
 */
public class RegistrationActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Every view field stays null until findViews runs in onCreate, and the listeners and
     * validateForm dereference them without checks.
     */
    TextInputLayout confirmPasswordLayout;
    TextInputLayout stateLayout;
    TextInputLayout cityLayout;
    TextInputLayout zipLayout;
    TextInputLayout dealerLayout;
    EditText nameInput;
    EditText phoneInput;
    EditText emailInput;
    EditText passwordInput;
    EditText confirmPasswordInput;
    EditText addressInput;
    EditText stateInput;
    EditText cityInput;
    EditText zipInput;
    TextView dealerErrorText;
    Spinner dealerSpinner;
    TextInputLayout nameLayout;
    TextInputLayout mobileLayout;
    TextInputLayout emailLayout;
    TextInputLayout passwordLayout;
    /**
     * Built once in onCreate and reused for every submit; registerUser shows it and both callbacks
     * dismiss it.
     */
    ProgressDialog progressDialog;
    TextInputLayout dealerSpinnerLayout;
    /**
     * Created in the constructor, so each activity instance holds one service for all its register
     * calls.
     */
    ApiService apiService;
    private TextView welcomeText;
    private TextView requiredText;
    private ImageView logoImage;
    private Button registerButton;
    private TextView alreadyMemberText;
    /**
     * validateForm hides view2 and shows view3 when the placeholder dealer is submitted, and any
     * spinner selection swaps them back.
     */
    private View dividerView2;
    private View dividerView3;

    public RegistrationActivity() {
        this.apiService = RetrofitClient.createApiService();
    }

    /**
     * Shows the blocking dialog and sends the request asynchronously with enqueue. Retrofit on
     * Android delivers the callbacks on the main thread, so they can touch views and start
     * activities directly. The arguments are passed in the order the register call declares them.
     */
    private void registerUser(String name, String phone, String password, String email, String address, String state,
                              String city, String zip, String dealer) {
        this.progressDialog.show();
        this.apiService.register(name, phone, password, email, address, state, city, zip, dealer)
                .enqueue(new Callback<Object>() {
                      @Override
                      public void onResponse(Call<Object> call, Response<Object> response) {
                          if (response.isSuccessful()) {//check if success
                              Toast.makeText(RegistrationActivity.this,
                                      "Registered Successfully!",
                                      Toast.LENGTH_SHORT).show();
                              startActivity(new Intent(RegistrationActivity.this, LoginActivity.class));
                              finish();
                          } else {//if it's any errors
                              // A non-2xx reply is turned into an ErrorResponse by ErrorUtils and
                              // its message is shown. Concatenating with "" makes the toast read
                              // "null" rather than throw if getMessage returns null.
                              ErrorResponse errorResponse = ErrorUtils.parseError(response);
                              Toast.makeText(RegistrationActivity.this, "" + errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                          }
                          // Dismissal runs on both branches, including after finish() on success;
                          // the isShowing check skips a dialog that is already closed.
                          if (progressDialog.isShowing()) {
                              progressDialog.dismiss();
                          }
                      }

                      @Override
                      public void onFailure(Call<Object> call, Throwable throwable) {//Anyother errors
                          Toast.makeText(RegistrationActivity.this,
                                  "Please Try Again",
                                  Toast.LENGTH_SHORT).show();
                          if (progressDialog.isShowing()) {
                              progressDialog.dismiss();
                          }
                      }
                  }
                );
    }

    /**
     * Each watcher clears its field's error while the text changes and re-checks afterwards, so
     * the hint always reflects the current content. The messages match validateForm so live and
     * submit checks agree. Name, mobile, email, password and confirm clear with null in
     * onTextChanged; state, city and zip clear with an empty string in beforeTextChanged.
     */
    private void setupTextWatchers() {
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nameLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The empty test comes first so a blank name shows the prompt instead of the
                // validity message.
                if (nameInput.getText().toString().equals("")) {
                    nameLayout.setError("Please enter your name");
                } else if (!ValidationUtils.isAlphaSpace(ViewHelper.getText(nameInput))) {
                    nameLayout.setError("Please enter valid name");
                }
            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mobileLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (phoneInput.getText().toString().equals("")) {
                    mobileLayout.setError("Please enter mobile number");
                } else if (phoneInput.length() != 10) {
                    mobileLayout.setError("Please enter 10 digit mobile number");
                }
            }
        });

        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                emailLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // There is no separate empty-field message here; whatever isValidEmail rejects,
                // blank text included, gets this one.
                if (!ValidationUtils.isValidEmail(ViewHelper.getText(emailInput))) {
                    emailLayout.setError("Please enter valid email");
                }
            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                passwordLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (passwordInput.getText().toString().equals("")) {
                    passwordLayout.setError("Enter new password");
                } else if (passwordInput.length() >= 1 && passwordInput.length() < 6) {
                    passwordLayout.setError("Password should be atleast 6 characters long");
                }
            }
        });

        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                confirmPasswordLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (confirmPasswordInput.getText().toString().equals("")) {
                    confirmPasswordLayout.setError("Enter confirm password");
                } else if (!passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                    confirmPasswordLayout.setError("Passwords do not match");
                }
            }
        });

        stateInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The error is cleared before every change and afterTextChanged sets it again only
                // when the result is empty, so emptiness is the only live check for state, city
                // and zip.
                stateLayout.setError("");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (stateInput.getText().toString().equals("")) {
                    stateLayout.setError("Enter state");
                }
            }
        });

        cityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                cityLayout.setError("");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (cityInput.getText().toString().equals("")) {
                    cityLayout.setError("Enter city");
                }
            }
        });

        zipInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                zipLayout.setError("");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (zipInput.getText().toString().equals("")) {
                    zipLayout.setError("Enter zipcode");
                }

            }
        });

        dealerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any selection, the placeholder included, clears the dealer error; the
                // placeholder is only rejected again on submit.
                dealerSpinnerLayout.setError("");
                // This undoes the swap validateForm makes when the placeholder is submitted.
                dividerView2.setVisibility(View.VISIBLE);
                dividerView3.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Binds every view from activity_registration and must run after setContentView. addressInput
     * gets no watcher and no check in validateForm, so an empty address is accepted and sent.
     */
    private void findViews() {
        welcomeText = (TextView) findViewById(R.id.welcome_text);
        logoImage = (ImageView) findViewById(R.id.logo);
        registerButton = (Button) findViewById(R.id.register_button);
        alreadyMemberText = (TextView) findViewById(R.id.already_a_member);
        requiredText = (TextView) findViewById(R.id.required_textView);

        nameLayout = (TextInputLayout) findViewById(R.id.text_input_lay_name);
        mobileLayout = (TextInputLayout) findViewById(R.id.text_input_lay_mobile);
        emailLayout = (TextInputLayout) findViewById(R.id.text_input_lay_email);
        passwordLayout = (TextInputLayout) findViewById(R.id.text_input_lay_password);
        confirmPasswordLayout = (TextInputLayout) findViewById(R.id.text_input_lay_confirm_password);
        stateLayout = (TextInputLayout) findViewById(R.id.state_text_input_lay);
        cityLayout = (TextInputLayout) findViewById(R.id.city_text_input_lay);
        zipLayout = (TextInputLayout) findViewById(R.id.zip_text_input_lay);
        dealerLayout = (TextInputLayout) findViewById(R.id.dealer_text_input_lay);
        dealerSpinnerLayout = (TextInputLayout) findViewById(R.id.dealer_error_spinner_input_lay);

        nameInput = (EditText) findViewById(R.id.name);
        phoneInput = (EditText) findViewById(R.id.phone_number);
        emailInput = (EditText) findViewById(R.id.email);
        passwordInput = (EditText) findViewById(R.id.password);
        confirmPasswordInput = (EditText) findViewById(R.id.confirm_password);
        addressInput = (EditText) findViewById(R.id.address);
        stateInput = (EditText) findViewById(R.id.state);
        cityInput = (EditText) findViewById(R.id.city);
        zipInput = (EditText) findViewById(R.id.zip_code);

        dealerSpinner = (Spinner) findViewById(R.id.select_dealer);
        dealerErrorText = (TextView) findViewById(R.id.dealer_error_spinner);
        dividerView2 = findViewById(R.id.view2);
        dividerView3 = findViewById(R.id.view3);
    }

    private void setupClickListeners() {
        registerButton.setOnClickListener(this);
        alreadyMemberText.setOnClickListener(this);
    }

    /**
     * Resets every layout error, then runs all checks without stopping at the first failure, so
     * every invalid field shows its error at once. It returns false if any check failed and true
     * otherwise, never null.
     */
    private Boolean validateForm() {
        Boolean valid = true;
        this.nameLayout.setError("");
        this.mobileLayout.setError("");
        this.emailLayout.setError("");
        this.passwordLayout.setError("");
        this.confirmPasswordLayout.setError("");
        this.stateLayout.setError("");
        this.cityLayout.setError("");
        this.zipLayout.setError("");
        this.dealerLayout.setError("");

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

        if (!ValidationUtils.isValidEmail(ViewHelper.getText(emailInput))) {
            emailLayout.setError("Please enter valid email");
            valid = false;
        }

        if (passwordInput.getText().toString().equals("")) {
            passwordLayout.setError("Enter new password");
            valid = false;
        } else if (!ValidationUtils.isValidAddress(ViewHelper.getText(passwordInput))) {
            passwordLayout.setError("Password should contain lower case, upper case, special character letter atleast once");
            valid = false;
        }

        // This check runs after the character-mix check regardless of its result, so when a 1–5
        // character password fails both, the length message is the one left showing.
        if (passwordInput.length() >= 1 && passwordInput.length() < 6) {
            passwordLayout.setError("Password should be atleast 6 characters long");
            valid = false;
        }

        if (confirmPasswordInput.getText().toString().equals("")) {
            confirmPasswordLayout.setError("Enter confirm password");
            valid = false;
        } else if (!passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
            confirmPasswordLayout.setError("Passwords do not match");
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

        // The entry equal to "Select" in R.array.dealer counts as no dealer chosen. The array must
        // be non-empty, because getSelectedItem returns null when the spinner has no items. The
        // divider swap goes with showing the error and is undone by the spinner listener.
        if (dealerSpinner.getSelectedItem().toString().equals("Select")) {
            dividerView2.setVisibility(View.INVISIBLE);
            dividerView3.setVisibility(View.VISIBLE);
            dealerSpinnerLayout.setError("Please select");
            valid = false;
        }
        return valid;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_button:
                // The && short-circuits, so validation errors show first and the network check
                // runs only for a valid form. When it reports no network, nothing is sent.
                if (validateForm() && NetworkUtils.isNetworkAvailable(this)) {
                    // The password argument is read from the confirm field, which validateForm has
                    // just required to equal the password field.
                    registerUser(ViewHelper.getText(nameInput),
                            ViewHelper.getText(phoneInput),
                            ViewHelper.getText(confirmPasswordInput),
                            ViewHelper.getText(emailInput),
                            ViewHelper.getText(addressInput),
                            ViewHelper.getText(stateInput),
                            ViewHelper.getText(cityInput),
                            ViewHelper.getText(zipInput),
                            ViewHelper.getSpinnerText(dealerSpinner));
                }
                break;
            case R.id.already_a_member:
                // Finishing after starting LoginActivity removes this form from the back stack,
                // matching the successful-registration path.
                startActivity(new Intent(RegistrationActivity.this, LoginActivity.class));
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        findViews();

        // Touches outside the dialog do not dismiss it, so the user waits for a callback to close
        // it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);

        // The font is loaded from assets on each onCreate. The second setTypeface applies the bold
        // style to the same face and replaces the plain setting from the first.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/roboto_light.ttf");
        this.welcomeText.setTypeface(typeFace);
        this.welcomeText.setTypeface(typeFace, Typeface.BOLD);

        // Spinner elements
        String[] items = getResources().getStringArray(R.array.dealer);

        // Creating adapter for spinner
        ArrayAdapter<String> dealerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items);
        // With no separate dropdown resource set, the adapter uses simple_list_item_1 for both the
        // closed spinner and its open list.
        dealerSpinner.setAdapter(dealerAdapter);

        // Listeners are attached after the adapter is set, and the text watchers fire only on
        // later edits.
        setupClickListeners();
        setupTextWatchers();
    }
}
