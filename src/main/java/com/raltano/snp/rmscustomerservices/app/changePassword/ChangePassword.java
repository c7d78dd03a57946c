/*
 * Lets a signed-in customer change their password: three fields are checked on the device, then
 * the current and new passwords are sent to the server. onCreate builds the progress dialog and
 * the session manager, binds the views, and then attaches the field watchers and click listeners,
 * which read those view fields and so must come after initViews. The watchers show a message for
 * each field while the user types. The save button re-runs the same rules in validateInputs and
 * calls changePassword only when there is a network connection and the input is valid. That call
 * is asynchronous: the progress dialog shown before it is closed by whichever callback Retrofit
 * delivers.
 */
package com.raltano.snp.rmscustomerservices.app.changePassword;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.raltano.snp.rmscustomerservices.app.dashboard.MainActivity;
import com.raltano.snp.rmscustomerservices.api.ApiService;
import com.raltano.snp.rmscustomerservices.api.ErrorResponse;
import com.raltano.snp.rmscustomerservices.api.ErrorUtils;
import com.raltano.snp.rmscustomerservices.api.RetrofitClient;
import com.raltano.snp.rmscustomerservices.model.customer.CustomerResponse;
import com.raltano.snp.rmscustomerservices.util.NetworkUtils;
import com.raltano.snp.rmscustomerservices.util.ViewHelper;
import com.raltano.snp.rmscustomerservices.util.session.SessionManager;

public class ChangePassword extends AppCompatActivity implements View.OnClickListener {

    EditText oldPasswordEditText;

    EditText newPasswordEditText;

    EditText confirmPasswordEditText;

    TextView backToDashboardText;

    TextInputLayout newErrorLayout;

    TextInputLayout confirmErrorLayout;

    TextInputLayout oldErrorLayout;

    Button savePasswordButton;

    private Toolbar toolbar;
    ProgressDialog progressDialog;
    /**
     * Built once for each activity instance when the object is constructed, before onCreate runs.
     */
    ApiService apiService = RetrofitClient.createApiService();
    /**
     * Created in onCreate; the save handler reads the stored CustomerResponse from it to get the
     * customer id sent with the request.
     */
    SessionManager<CustomerResponse> sessionManager;

