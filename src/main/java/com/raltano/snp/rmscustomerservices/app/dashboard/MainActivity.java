/*
 * Runs the home screen, which has a navigation drawer, four category tiles, two buttons that open
 * other screens, and an auto-advancing image slider. The drawer menu depends on whether a customer
 * session is stored. Every onResume calls loadDashboard, which fetches categories and slider
 * images. It saves the first four category IDs and names into the "MyPref" shared preferences,
 * where screens such as CVCCCharger read them, and loads the tile images with Picasso. It also
 * rebuilds the slider pager with a Timer that posts page advances through a Handler; onPause
 * cancels that timer. Logout clears the session and restarts this activity in a fresh task, and
 * two back presses within two seconds exit.
 */
package com.raltano.snp.rmscustomerservices.app.dashboard;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.squareup.picasso.Picasso;
import com.raltano.snp.rmscustomerservices.R;
import com.raltano.snp.rmscustomerservices.api.ApiService;
import com.raltano.snp.rmscustomerservices.api.ErrorResponse;
import com.raltano.snp.rmscustomerservices.api.ErrorUtils;
import com.raltano.snp.rmscustomerservices.api.RetrofitClient;
import com.raltano.snp.rmscustomerservices.app.aboutUs.AboutUsActivity;
import com.raltano.snp.rmscustomerservices.app.activity.LoginActivity;
import com.raltano.snp.rmscustomerservices.app.activity.RegistrationActivity;
import com.raltano.snp.rmscustomerservices.app.changePassword.ChangePassword;
import com.raltano.snp.rmscustomerservices.app.customerSupport.CustomerSupport;
import com.raltano.snp.rmscustomerservices.app.cvccCharger.CVCCCharger;
import com.raltano.snp.rmscustomerservices.app.eVehicleCharger.EVehicleChargerActivity;
import com.raltano.snp.rmscustomerservices.app.getProducts.GetProductsActivity;
import com.raltano.snp.rmscustomerservices.app.greenPlate.GreenPlateChargerActivity;
import com.raltano.snp.rmscustomerservices.app.myProfile.MyProfile;
import com.raltano.snp.rmscustomerservices.app.referFriends.ReferFriendsActivity;
import com.raltano.snp.rmscustomerservices.app.servicesList.ServicesListsActivity;
import com.raltano.snp.rmscustomerservices.model.dashboard.CategoryItem;
import com.raltano.snp.rmscustomerservices.model.dashboard.DashboardResponse;
import com.raltano.snp.rmscustomerservices.model.dashboard.SliderItem;
import com.raltano.snp.rmscustomerservices.model.customer.CustomerResponse;
import com.raltano.snp.rmscustomerservices.util.session.SessionManager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,View.OnClickListener {

    NavigationView navigationView;
    /**
     * Drawer header views, filled by showUserInfo when a session exists.
     */
    TextView firstNameView,mobileView;

    private Toolbar toolbar;
    private ActionBarDrawerToggle toggle;
    private DrawerLayout drawer;

    private CirclePageIndicator dotsIndicator;
    private ViewPager sliderPager;

    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    ImageView dashImage,batteryImage,cvccChargerImage,evehicleChargerImage,greenPlateImage;

    SessionManager<CustomerResponse> sessionStore;

    private TextView poweredByView;
    private Button servicesButton,enquiryButton;
    private RelativeLayout automotiveBatteryLayout,
            cvccChargerLayout,
            evehicleChargerLayout,
            greenPlateLayout;


    /**
     * Slider image URLs from the most recent dashboard response; sliderCount is its length and
     * currentPage is the index the next tick will show.
     */
    String[] sliderImages;
    final long initialDelay=500;
    final long slidePeriod=3500;
    private int sliderCount;
    private Timer timer;
    int currentPage=0;
    int retryCount = 0;


    ProgressDialog progressDialog;
    /**
     * True for two seconds after the first back press; a second press in that window exits.
     */
    boolean exitPending = false;
    ApiService apiService = RetrofitClient.createApiService();

    /**
     * Copies of the first four category names from the last dashboard load, mirrored into
     * preferences under cat_name_one to cat_name_four.
     */
    String catNameOne = "";
    String catNameTwo = "";
    String catNameThree = "";
    String catNameFour = "";

    /**
     * First four category IDs from the last dashboard load, mirrored into preferences under id_one
     * to id_four.
     */
    String idOne = "";
    String idTwo = "";
    String idThree = "";
    String idFour = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // Same preferences file that CVCCCharger reads its title from.
        preferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = preferences.edit();

        // Holds the logged-in customer data; getUserData returning null means no one is logged in.
        sessionStore = new SessionManager<>(this);

        // Must run before the toolbar and drawer setup below, since those fields are filled here.
        bindViews();

        // Created once here and shown by loadDashboard on every resume, then dismissed in each
        // callback path.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);



        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Example Power Co");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setPadding(0,0,0,0);
        toolbar.setContentInsetsAbsolute(0,0);

        setSupportActionBar(toolbar);

        // Links the drawer to the action bar's home button; syncState aligns the icon with the
        // drawer's current state, and onOptionsItemSelected forwards taps to the toggle.
        toggle = new ActionBarDrawerToggle(this, drawer, R.string.open, R.string.close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        drawer.closeDrawer(Gravity.START);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.logo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Looks up the same view that bindViews stored in the field; this local is used for the
        // rest of onCreate.
        NavigationView navigationView = findViewById(R.id.nav);

        if (navigationView != null) {

            navigationView.setNavigationItemSelectedListener(this);

        }


        setClickListeners();

        // Header view 0 is the drawer header that holds the name and mobile fields.
        firstNameView = (TextView)navigationView.getHeaderView(0).findViewById(R.id.first_name);
        mobileView = (TextView) navigationView.getHeaderView(0).findViewById(R.id.mobile);


        CustomerResponse customerResponse = sessionStore.getUserData(CustomerResponse.class);

        // Guests get the navigation_menu items and logged-in users the navigation_login_menu
        // items; clearing first keeps inflateMenu from appending to items already present.
        if (customerResponse == null)
        {
            navigationView.getMenu().clear(); //clear old inflated items.
            navigationView.inflateMenu(R.menu.navigation_menu);
        }
        else
        {
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.navigation_login_menu);
            showUserInfo(sessionStore.getUserData(CustomerResponse.class));
        }

        // Only shows a dialog; the dashboard load in onResume still starts regardless. The
        // dialog's single button opens Wi-Fi settings and finishes this activity.
        showNoInternetDialog();

    }

    /**
     * Sets the header only when both name and mobile are present; otherwise the header keeps its
     * layout text.
     */
    private void showUserInfo(CustomerResponse customerResponse) {

        if (customerResponse.getCustomer().getFirstName() != null && customerResponse.getCustomer().getMobile() != null) {
            firstNameView.setText(customerResponse.getCustomer().getFirstName());
            mobileView.setText(customerResponse.getCustomer().getMobile());
        }
    }

    /**
     * True only when an active network exists and reports connected; getActiveNetworkInfo returns
     * null when there is no active network.
     */
    private boolean isInternetAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * The dialog is not cancelable, so its button is the only way out of it.
     */
    private void showNoInternetDialog()
    {
        if (!isInternetAvailable())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setMessage("No Internet !!").setCancelable(false)
                    .setPositiveButton("Connect to Internet", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id)
                        {
                            Intent toInternetSettings = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(toInternetSettings);
                            finish();
                        }
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    private void bindViews()
    {
        navigationView = (NavigationView) findViewById(R.id.nav);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        toolbar = (Toolbar) findViewById(R.id.main_page_toolbar);

        poweredByView = findViewById(R.id.powered_by_snp);

        batteryImage = findViewById(R.id.automotive_battery_img_view);
        cvccChargerImage = findViewById(R.id.cvcc_chargers_img_view);
        evehicleChargerImage = findViewById(R.id.evehicle_charger_img_view);
        greenPlateImage = findViewById(R.id.green_plate_img_view);
        dashImage = findViewById(R.id.dash_img_slider_view);

        servicesButton = findViewById(R.id.button_services);
        enquiryButton = findViewById(R.id.button_send_enquiry);


        automotiveBatteryLayout = findViewById(R.id.automotive_battery);
        cvccChargerLayout = findViewById(R.id.cvcc_chargers_relative_lay);
        evehicleChargerLayout = findViewById(R.id.evehicle_charger_relative_lay);
        greenPlateLayout = findViewById(R.id.green_plate_relative_lay);


    }

    /**
     * Runs on each resume, so the tiles, saved preferences and slider are rebuilt every time the
     * screen returns.
     */
    private void loadDashboard() {

        progressDialog.show();

        apiService.getDashboard().enqueue(new Callback<DashboardResponse>() {
            @Override
            public void onResponse(Call<DashboardResponse> call, Response<DashboardResponse> response) {
                if (response.isSuccessful())
                {
                    List<CategoryItem> listIds = response.body().getData().getCategories();

                    // Sized to at least four so the fixed indexes 0 to 3 exist even with fewer
                    // categories; missing slots stay null. With two categories the array is [a, b,
                    // null, null], leaving idThree and idFour null.
                    String[] categoryId = new String[Math.max(listIds.size(), 4)];
                    for (int i = 0; i < listIds.size(); i++) {

                        categoryId[i] = listIds.get(i).getId();
                        // All four fields are reassigned and committed on every pass, so after the
                        // loop they hold the final values; commit writes synchronously on the main
                        // thread.
                        idOne = categoryId[0];
                        idTwo = categoryId[1];
                        idThree = categoryId[2];
                        idFour = categoryId[3];

                        editor.putString("id_one", idOne);
                        editor.putString("id_two", idTwo);
                        editor.putString("id_three",idThree);
                        editor.putString("id_four",idFour);
                        editor.commit();

                    }

                    // Same pattern as the IDs. The value saved under cat_name_two becomes
                    // CVCCCharger's toolbar title.
                    List<CategoryItem> listNames = response.body().getData().getCategories();

                    String[] catNames = new String[Math.max(listNames.size(), 4)];
                    for (int i = 0; i < listNames.size(); i++) {

                        catNames[i] = listNames.get(i).getName();
                        catNameOne = catNames[0];
                        catNameTwo = catNames[1];
                        catNameThree = catNames[2];
                        catNameFour = catNames[3];

                        editor.putString("cat_name_one", catNameOne);
                        editor.putString("cat_name_two", catNameTwo);
                        editor.putString("cat_name_three", catNameThree);
                        editor.putString("cat_name_four", catNameFour);

                        editor.commit();

                    }


                    List<CategoryItem> listImages = response.body().getData().getCategories();

                    // Index order maps to the tiles: 0 battery, 1 CVCC charger, 2 e-vehicle
                    // charger, 3 green plate. Each pass reloads all four tiles from the array
                    // filled so far.
                    String[] catImages = new String[Math.max(listImages.size(), 4)];
                    for (int i = 0; i < listImages.size(); i++) {

                        catImages[i] = listImages.get(i).getImage();
                        Picasso.with(batteryImage.getContext()).load(catImages[0])
                                .placeholder(R.drawable.load)
                                .into(batteryImage);

                        Picasso.with(cvccChargerImage.getContext()).load(catImages[1])
                                .placeholder(R.drawable.load)
                                .into(cvccChargerImage);

                        Picasso.with(evehicleChargerImage.getContext()).load(catImages[2])
                                .placeholder(R.drawable.load)
                                .into(evehicleChargerImage);

                        Picasso.with(greenPlateImage.getContext()).load(catImages[3])
                                .placeholder(R.drawable.load)
                                .into(greenPlateImage);

                    }

                    List<SliderItem> listSliders = response.body().getData().getSliders();
                    // The same array object is stored in sliderImages before filling, so the loop
                    // below fills sliderImages too.
                    String[] sliders = new String[listSliders.size()];
                    sliderImages = sliders;
                    for (int i = 0; i < listSliders.size(); i++) {

                        sliders[i] = listSliders.get(i).getImage();

                    }


                    // The pager gets a new adapter on every load, which reflects the latest slider
                    // list.
                    sliderPager = findViewById(R.id.dash_pager_introduction);
                    sliderPager.setAdapter(new DashboardSliderAdapter(MainActivity.this, sliderImages));
                    dotsIndicator = (CirclePageIndicator) findViewById(R.id.dash_view_pager_count_dots);
                    dotsIndicator.setViewPager(sliderPager);

                    // The radius is 5 dp converted to pixels; at density 2.0 it becomes 10 px.
                    final float density = getResources().getDisplayMetrics().density;

                    dotsIndicator.setRadius(5 * density);

                    sliderCount = sliderImages.length;

                    final Handler handler = new Handler();

                    // Shows currentPage, then increments it, and wraps to 0 once it reaches
                    // sliderCount. With three slides it shows pages 0, 1 and 2; the next tick sees
                    // 3 and shows page 0. With zero slides it keeps requesting page 0.
                    final Runnable slideRunnable = new Runnable() {

                        @Override
                        public void run() {
                            if (currentPage == sliderCount) {
                                currentPage = 0;
                            }
                            sliderPager.setCurrentItem(currentPage++, true);
                        }
                    };

                    // Advance the slider every three seconds on the main thread
                    // Replaces the timer of an earlier load, so only one advances the slider.
                    if (timer != null) timer.cancel();
                    // TimerTask runs on the Timer's own background thread, so it only posts to
                    // handler, which was created on the main thread. The first tick comes 3000 ms
                    // after scheduling.
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.post(slideRunnable);
                        }
                    }, 3000, 3000);

                    // Set on the indicator because the indicator takes over the pager's
                    // page-change callbacks once setViewPager has been called.
                    dotsIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Keeps the auto-advance in step with the page actually shown, whether
                            // a swipe or a programmatic move changed it: the next page follows it.
                            currentPage = position + 1;
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });

                }
                else
                {
                    // For non-2xx responses the error body is parsed and its message toasted; a
                    // null message shows as "null".
                    ErrorResponse errorResponse = ErrorUtils.parseError(response);
                    Toast.makeText(MainActivity.this, errorResponse.getMessage()+"", Toast.LENGTH_SHORT).show();
                }

                // Reached after either branch, so the dialog closes whether the load succeeded or
                // returned an error.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }


            }

            @Override
            public void onFailure(Call<DashboardResponse> call, Throwable t) {

                // A failed request leaves the tiles and slider as they were.
                Toast.makeText(MainActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Every listener goes to onClick, which dispatches by view ID; bindViews must have run first.
     */
    private void setClickListeners()
    {
        automotiveBatteryLayout.setOnClickListener(this);
        cvccChargerLayout.setOnClickListener(this);
        evehicleChargerLayout.setOnClickListener(this);
        greenPlateLayout.setOnClickListener(this);
        servicesButton.setOnClickListener(this);
        enquiryButton.setOnClickListener(this);
        poweredByView.setOnClickListener(this);



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Lets the drawer toggle consume home-button taps to open or close the drawer.
        if (toggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both dialog buttons share one listener, which tells them apart by the which argument; No
     * does nothing.
     */
    private void confirmLogout()
    {
        DialogInterface.OnClickListener logoutListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {

                    case DialogInterface.BUTTON_POSITIVE:


                        // With the session cleared, the restarted activity sees no user and
                        // inflates the guest menu.
                        sessionStore.clearUserData();

                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        // These flags start a new task and clear the old one, so Back cannot
                        // return to screens from the logged-in session.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();

                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to Logout?").setPositiveButton("Yes", logoutListener)
                .setNegativeButton("No", logoutListener).show();

    }




    /**
     * The first four checks are independent ifs, and from my_profile on the checks form an
     * if/else-if chain. Returning false leaves the tapped item unmarked as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id_nav = item.getItemId();

        if (id_nav == R.id.home) {

            // Restarts the home screen and finishes this instance, which triggers a fresh
            // dashboard load.
            startActivity(new Intent(MainActivity.this, MainActivity.class));
            finish();

        }
        if (id_nav == R.id.customer_support)
        {
            startActivity(new Intent(MainActivity.this, CustomerSupport.class));
        }
        if (id_nav == R.id.refer_friends)
        {
            startActivity(new Intent(MainActivity.this, ReferFriendsActivity.class));
        }
        if (id_nav == R.id.chnage_password)
        {
            startActivity(new Intent(MainActivity.this, ChangePassword.class));
        }
        if (id_nav == R.id.my_profile)
        {
            startActivity(new Intent(MainActivity.this, MyProfile.class));
        }
        else if (id_nav == R.id.rate_us)
        {
            String appName = getPackageName();
            try {
                // Opens the store app page for this package; if no app handles market URIs, it
                // falls back to the store's web page.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
            }
        }
        else if (id_nav == R.id.login)
        {
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
        }
        else if (id_nav == R.id.register)
        {
            startActivity(new Intent(MainActivity.this, RegistrationActivity.class));
        }
        else if (id_nav == R.id.about_us)
        {
            startActivity(new Intent(MainActivity.this, AboutUsActivity.class));
        }
        else if (id_nav == R.id.logout)
        {

            confirmLogout();


        }

        return false;
    }

    /**
     * The first press arms exitPending and shows a toast, and a Handler clears the flag after 2000
     * ms. Presses 1.5 s apart exit, while presses 2.5 s apart only show the toast again.
     */
    @Override
    public void onBackPressed() {
        if (exitPending) {
            super.onBackPressed();
        } else {
            exitPending = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        }
    }





    /**
     * Also runs right after onCreate, so the first load happens here; returning from other screens
     * refreshes the tiles, preferences and slider.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadDashboard();
    }

    @Override
    protected void onPause() {
        // Cancelling here pairs with the cancel in loadDashboard, so no timer keeps running while
        // the activity is not in the foreground.
        super.onPause();
        // The slider stops while the screen is away; the reload in onResume starts a new timer.
        if (timer != null) timer.cancel();
    }

    /**
     * Maps each tile and button ID to the screen it opens. The battery tile goes to
     * GetProductsActivity and the CVCC tile to CVCCCharger; the enquiry button opens
     * CustomerSupport.
     */
    @Override
    public void onClick(View v) {

        Intent intent;

        switch (v.getId()) {

            case R.id.automotive_battery:
                intent = new Intent(MainActivity.this,GetProductsActivity.class);
                startActivity(intent);
                break;
            case R.id.cvcc_chargers_relative_lay:
                intent = new Intent(MainActivity.this,CVCCCharger.class);
                startActivity(intent);
                break;
            case R.id.evehicle_charger_relative_lay:
                intent = new Intent(MainActivity.this,EVehicleChargerActivity.class);
                startActivity(intent);
                break;
            case R.id.green_plate_relative_lay:
                intent = new Intent(MainActivity.this,GreenPlateChargerActivity.class);
                startActivity(intent);
                break;
            case R.id.button_services:
                intent = new Intent(MainActivity.this,ServicesListsActivity.class);
                startActivity(intent);
                break;
            case R.id.button_send_enquiry:
                intent = new Intent(MainActivity.this,CustomerSupport.class);
                startActivity(intent);
                break;
            case R.id.powered_by_snp:

                // Opens the link in whatever app handles ACTION_VIEW for a web URI.
                String url = "http://www.company.example/";
                Uri snp_uri = Uri.parse(url);
                Intent intent_web= new Intent(Intent.ACTION_VIEW, snp_uri);
                startActivity(intent_web);

                break;
        }

    }

}
