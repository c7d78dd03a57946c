/*
 * Base for Robolectric tests that run the real activities against a local HTTP server. Each test
 * starts a fresh MockWebServer and points the app's base URL at it through the api.base.url system
 * property. It queues canned answers with answer and drives the UI with click or logIn. It then
 * waits with waitFor or waitForToast and checks what was sent with request. Answers are served in
 * the order they were queued, one per request.
 */
package com.raltano.snp.rmscustomerservices;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.raltano.snp.rmscustomerservices.model.customer.CustomerResponse;
import com.raltano.snp.rmscustomerservices.util.session.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The back end answered by MockWebServer, with the app's base URL pointed at it, and waits that
 * run the main looper until Retrofit's callbacks have run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * A login answer for one customer. logIn stores it as the session, and tests can compare
     * screens against its values.
     */
    protected static final String CUSTOMER = "{\"customer\":{\"cust_id\":\"7\",\"first_name\":\"Asha\","
            + "\"full_name\":\"Asha Rao\",\"mobile\":\"9876543210\",\"email\":\"asha@example.com\","
            + "\"address\":\"1 Main Road\",\"cstate\":\"Goa\",\"city\":\"Panaji\",\"zip\":\"403001\"}}";

    protected MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        server.start();
        // Must be set before any activity is built, since activities create their API client while
        // they are being constructed.
        System.setProperty("api.base.url", server.url("/app/api/").toString());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    protected void answer(int code, String json) {
        server.enqueue(new MockResponse().setResponseCode(code).setBody(json));
    }

    /**
     * Polls the condition, idling the main looper between tries so that queued Retrofit callbacks
     * run, and sleeping 5 ms so the network thread can progress. After 15 s it fails with an
     * AssertionError.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    protected static String waitForToast() throws Exception {
        // Ends once any toast exists, so a toast shown earlier in the same test satisfies the wait
        // at once.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next request the app sent, with its path and its form fields. */
    protected Map<String, String> request(String path) throws Exception {
        // Requests are taken in arrival order, so calls to this method must follow the order in
        // which the app sent them.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        if (!request.getPath().equals("/app/api/" + path)) throw new AssertionError(request.getPath());
        Map<String, String> form = new HashMap<>();
        for (String pair : request.getBody().readUtf8().split("&")) {
            // Limit -1 keeps an empty value, so "zip=" becomes ["zip", ""] and is stored as an
            // empty string. A pair with no '=' has length 1 and is skipped.
            String[] kv = pair.split("=", -1);
            if (kv.length == 2) form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        return form;
    }

    protected static void logIn() {
        new SessionManager<CustomerResponse>(RuntimeEnvironment.getApplication())
                .saveUserData(new Gson().fromJson(CUSTOMER, CustomerResponse.class));
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** The list measured and laid out, so that its rows exist. */
    protected static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