    private void changePassword(String customerId, String oldPassword, String newPassword)
    {
        // The dialog stays up from here until one of the two callbacks dismisses it; onCreate
        // stops taps outside it from closing it.
        progressDialog.show();
        apiService.changePassword(customerId, oldPassword, newPassword)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {

                        // A successful status clears the form and opens MainActivity; this
                        // activity itself is not finished here.
                        if (response.isSuccessful()) {
                            Toast.makeText(ChangePassword.this, "Your Password is Changed Successfully", Toast.LENGTH_SHORT).show();
                            clearFields();
                            Intent intent = new Intent(ChangePassword.this, MainActivity.class);
                            startActivity(intent);

                        } else {
                            ErrorResponse resError = ErrorUtils.parseError(response);
                            // Any non-success status is turned into a message by
                            // ErrorUtils.parseError; prefixing "" makes the text a string, so a
                            // null message shows as the word null.
                            Toast.makeText(ChangePassword.this, "" + resError.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        // Dismissed after either branch, so the dialog closes on success and on
                        // server errors alike.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {

                        // Reached when no HTTP response arrives, for example when the connection
                        // drops; only a generic retry message is shown.
                        Toast.makeText(ChangePassword.this, "Please Try Again", Toast.LENGTH_SHORT).show();

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Binds every widget field from activity_change_password; it must run after setContentView,
     * and each later setup method dereferences these fields.
     */
    private void initViews()
    {
        oldPasswordEditText = (EditText) findViewById(R.id.old_password_editText);
        newPasswordEditText = (EditText) findViewById(R.id.new_password_editText);
        confirmPasswordEditText = (EditText) findViewById(R.id.confirm_password_editText);
        oldErrorLayout = (TextInputLayout) findViewById(R.id.old_error);
        newErrorLayout = (TextInputLayout) findViewById(R.id.new_error);
        confirmErrorLayout = (TextInputLayout) findViewById(R.id.confirm_error);
        backToDashboardText = (TextView) findViewById(R.id.back_to_dashboard);
        savePasswordButton = (Button) findViewById(R.id.save_password);
    }

    /**
     * Each watcher clears its field's message in onTextChanged. Then, in afterTextChanged, it sets
     * a message again if the text still breaks a rule, so the message follows the field's latest
     * text.
     */
    private void setupTextWatchers()
    {
        oldPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                oldErrorLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

                if(oldPasswordEditText.getText().toString().equals(""))
                {
                    oldErrorLayout.setError("Enter current password");
                }
            }
        });

        newPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                newErrorLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Empty text takes the first branch; otherwise one to five characters fail, so
                // "abc" (3) shows the length message and "abcdef" (6) shows none.
                if(newPasswordEditText.getText().toString().equals(""))
                {
                    newErrorLayout.setError("Enter new password");

                } else if(newPasswordEditText.length() >= 1 && newPasswordEditText.length() < 6)
                {
                    newErrorLayout.setError("Password should be atleast 6 characters long");
                }

            }
        });

        confirmPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                confirmErrorLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

                if(confirmPasswordEditText.getText().toString().equals(""))
                {
                    confirmErrorLayout.setError("Enter confirm password");

                } else if(!newPasswordEditText.getText().toString().equals(confirmPasswordEditText.getText().toString()))
                {
                    confirmErrorLayout.setError("Passwords do not match");
                }
            }
        });
    }

    /**
     * Both views share this activity's onClick, which tells them apart by view id.
     */
    private void setClickListeners()
    {
        backToDashboardText.setOnClickListener(this);
        savePasswordButton.setOnClickListener(this);
    }

    /**
     * Each setText here fires the field's watcher, which sets the empty-field message; the
     * messages are then cleared, so the emptied form shows none.
     */
    private void clearFields()
    {
        oldPasswordEditText.requestFocus();
        oldPasswordEditText.setText("");
        newPasswordEditText.setText("");
        confirmPasswordEditText.setText("");
        oldErrorLayout.setError(null);
        newErrorLayout.setError(null);
        confirmErrorLayout.setError(null);
    }

    /**
     * Checks all three fields without stopping at the first failure, so every invalid field gets
     * its message in one pass; returns true only when none failed.
     */
    private Boolean validateInputs()
    {
        Boolean flag = true;

        // Each message is reset first so that an error from an earlier attempt does not stay on a
        // field that now passes.
        oldErrorLayout.setError("");
        newErrorLayout.setError("");
        confirmErrorLayout.setError("");

        if(oldPasswordEditText.getText().toString().equals(""))
        {
            flag = false;
            oldErrorLayout.setError("Enter current password");
        }

        if(newPasswordEditText.getText().toString().equals(""))
        {
            flag = false;
            newErrorLayout.setError("Enter new password");

        } else if(newPasswordEditText.length() >= 1 &&  newPasswordEditText.length() < 6)
        {
            flag = false;
            newErrorLayout.setError("Password should be atleast 6 characters long");
        }

        if(confirmPasswordEditText.getText().toString().equals(""))
        {
            flag = false;
            confirmErrorLayout.setError("Enter confirm password");
        } else {
            // Compares the exact strings, so a trailing space in only one field counts as a
            // mismatch.
            if (!newPasswordEditText.getText().toString().equals(confirmPasswordEditText.getText().toString())) {
                flag = false;
                confirmErrorLayout.setError("Passwords do not match");
            }
        }

        return flag;
    }

    @Override
    public void onClick(View view) {

        switch(view.getId())
        {
            case R.id.back_to_dashboard:

                finish();
                break;

            case R.id.save_password:

                // The network check comes first and && short-circuits, so with no connection
                // validateInputs never runs and no field messages appear.
                if (NetworkUtils.isNetworkAvailable(this) && validateInputs()) {
                    // The confirm field's text is sent as the new password; validateInputs has
                    // just required it to equal the new-password field. The id chain expects the
                    // session to hold a customer and is not null-checked.
                    changePassword(sessionManager.getUserData(CustomerResponse.class).getCustomer().getCustomerId(),
                            ViewHelper.getText(oldPasswordEditText),
                            ViewHelper.getText(confirmPasswordEditText));
                }
                break;

            default:break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_password);

        // Created before any listener is attached, since changePassword shows it on the first
        // save.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);

        sessionManager = new SessionManager<CustomerResponse>(this);

        initViews();

        toolbar = (Toolbar) findViewById(R.id.main_page_toolbar);
        setSupportActionBar(toolbar);
        // Works only after setSupportActionBar, which makes the toolbar the action bar that
        // getSupportActionBar returns.
        getSupportActionBar().setTitle("Change Password");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp));
        // The toolbar's back arrow closes this screen, as the back-to-dashboard text does.
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        setupTextWatchers();

        setClickListeners();
    }
}
