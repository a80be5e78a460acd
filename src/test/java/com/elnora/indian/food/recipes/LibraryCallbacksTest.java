/*
 * Tests `DispatchingHandler`, `RateLimiterCallbacks` and `BackgroundTask` by filling their inputs'
 * fields by hand and checking only their results. The test builds `DispatchingHandler` with a
 * different argument each time and calls `b`, `c` or `run` depending on that argument. The cases
 * covered are: a freshness check over an expiration, a clock and a file timestamp; matching a
 * trigger name against campaign conditions; a gzip post to a local `HttpServer`; grouping cursor
 * rows by id; passing on errors; logging impressions; reading a cursor and the installer name; and
 * collecting values into sets. It runs under the Robolectric runner directly, without
 * `BackendTest`.
 */
package com.elnora.indian.food.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.MatrixCursor;

import app.click.DispatchingHandler;
import app.click.RateLimiterCallbacks;
import app.web.BackgroundTask;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The library callbacks merged into the app's classes, run through their stand-in types. */
@RunWith(RobolectricTestRunner.class)
public class LibraryCallbacksTest {
    /**
     * One day in milliseconds, used to place the clock and the file's timestamp.
     */
    private static final long DAY = 86_400_000L;

    /**
     * The clock always returns `now` and `z()` returns `expiration`, so the result depends only on
     * these two values and on the cache file below.
     */
    private static boolean fresh(long expiration, long now) {
        n9.g_2 cache = new n9.g_2();
        cache.b = RuntimeEnvironment.getApplication();
        cache.c = () -> now;
        return new DispatchingHandler(cache).c(new ka.e_2() {
            @Override
            public long z() {
                return expiration;
            }
        });
    }

