/*
 * Collects a friend's name, mobile, city and a message, checks them, and posts them as a reference
 * for the signed-in customer. onCreate wires the views, toolbar, status bar and listeners. The
 * text watchers give live per-field errors, and validateInputs repeats the same checks on save.
 * The contact-picker icon starts a pick with request code 1, and onActivityResult copies the
 * chosen phone number into the mobile field. On save, onClick takes the customer id from the
 * session and hands everything to sendReference, then at once opens the dashboard and finishes.
 * The shared progress dialog is shown by sendReference and dismissed by its callbacks or by
 * onDestroy.
 */
package com.raltano.snp.rmscustomerservices.app.referFriends;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.raltano.snp.rmscustomerservices.app.dashboard.MainActivity;
import com.raltano.snp.rmscustomerservices.model.customer.CustomerResponse;
import com.raltano.snp.rmscustomerservices.util.NetworkUtils;
import com.raltano.snp.rmscustomerservices.util.ValidationUtils;
import com.raltano.snp.rmscustomerservices.util.ViewHelper;
import com.raltano.snp.rmscustomerservices.util.session.SessionManager;

public class ReferFriendsActivity extends AppCompatActivity implements
        View.OnClickListener {
    /**
     * Built when the activity instance is constructed, before onCreate, so every reference request
     * on this screen goes through this one service.
     */
    ApiService apiService = RetrofitClient.createApiService();
    TextInputLayout nameLayout;
    TextInputLayout mobileLayout;
    TextInputLayout notesLayout;
    TextInputLayout cityLayout;
    TextView requiredText;
    EditText nameEdit;
    EditText mobileEdit;
    ImageView contactsButton;
    EditText cityEdit;
    EditText notesEdit;
    Button saveButton;
    /**
     * Created in onCreate and shared by sendReference, both of its callbacks and onDestroy, so it
     * must exist before any of them runs.
     */
    ProgressDialog progressDialog;
    /**
     * Reads the stored customer whose id is sent with each reference.
     */
    SessionManager<CustomerResponse> sessionManager;
    private Toolbar toolbar;

    /**
     * Shows the dialog, then enqueues the request so the response arrives on a callback instead of
     * blocking. Both callbacks dismiss the dialog, and the isShowing check makes a second
     * dismissal harmless.
     */
    private void sendReference(String customerId, String name, String phone, String message, String city) {
        progressDialog.show();
        Call<Object> call = apiService.referenceInquiry(customerId, name, phone, message, city);

        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> referenceCall, Response<Object> response) {
                if (response.isSuccessful()) {
                    Toast.makeText(ReferFriendsActivity.this, "Reference Sent Successfully", Toast.LENGTH_SHORT).show();
                } else {
                    // A non-successful reply has its error body parsed, so the toast shows the
                    // server's own message.
                    ErrorResponse errorResponse = ErrorUtils.parseError(response);
                    Toast.makeText(ReferFriendsActivity.this, "" + errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Object> referenceCall, Throwable t) {
                // Reached when no response came back at all, such as a network failure, so only a
                // generic retry prompt is shown.
                Toast.makeText(ReferFriendsActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }

    /**
     * Gives feedback while typing. onTextChanged clears the field's error on every keystroke, then
     * afterTextChanged runs after it and sets the error again if the field is still empty. The
     * error therefore shows only while the rule is broken.
     */
    private void addTextWatchers() {
        nameEdit.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                if (nameEdit.getText().toString().equals("")) {
                    nameLayout.setError("Please enter your name");
                } else if (!ValidationUtils.isAlphaSpace(ViewHelper.getText(nameEdit))) {
                    nameLayout.setError("Please enter valid name");
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nameLayout.setError(null);
            }
        });

        mobileEdit.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                if (mobileEdit.getText().toString().equals(""))

                {
                    mobileLayout.setError("Please enter mobile number");
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mobileLayout.setError(null);
            }
        });
        notesEdit.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                if (notesEdit.getText().toString().equals(""))

                {
                    notesLayout.setError("Please enter some message");
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                notesLayout.setError("");
            }
        });

        cityEdit.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                if (cityEdit.getText().toString().equals(""))

                {
                    cityLayout.setError("Please enter city");
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cityLayout.setError("");
            }
        });
    }

    /**
     * Must run after setContentView, since every lookup searches the inflated
     * activity_refer_friends layout.
     */
    private void bindViews() {
        nameLayout = (TextInputLayout) findViewById(R.id.text_input_lay_name);
        mobileLayout = (TextInputLayout) findViewById(R.id.text_input_lay_mobile);
        contactsButton = (ImageView) findViewById(R.id.contacts_fetch);
        notesLayout = (TextInputLayout) findViewById(R.id.call_notes_textInputLayout);
        cityLayout = (TextInputLayout) findViewById(R.id.text_input_lay_city);
        requiredText = (TextView) findViewById(R.id.required_textView);
        nameEdit = (EditText) findViewById(R.id.name);
        mobileEdit = (EditText) findViewById(R.id.mobile_number);
        notesEdit = (EditText) findViewById(R.id.notes_editText);
        cityEdit = (EditText) findViewById(R.id.city);
        saveButton = (Button) findViewById(R.id.save_button);

    }

    private void setListeners() {
        saveButton.setOnClickListener(this);
    }

    /**
     * Clears every error first, then checks all four fields without stopping at the first failure,
     * so each bad field shows its message in one pass. Example: with name "Ann2", mobile empty,
     * and message and city filled, it shows "Please enter valid name" and "Please enter mobile
     * number" and returns false.
     */
    private Boolean validateInputs() {
        Boolean isValidate = true;
        nameLayout.setError("");
        mobileLayout.setError("");
        notesLayout.setError("");
        cityLayout.setError("");
        if (nameEdit.getText().toString().equals("")) {
            nameLayout.setError("Please enter your name");
            isValidate = false;
        } else if (!ValidationUtils.isAlphaSpace(ViewHelper.getText(nameEdit))) {
            nameLayout.setError("Please enter valid name");
            isValidate = false;
        }
        if (mobileEdit.getText().toString().equals("")) {
            mobileLayout.setError("Please enter mobile number");
            isValidate = false;
        }
        if (notesEdit.getText().toString().equals("")) {
            notesLayout.setError("Please enter some message");
            isValidate = false;
        }
        if (cityEdit.getText().toString().equals("")) {
            cityLayout.setError("Please enter city");
            isValidate = false;
        }

        return isValidate;
    }

    /**
     * Handles the contact picker started with request code 1; other codes and cancelled picks
     * leave the form unchanged.
     */
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        switch (reqCode) {
            case (1):
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        Uri contactData = data.getData();
                        // Only the phone number column is requested, which is why index 0 below
                        // reads it, and only the first row is used.
                        Cursor c = getContentResolver().query(contactData, new String[]{
                                ContactsContract.CommonDataKinds.Phone.NUMBER
                        }, null, null, null);

                        if (c != null && c.moveToNext()) {
                            String mobile = c.getString(0);
                            mobileEdit.setText(mobile);
                        }
                        if (c != null)
                            c.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save_button:
                // Nothing is sent unless every field passes. When no network is available, the tap
                // does nothing further and the screen stays open.
                if (validateInputs()) {
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        CustomerResponse customerResponse = sessionManager.getUserData(CustomerResponse.class);
                        sendReference(customerResponse.getCustomer().getCustomerId(),
                                ViewHelper.getText(nameEdit),
                                ViewHelper.getText(mobileEdit),
                                ViewHelper.getText(notesEdit),
                                ViewHelper.getText(cityEdit));
                        // The dashboard opens right after the request is queued, not after it
                        // completes, so the result toast may appear over the next screen.
                        startActivity(new Intent(ReferFriendsActivity.this, MainActivity.class));
                        finish();
                    }

                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // The screen closes while a reference may still be sending; its dialog goes with it.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_friends);
        // The dialog is built before anything can call sendReference or onDestroy, both of which
        // use it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        bindViews();
        sessionManager = new SessionManager<>(this);
        toolbar = (Toolbar) findViewById(R.id.main_page_toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Refer Your Friends");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));

        // The back arrow returns to the dashboard in a fresh task. The clear flags drop this
        // screen and everything stacked under it, so pressing back from the dashboard will not
        // return here.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ReferFriendsActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });

        // Status-bar colouring takes effect only when the window draws system bar backgrounds and
        // is not translucent, hence these two flags before the colour.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

        setListeners();
        addTextWatchers();
        contactsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is limited to phone-number entries, so the returned URI points at a
                // row that has the Phone.NUMBER column queried in onActivityResult.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                // The code 1 here is the one onActivityResult switches on; changing one requires
                // changing the other.
                startActivityForResult(intent, 1);
            }
        });
    }
}
