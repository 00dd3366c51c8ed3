/*
 * Base for Robolectric tests that run the app against an in-process Backend. Before each test it
 * starts a Backend on a port the system picks and stores that address in the app's ChatDatabase as
 * its API link; after each test it stops the server. A test records the requests the app hands to
 * Volley with queuedRequests, then runs the main looper with await or awaitReplies until the
 * replies arrive, and picks out one request by its endpoint with sentTo. post and member write
 * data to the server over plain HTTP, as a second client would, and member can also store that
 * account's credentials so the app starts logged in as it.
 */
package com.melrefen.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.network.ApiClient;
import app.network.ChatDatabase;
import backend.Backend;

/** Starts the backend stand-in on a free port and points the app's base-URL setting at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {
    protected Backend backend;
    protected Context context;
    protected ChatDatabase database;

    @Before
    public void startBackend() {
        // Port 0 asks the system for any free port; the port actually bound is only known later,
        // through port().
        backend = new Backend(0);
        backend.start();
        context = RuntimeEnvironment.getApplication();
        // Notifications allowed already, so no screen's start asks for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        database = new ChatDatabase(context);
        // Built from the bound port, so the app in each test talks only to that test's own server.
        database.saveApiLink("http://127.0.0.1:" + backend.port(), "/");
    }

    @After
    public void stopBackend() {
        // Without this, every test would leave a server running and holding its port.
        backend.stop();
    }

    /** Runs the main looper until the condition holds (Volley delivers its replies there). */
    protected static void await(BooleanSupplier condition) {
        // A 30-second limit in wall-clock time, so a reply that never comes fails the test instead
        // of hanging it.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for the app");
            // Each pass runs whatever is due on the main looper, then sleeps 10 ms so the server
            // and Volley's network threads can make progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more idle after the condition holds, so tasks posted on the way to it also run
        // before the caller checks the results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every request the app hands to its Volley queue from now on, in order. */
    protected List<Request<?>> queuedRequests() {
        List<Request<?>> queued = new ArrayList<>();
        // Only requests queued after this call are recorded. The listener keeps adding to the
        // returned list later on, so callers hold on to that list and read it after the app has
        // acted.
        new ApiClient().getRequestQueue(context).addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED)
                queued.add(request);
        });
        return queued;
    }

    /** Waits until every one of the requests has had its reply (or error) handed to the app. */
    protected static void awaitReplies(List<Request<?>> queued) {
        // Volley marks a request as delivered for an error as well as for a normal reply. An empty
        // list matches at once, so the looper is idled only once.
        await(() -> queued.stream().allMatch(Request::hasHadResponseDelivered));
    }

    /** The last of the requests that went to the endpoint. */
    protected static Request<?> sentTo(List<Request<?>> queued, String endpoint) {
        // Every request is checked and each match overwrites the previous one, so the latest wins;
        // the result is null when nothing matched.
        Request<?> found = null;
        for (Request<?> request : queued)
            if (request.getUrl().endsWith(endpoint))
                found = request;
        return found;
    }

    /** Another member, signed up outside this app instance: a form POST to the stand-in. */
    protected String post(String endpoint, String... keysAndValues) throws Exception {
        StringBuilder body = new StringBuilder();
        // Arguments alternate key, value, and only the values are URL-encoded. For example, ("a",
        // "b c", "x", "1") gives "a=b+c&x=1". An odd count makes the last key throw an
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2)
            body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        // Goes straight to the server rather than through Volley, so this request never appears in
        // queuedRequests.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.port() + "/" + endpoint).openConnection();
        // With output enabled, HttpURLConnection sends the body as a POST instead of its default
        // GET.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Another member (gender 1 man, 2 woman) registered through register.php; this app logs in as it when asked. */
    protected void member(String username, String password, String gender, boolean loggedIn) throws Exception {
        // The phone number comes from the username's hash. For "a" the hash is 97, which gives
        // "091297". Up to seven digits are used, with no zero padding. Two usernames with the same
        // remainder get the same phone, and register.php then refuses the second one. Every other
        // profile field is fixed at "1", except bYear, which is 1370.
        post("register.php", "username", username, "password", password, "gender", gender, "type", "1",
                "phone", "0912" + Math.abs(username.hashCode() % 10000000), "name", username, "bDay", "1", "bMon", "1",
                "bYear", "1370", "description", "", "province", "1", "city", "1", "vaziatTahol", "1",
                "beautyRange", "1", "skinColor", "1", "height", "1", "weight", "1", "style", "1", "healthStatus", "1",
                "economyStatus", "1", "carStatus", "1", "houseStatus", "1");
        if (loggedIn) {
            // The stored user is replaced, so the credentials the app finds are exactly these; no
            // login request is sent here.
            database.clearUser();
            database.saveUser(username, password);
        }
    }
}
