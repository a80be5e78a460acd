/*
 * Base for tests that drive the app's screens either against RecipesBackend or against a local
 * HTTP server that answers every request the same way. Both work by setting the recipes.backend
 * property, which ApiInterceptor reads on every request. Before each test the property is reset to
 * RecipesBackend and its recorded requests are cleared. The helpers pump the main looper so that
 * answers from OkHttp threads reach the screens.
 */
package com.elnora.indian.food.recipes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import backend.RecipesBackend;

import host.StartApp;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app, with the manifest's content providers installed as on a phone, against the backend
 * stand-in; every request of the app goes there through ApiInterceptor.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected static RecipesBackend backend;
    private HttpServer canned;

    @BeforeClass
    public static void startBackend() {
        // One backend serves all tests of a class, and per-test state is reset in useBackend.
        backend = RecipesBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        // Cleared so that later test classes stop sending requests to the stopped backend.
        System.clearProperty("recipes.backend");
    }

    static final String WRONG = "Something went wrong. Please try again later ...";
    static final String NO_NET = "Please check your internet connection and try again ...";

    @Before
    public void useBackend() throws Exception {
        StartApp.installProviders();
        // Set again before each test, because answerAll and failAll point it elsewhere.
        System.setProperty("recipes.backend", backend.url());
        // Cleared so that requests(...) sees only this test's calls.
        backend.clearRequests();
    }

    @After
    public void stopCanned() {
        if (canned != null) {
            canned.stop(0);
        }
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's preferences file. */
    protected static SharedPreferences prefs() {
        return context().getSharedPreferences("com.elnora.indian.food.recipes", Context.MODE_PRIVATE);
    }

    /**
     * Runs the main looper until the condition holds; requests run on OkHttp's threads and their
     * answers are posted to the main looper.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        // Gives up after 15 seconds, after which the final assert fails with its message.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Advances main looper time in 50 ms steps and sleeps between them, so OkHttp threads
            // can finish and post their answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Runs the pending frames, so a list lays out its rows (and its scroll listeners run). */
    protected static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    protected static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // throws here, so run frame first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void offline() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clears both the active network info and the default network state, covering both ways a
        // connectivity check can ask.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setDefaultNetworkActive(false);
    }

    /** The requests the stand-in got for one endpoint (home, categories, contents, content, feedback, referrer). */
    protected static List<Map<String, String>> requests(String endpoint) {
        return backend.requests().stream().filter(r -> endpoint.equals(r.get(RecipesBackend.ENDPOINT)))
                .collect(java.util.stream.Collectors.toList());
    }

    /** Sends the app's requests to a server that answers every one with this status and body. */
    protected void answerAll(int status, String body) throws Exception {
        stopCanned();
        // Port 0 lets the system pick a free loopback port, and the property is then built from
        // the address the server is bound to.
        canned = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path is answered, so every endpoint gets the same status and body.
        canned.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        canned.start();
        System.setProperty("recipes.backend", "http://" + canned.getAddress().getHostString() + ":" + canned.getAddress().getPort());
    }

    /** Sends the app's requests to a port nobody listens on, so they fail. */
    protected void failAll() throws Exception {
        // Starting a server and then stopping it leaves the property pointing at a port with no
        // listener, so connections are refused.
        answerAll(200, "");
        canned.stop(0);
        canned = null;
    }
}
