/*
 * Exercises the dashboard. It covers loading categories and sliders from the back end, the
 * auto-advancing slider and its timer across pause and resume, partial and failing replies, the
 * offline dialog, pressing back twice to exit, and the drawer menus for guests and logged-in
 * customers, including logout. Categories from the reply are written into the MyPref preferences
 * under id_ and cat_name_ keys ending in one to four. Each test starts a fresh activity with
 * start, so any reply must be queued first. Tests that queue none only look at local state.
 */
package com.raltano.snp.rmscustomerservices.app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.widget.TextView;

import com.raltano.snp.rmscustomerservices.AppTestBase;
import com.raltano.snp.rmscustomerservices.R;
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
import com.raltano.snp.rmscustomerservices.model.customer.CustomerResponse;
import com.raltano.snp.rmscustomerservices.util.session.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends AppTestBase {

    /**
     * Four categories with ids 11 to 14 and three slider images. Every image URL points at the
     * local machine, so loading them never leaves it.
     */
    static final String DASHBOARD = "{\"data\":{\"categories\":["
            + "{\"id\":\"11\",\"name\":\"Batteries\",\"image\":\"http://127.0.0.1:9/1.png\"},"
            + "{\"id\":\"12\",\"name\":\"CVCC\",\"image\":\"http://127.0.0.1:9/2.png\"},"
            + "{\"id\":\"13\",\"name\":\"EV\",\"image\":\"http://127.0.0.1:9/3.png\"},"
            + "{\"id\":\"14\",\"name\":\"Green\",\"image\":\"http://127.0.0.1:9/4.png\"}],"
            + "\"sliders\":[{\"image\":\"http://127.0.0.1:9/a.png\"},{\"image\":\"http://127.0.0.1:9/b.png\"},"
            + "{\"image\":\"http://127.0.0.1:9/c.png\"}]}}";

    /**
     * setup takes the activity through its creation and resume lifecycle in one call.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Fires the drawer item through the menu as a tap would, then checks which activity class the
     * next started intent names.
     */
    private void assertOpens(MainActivity main, int id, Class<?> screen) {
        ((NavigationView) main.findViewById(R.id.nav)).getMenu().performIdentifierAction(id, 0);
        assertEquals(screen.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void dashboardStoresCategoriesAndTilesOpenTheirScreens() throws Exception {
        answer(200, DASHBOARD);
        MainActivity main = start();
        SharedPreferences prefs = main.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Waits for the fourth category's name as the sign that the reply has been stored, then
        // checks all four slots.
        waitFor(() -> prefs.contains("cat_name_four"));

        String[] keys = {"one", "two", "three", "four"};
        String[] names = {"Batteries", "CVCC", "EV", "Green"};
        for (int i = 0; i < 4; i++) {
            // The ids are built as "1" + (i + 1), so i = 2 expects "13" under id_three.
            assertEquals("1" + (i + 1), prefs.getString("id_" + keys[i], null));
            assertEquals(names[i], prefs.getString("cat_name_" + keys[i], null));
        }
        // The pager holds one page per slider image, so three.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.dash_pager_introduction)).getAdapter().getCount());

        int[] tiles = {R.id.automotive_battery, R.id.cvcc_chargers_relative_lay, R.id.evehicle_charger_relative_lay,
                R.id.green_plate_relative_lay, R.id.button_services, R.id.button_send_enquiry};
        Class<?>[] screens = {GetProductsActivity.class, CVCCCharger.class, EVehicleChargerActivity.class,
                GreenPlateChargerActivity.class, ServicesListsActivity.class, CustomerSupport.class};
        // nextStarted is read after every click, so each tile's intent is matched against the
        // class at the same index.
        for (int i = 0; i < tiles.length; i++) {
            click(main, tiles[i]);
            assertEquals(screens[i].getName(), nextStarted(main).getComponent().getClassName());
        }
        // The powered-by tile opens a web page through a view intent instead of another screen.
        click(main, R.id.powered_by_snp);
        Intent site = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.company.example/", site.getDataString());
    }

    @Test
    public void sliderAdvancesByItselfThroughEveryPage() throws Exception {
        answer(200, DASHBOARD);
        MainActivity main = start();
        ViewPager pager = main.findViewById(R.id.dash_pager_introduction);
        waitFor(() -> pager.getAdapter() != null);
        // the timer moves on one page every 3 s: 1, then 2, then wraps to 0
        waitFor(() -> pager.getCurrentItem() == 1);
        // The 4500 ms bound allows 1.5 s over the 3 s tick, so a stalled or slowed timer fails the
        // check.
        for (int page : new int[]{2, 0}) {
            long shown = System.currentTimeMillis();
            waitFor(() -> pager.getCurrentItem() == page);
            assertTrue(System.currentTimeMillis() - shown < 4500);
        }
    }

    @Test
    public void aPauseAndResumeKeepsOneSliderTimer() throws Exception {
        answer(200, DASHBOARD);
        // Two replies are queued because the resume loads the dashboard again and gives the pager
        // a new adapter.
        answer(200, DASHBOARD);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = controller.get().findViewById(R.id.dash_pager_introduction);
        waitFor(() -> pager.getAdapter() != null);
        PagerAdapter first = pager.getAdapter();
        controller.pause().resume();
        // A new adapter object marks the second load. The listener is added only after it, so page
        // changes from the first load are not counted.
        waitFor(() -> pager.getAdapter() != first);
        // in 7.5 s one timer ticks twice: page 0 again, then page 1; a timer of the first load
        // left running adds its own ticks and the slider goes on to 2 and 0
        List<Integer> shown = new ArrayList<>();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                shown.add(position);
            }
        });
        long end = System.currentTimeMillis() + 7500;
        waitFor(() -> System.currentTimeMillis() > end);
        // ViewPager reports onPageSelected only when the page actually changes. The tick back to
        // page 0 on the new adapter therefore records nothing, and a single timer yields exactly
        // [1].
        assertEquals(Arrays.asList(1), shown);
    }

    @Test
    public void fewerCategoriesAndNoSlidesAreShownWithoutACrash() throws Exception {
        answer(200, "{\"data\":{\"categories\":[{\"id\":\"11\",\"name\":\"Batteries\",\"image\":\"http://127.0.0.1:9/1.png\"}],"
                + "\"sliders\":[]}}");
        MainActivity main = start();
        ViewPager pager = main.findViewById(R.id.dash_pager_introduction);
        waitFor(() -> pager.getAdapter() != null);
        // An empty sliders array still gets an adapter, with zero pages.
        assertEquals(0, pager.getAdapter().getCount());
        SharedPreferences prefs = main.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        assertEquals("11", prefs.getString("id_one", null));
        assertEquals("Batteries", prefs.getString("cat_name_one", null));
        // Key pairs are written only for categories that arrive, so missing slots are absent
        // rather than blank.
        assertFalse(prefs.contains("id_two"));
    }

    @Test
    public void refusalToastsItsMessage() throws Exception {
        // Even on a 500 the toast shows the reply's message field.
        answer(500, "{\"message\":\"Service unavailable\"}");
        start();
        assertEquals("Service unavailable", waitForToast());
    }

    @Test
    public void offlineShowsNoInternetDialog() {
        ConnectivityManager connectivity = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the dashboard treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start();
        // the first dialog shown; the dashboard's progress dialog comes after it
        AlertDialog dialog = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        assertTrue(dialog.isShowing());
        assertEquals("No Internet !!", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity main = start();
        // The first back press must not close the screen, and only a second one may finish it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void loggedOutDrawerShowsLoginAndRegister() {
        MainActivity main = start();
        Menu menu = ((NavigationView) main.findViewById(R.id.nav)).getMenu();
        // For a guest, findItem returns null, so the logout and profile items are absent from the
        // menu, not just disabled.
        assertNull(menu.findItem(R.id.logout));
        assertNull(menu.findItem(R.id.my_profile));

        assertOpens(main, R.id.login, LoginActivity.class);
        assertOpens(main, R.id.register, RegistrationActivity.class);
        assertOpens(main, R.id.customer_support, CustomerSupport.class);
        assertOpens(main, R.id.about_us, AboutUsActivity.class);
        ((NavigationView) main.findViewById(R.id.nav)).getMenu().performIdentifierAction(R.id.rate_us, 0);
        assertEquals("market://details?id=com.raltano.snp.rmscustomerservices", nextStarted(main).getDataString());
        // Home starts a new dashboard and finishes the current one.
        assertOpens(main, R.id.home, MainActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void loggedInDrawerShowsTheCustomerAndTheirScreens() {
        logIn();
        MainActivity main = start();
        // The drawer header shows the first name and the mobile number of the customer stored by
        // logIn.
        assertEquals("Asha", ((TextView) main.findViewById(R.id.first_name)).getText().toString());
        assertEquals("9876543210", ((TextView) main.findViewById(R.id.mobile)).getText().toString());
        Menu menu = ((NavigationView) main.findViewById(R.id.nav)).getMenu();
        assertNull(menu.findItem(R.id.login));
        assertNull(menu.findItem(R.id.register));

        assertOpens(main, R.id.my_profile, MyProfile.class);
        assertOpens(main, R.id.chnage_password, ChangePassword.class);
        assertOpens(main, R.id.refer_friends, ReferFriendsActivity.class);
    }

    @Test
    public void logoutYesClearsTheSessionAndRestartsLoggedOut() {
        logIn();
        MainActivity main = start();
        ((NavigationView) main.findViewById(R.id.nav)).getMenu().performIdentifierAction(R.id.logout, 0);
        // Logout first asks for confirmation, and only the positive button may clear the session.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog delivers its button click through a posted message, so the main looper is
        // idled before the results are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(new SessionManager<CustomerResponse>(main).isLoggedIn());
        Intent restart = nextStarted(main);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // CLEAR_TASK drops the logged-in screens from the back stack when the logged-out dashboard
        // starts.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());
    }
}
