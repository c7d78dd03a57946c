/*
 * Collects an enquiry (name, mobile number, message and city) and posts it to the server with a
 * product id and model number taken from the launching Intent's extras. onCreate binds the views,
 * reads those extras, and prepares the progress dialog and toolbar. It then attaches the listeners
 * and finally loads the stored CustomerResponse, whose presence decides whether a customer id goes
 * with the enquiry. The watchers give a message for each field while the user types. The OK button
 * re-checks every field in validateInputs and, with a network connection, calls submitEnquiry. A
 * successful response closes the screen, while failures leave the form as it is.
 */
package com.raltano.snp.rmscustomerservices.app.customerSupport;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.raltano.snp.rmscustomerservices.model.customer.CustomerResponse;
import com.raltano.snp.rmscustomerservices.util.NetworkUtils;
import com.raltano.snp.rmscustomerservices.util.ValidationUtils;
import com.raltano.snp.rmscustomerservices.util.ViewHelper;
import com.raltano.snp.rmscustomerservices.util.session.SessionManager;

public class CustomerSupport extends AppCompatActivity implements View.OnClickListener {

    EditText nameEditText;

    EditText mobileEditText;

    TextInputLayout notesLayout;

    EditText notesEditText;

    TextInputLayout mobileLayout;

    TextInputLayout nameLayout;

    TextInputLayout cityLayout;

    EditText cityEditText;

    Button okButton;

    Button cancelButton;

    TextView requiredText;

    private Toolbar toolbar;
    /**
     * Built when the activity object is constructed, before onCreate runs.
     */
    ApiService apiService = RetrofitClient.createApiService();
    ProgressDialog progressDialog;
    Bundle extras;
    /**
     * Defaults to empty so that an Intent without extras still sends empty strings; if extras
     * exist but lack a key, Bundle.getString returns null and replaces this default.
     */
    String proId = "";
    String modelNumber = "";
    /**
     * Loaded at the end of onCreate and used only as a logged-in check when OK is pressed.
     */
    CustomerResponse customerResponse;
    SessionManager<CustomerResponse> sessionManager;

    private void submitEnquiry(String name, String mobile, String notes, String city, String customerId, String modelNumber, String proId)
    {
        // Stays up until a callback dismisses it; onCreate stops taps outside it from closing it.
        progressDialog.show();
        apiService.submitInquiry(name, mobile, notes, city, customerId, modelNumber, proId)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {

                        // On success the activity is finished; the dismissal below still runs,
                        // since finish() does not return from this method.
                        if(response.isSuccessful())
                        {
                            Toast.makeText(CustomerSupport.this, "Enquiry Sent Successfully", Toast.LENGTH_SHORT).show();
                            finish();

                        } else {
                            ErrorResponse resError = ErrorUtils.parseError(response);
                            // Server error bodies are read by ErrorUtils.parseError; with ""
                            // prefixed, a null message appears as the word null.
                            Toast.makeText(CustomerSupport.this, "" +resError.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        if(progressDialog.isShowing())
                        {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {

                        // Called when no HTTP response arrives, such as on a dropped connection;
                        // the form keeps its contents.
                        Toast.makeText(CustomerSupport.this, "Please Try Again", Toast.LENGTH_SHORT).show();

                        if(progressDialog.isShowing())
                        {
                            progressDialog.dismiss();
                        }

                    }
                });
    }

    /**
     * Each watcher clears its layout's message on every change, and afterTextChanged then sets one
     * back if the field's current text breaks its rule.
     */
    private void setupTextWatchers()
    {
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                nameLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

                if(nameEditText.getText().toString().equals(""))
                {
                    nameLayout.setError("Please enter your name");

                } else if(!ValidationUtils.isAlphaSpace(ViewHelper.getText(nameEditText))) {

                    // Reached only for non-empty text that ValidationUtils.isAlphaSpace rejects.
                    nameLayout.setError("Please enter valid name");
                }
            }
        });

        mobileEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                mobileLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                if(mobileEditText.getText().toString().equals(""))
                {
                    mobileLayout.setError("Please enter mobile number");


                } else if(mobileEditText.length() != 10)
                {
                    // Any length other than 10 fails, so 9 or 11 characters both get this message;
                    // only the count is checked here.
                    mobileLayout.setError("Please enter 10 digit mobile number");
                }
            }
        });

        notesEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                notesLayout.setError("");
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Notes only need to be non-empty; there is no length or content rule.
                if(notesEditText.getText().toString().equals(""))
                {
                    notesLayout.setError("Please enter some message");
                }
            }
        });

        cityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                cityLayout.setError("");
            }

            @Override
            public void afterTextChanged(Editable editable) {

                if(cityEditText.getText().toString().equals(""))
                {
                    cityLayout.setError("Please enter city");
                }
            }
        });

    }

    /**
     * Binds every widget from activity_customer_support; onCreate calls it before reading the
     * extras and attaching the listeners, which use these fields.
     */
    private void initViews()
    {
        nameLayout = (TextInputLayout) findViewById(R.id.text_input_lay_name);
        mobileLayout = (TextInputLayout) findViewById(R.id.text_input_lay_mobile);
        notesLayout = (TextInputLayout) findViewById(R.id.call_notes_textInputLayout);
        cityLayout = (TextInputLayout) findViewById(R.id.city_text_lay);
        requiredText = (TextView) findViewById(R.id.required_textView);
        nameEditText = (EditText) findViewById(R.id.name);
        mobileEditText = (EditText) findViewById(R.id.mobile_number);
        notesEditText = (EditText) findViewById(R.id.notes_editText);
        cityEditText = (EditText) findViewById(R.id.city_edit_text);
        okButton = (Button) findViewById(R.id.ok_button);
        cancelButton = (Button) findViewById(R.id.cancel_button);
    }

    private void setClickListeners()
    {
        // OK and Cancel share this activity's onClick, which tells them apart by view id.
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Runs every check without stopping early, so all failing fields show their messages together;
     * returns true only if none failed.
     */
    private Boolean validateInputs()
    {
        Boolean valid = true;

        // Messages from a previous attempt are reset before the checks run again.
        nameLayout.setError("");
        mobileLayout.setError("");
        cityLayout.setError("");
        notesLayout.setError("");

        if (nameEditText.getText().toString().equals("")) {
            valid = false;
            nameLayout.setError("Please enter your name");

        } else if(!ValidationUtils.isAlphaSpace(ViewHelper.getText(nameEditText))) {
            valid = false;
            nameLayout.setError("Please enter valid name");
        }

        if (mobileEditText.getText().toString().equals("")) {
            valid = false;
            mobileLayout.setError("Please enter mobile number");

        } else if(mobileEditText.length() != 10) {

            valid = false;
            mobileLayout.setError("Please enter 10 digit mobile number");

        }

        if (notesEditText.getText().toString().equals("")) {
            valid = false;
            notesLayout.setError("Please enter some message");
        }

        if(cityEditText.getText().toString().equals(""))
        {
            valid = false;
            cityLayout.setError("Please enter city");

        }

        return valid;
    }

    @Override
    public void onClick(View view) {

        switch(view.getId())
        {
            case R.id.ok_button:

                // Validation runs before the network check, so field messages show even when
                // offline; submitEnquiry is reached only when both pass.
                if(validateInputs() && NetworkUtils.isNetworkAvailable(this))
                {
                    // Logged-in users send their customer id, guests send an empty one
                    if(customerResponse != null)
                    {
                        // The session is read again rather than reusing customerResponse.
                        // getCustomer() must return non-null, because its id is taken directly.
                        submitEnquiry(ViewHelper.getText(nameEditText),
                                ViewHelper.getText(mobileEditText),
                                ViewHelper.getText(notesEditText),
                                ViewHelper.getText(cityEditText),
                                sessionManager.getUserData(CustomerResponse.class).getCustomer().getCustomerId(), modelNumber, proId);

                    } else {

                        // modelNumber and proId are sent as read from the extras: empty, or null
                        // when a key was missing.
                        submitEnquiry(ViewHelper.getText(nameEditText),
                                ViewHelper.getText(mobileEditText),
                                ViewHelper.getText(notesEditText),
                                ViewHelper.getText(cityEditText), "", modelNumber, proId);
                    }

                }

                break;

            case R.id.cancel_button:

                // Closes the form without sending anything.
                finish();
                break;
            default:break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_customer_support);

        initViews();

        // getExtras returns null when the Intent carries no extras, so both defaults stay empty
        // strings in that case.
        extras = getIntent().getExtras();
        if(extras != null)
        {
            proId = extras.getString("pro_id_E");
            modelNumber = extras.getString("model_number_E");
        }

        sessionManager = new SessionManager<CustomerResponse>(this);

        // Must exist before the OK listener can fire, since submitEnquiry shows it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);

        toolbar = (Toolbar) findViewById(R.id.main_page_toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar must come first so that getSupportActionBar returns this toolbar's
        // action bar.
        getSupportActionBar().setTitle("Send Us Your Enquiry");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // The listeners are attached after initViews because they use the bound view fields.
        setClickListeners();

        setupTextWatchers();

        // Read only here, before any click can be handled, so a later change to the session is not
        // seen until the activity is created again.
        customerResponse = sessionManager.getUserData(CustomerResponse.class);


    }
}