    @Test
    public void cacheIsFreshUntilItsExpirationOrOneDayAfterTheFileChanged() throws Exception {
        // 999 is before 1000, so it is fresh; at 1000 it is already stale, so the comparison is
        // strict.
        assertTrue(fresh(1000, 999));
        assertFalse(fresh(1000, 1000));
        // With no cache file, an expiration of 0 still counts as fresh, even at day 5.
        assertTrue(fresh(0, 5 * DAY));
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "fiam_eligible_campaigns_cache_file");
        assertTrue(file.createNewFile());
        // Once the file exists with a timestamp of day 10, it stays fresh until 11 × `DAY` − 1 and
        // is stale at exactly 11 × `DAY`, one day after the change.
        assertTrue(file.setLastModified(10 * DAY));
        assertTrue(fresh(0, 11 * DAY - 1));
        assertFalse(fresh(0, 11 * DAY));
    }

    /**
     * The campaign has a foreground flag and one condition. That condition's `y()` returns `type`,
     * and its event's `y()` returns `event`.
     */
    private static ja.c_2 campaign(boolean foreground, String type, String event) {
        c9.g_2 condition = new c9.g_2() {
            @Override
            public Object y() {
                return type;
            }

            @Override
            public Event x() {
                return new Event() {
                    @Override
                    public Object y() {
                        return event;
                    }
                };
            }
        };
        return new ja.c_2() {
            @Override
            public boolean A() {
                return foreground;
            }

            @Override
            public List<c9.g_2> D() {
                return Arrays.asList(condition);
            }
        };
    }

    @Test
    public void triggerMatchesForegroundCampaignsOrAConditionNamingIt() {
        // "ON_FOREGROUND" matches a foreground campaign, or a condition whose type is
        // "ON_FOREGROUND". A named trigger such as "purchase" matches only a condition event with
        // the same name, so "view" fails.
        assertTrue(new DispatchingHandler("ON_FOREGROUND").c(campaign(true, "", "")));
        assertFalse(new DispatchingHandler("ON_FOREGROUND").c(campaign(false, "", "")));
        assertTrue(new DispatchingHandler("ON_FOREGROUND").c(campaign(false, "ON_FOREGROUND", "")));
        assertTrue(new DispatchingHandler("purchase").c(campaign(true, "", "purchase")));
        assertFalse(new DispatchingHandler("purchase").c(campaign(true, "ON_FOREGROUND", "view")));
    }

    private static f4.c_2.b_2 send(HttpServer server, int code, String[] received) throws Exception {
        // Each status code gets its own path. Every code may therefore be sent only once per
        // server, because `createContext` rejects a path that is already registered.
        server.createContext("/" + code, exchange -> {
            // The request body arrives gzipped; it is unpacked so the test can check what was
            // sent.
            received[0] = new String(new GZIPInputStream(exchange.getRequestBody()).readAllBytes(), "UTF-8");
            exchange.getResponseHeaders().set("Location", "http://example.test/next");
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            // In `HttpServer`, a length of 0 streams a body and −1 sends none, so only the 200
            // reply has a body.
            exchange.sendResponseHeaders(code, code == 200 ? 0 : -1);
            if (code == 200) {
                try (OutputStream out = new GZIPOutputStream(exchange.getResponseBody())) {
                    out.write("{\"nextRequestWaitMillis\":\"1234\"}".getBytes("UTF-8"));
                }
            }
            exchange.close();
        });
        f4.c_2 backend = new f4.c_2();
        backend.g = 5000;
        x8.d_2 encoder = new x8.d_2();
        encoder.a = new x8.e_2();
        backend.a = encoder;
        f4.c_2.a_2 request = new f4.c_2.a_2();
        // The url points at the loopback server's chosen port and at the path named after `code`.
        request.a = new URL("http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/" + code);
        request.b = new g4.o_2();
        return (f4.c_2.b_2) new DispatchingHandler(backend).b(request);
    }

    @Test
    public void transportRequestReturnsTheResponseCodeAndFollowsNoRedirect() throws Exception {
        // Port 0 lets the system pick a free port on the loopback address.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.start();
        try {
            String[] received = new String[1];
            // A 200 reply gives its code, no redirect url, and the wait value 1234 read from the
            // reply body. The request body sent was "{}".
            f4.c_2.b_2 ok = send(server, 200, received);
            assertEquals(200, ok.a);
            assertNull(ok.b);
            assertEquals(1234L, ok.c);
            assertEquals("{}", received[0]);
            // On a 302, the `Location` header is returned in `b` instead of being followed.
            f4.c_2.b_2 moved = send(server, 302, received);
            assertEquals(302, moved.a);
            assertEquals(new URL("http://example.test/next"), moved.b);
            // A 404 with no body gives no redirect and a wait of 0.
            f4.c_2.b_2 missing = send(server, 404, received);
            assertEquals(404, missing.a);
            assertNull(missing.b);
            assertEquals(0L, missing.c);
        } finally {
            // Stopping in `finally` frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void cursorRowsAreGroupedByIdAndErrorsArePassedOnAsExceptions() {
        // Three rows, two with id 1, should give a group of two for id 1 and a group of one for id
        // 2.
        MatrixCursor cursor = new MatrixCursor(new String[] {"id", "name", "value"});
        cursor.addRow(new Object[] {1L, "a", "1"});
        cursor.addRow(new Object[] {1L, "b", "2"});
        cursor.addRow(new Object[] {2L, "c", "3"});
        Map<Long, Set<?>> groups = new HashMap<>();
        new DispatchingHandler(groups).b(cursor);
        assertEquals(2, groups.get(1L).size());
        assertEquals(1, groups.get(2L).size());

        List<Exception> passed = new ArrayList<>();
        o6.j_2 owner = new o6.j_2();
        owner.a = passed::add;
        Error error = new Error("boom");
        // An `Error` is passed on wrapped as the cause of an exception, while an exception is
        // passed on unchanged.
        new DispatchingHandler(owner).b(error);
        IllegalStateException exception = new IllegalStateException();
        new DispatchingHandler(owner).b(exception);
        assertSame(error, passed.get(0).getCause());
        assertSame(exception, passed.get(1));
    }

    /**
     * `b` reports an action as valid if it is in `valid`, and `c` records the conversion flag. The
     * list returned holds one flag per impression logged by `run`.
     */
    private static List<Boolean> impressions(r9.h_2 message, boolean... actionsValid) {
        List<Boolean> logged = new ArrayList<>();
        List<r9.a_2> valid = new ArrayList<>();
        n9.o0_2 callbacks = new n9.o0_2() {
            @Override
            public boolean b(r9.a_2 action) {
                return valid.contains(action);
            }

            @Override
            public void c(r9.h_2 m, String event, boolean conversion) {
                logged.add(conversion);
            }
        };
        callbacks.c = () -> done -> { };
        callbacks.f = new n9.k_2();
        callbacks.f.d = new HashMap<>();
        n9.p_2 pending = new n9.p_2();
        pending.f = callbacks;
        pending.h = message;
        message.b = new r9.h_2.Flags();
        // A card gets two actions and a modal gets one; `actionsValid` gives their validity in the
        // same order.
        if (message instanceof r9.e_2) {
            r9.e_2 card = (r9.e_2) message;
            card.f = new r9.a_2();
            card.g = new r9.a_2();
            if (actionsValid[0]) valid.add(card.f);
            if (actionsValid[1]) valid.add(card.g);
        } else if (message instanceof r9.i_2) {
            ((r9.i_2) message).f = new r9.a_2();
            if (actionsValid[0]) valid.add(((r9.i_2) message).f);
        }
        new DispatchingHandler(pending).run();
        return logged;
    }

    @Test
    public void impressionCountsAsConversionOnlyWhenNoActionIsValid() {
        r9.e_2 card = new r9.e_2();
        card.a = r9.h_2.MessageType.CARD;
        // With no valid action the impression counts as a conversion, and any valid action makes
        // it false. A message of unsupported type logs false.
        assertEquals(Arrays.asList(true), impressions(card, false, false));
        assertEquals(Arrays.asList(false), impressions(card, true, false));
        r9.i_2 modal = new r9.i_2();
        modal.a = r9.h_2.MessageType.MODAL;
        assertEquals(Arrays.asList(true), impressions(modal, false));
        assertEquals(Arrays.asList(false), impressions(modal, true));
        r9.h_2 unknown = new r9.h_2();
        unknown.a = r9.h_2.MessageType.UNSUPPORTED;
        assertEquals(Arrays.asList(false), impressions(unknown));
    }

    @Test
    public void rateLimiterReadsTheFirstLongAndTheInstallerName() {
        MatrixCursor cursor = new MatrixCursor(new String[] {"value"});
        // An empty cursor gives null. A single row gives its first long, 42.
        assertNull(RateLimiterCallbacks.first.b(cursor));
        cursor = new MatrixCursor(new String[] {"value"});
        cursor.addRow(new Object[] {42L});
        assertEquals(42L, RateLimiterCallbacks.first.b(cursor));
        Context context = RuntimeEnvironment.getApplication();
        // With no installer recorded the name is empty. Otherwise the space and slash in "my
        // store/app" become underscores.
        assertEquals("", RateLimiterCallbacks.first.d(context));
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "my store/app");
        assertEquals("my_store_app", RateLimiterCallbacks.first.d(context));
    }

    @Test
    public void backgroundTaskCollectsProvidersUntilTheSetExists() {
        // While `b` is null the provider itself is added to `a`; once `b` exists, the provider's
        // value is added to `b`.
        s8.s_2 target = new s8.s_2();
        target.a = new HashSet<>();
        s9.b_2 provider = () -> "value";
        new BackgroundTask(target, provider).run();
        assertTrue(target.a.contains(provider));
        target.b = new HashSet<>();
        new BackgroundTask(target, provider).run();
        assertTrue(target.b.contains("value"));
        // Given arguments of other types, `run` ends in a `NullPointerException`, which the test
        // asserts.
        assertThrows(NullPointerException.class, () -> new BackgroundTask(new n9.k_2.b_2(), new r9.h_2()).run());
    }
}
