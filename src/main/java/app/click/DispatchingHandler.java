/*
 * Bundles many single-method callbacks into one class: each constructor picks a kind number and
 * stores a target, and each interface method casts that target back to the type it needs.
 * onRefresh, d, c and b switch on kind, while e, a, run, create and publish each serve one kind.
 * The work includes pull-to-refresh for the search and sub-category lists, a gzip JSON POST that
 * maps the HTTP outcome to a status record, grouping cursor rows into sets, matching campaign
 * triggers, checking cache freshness and recording message impressions. Instances carry no state
 * besides kind and target.
 */
package app.click;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.utils.AppUtils;

import com.elnora.indian.food.recipes.activity.ActivityMainCatList;
import com.elnora.indian.food.recipes.activity.ActivitySearchList;
import com.elnora.indian.food.recipes.activity.ActivitySubCatList;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.firebase.encoders.EncodingException;

import g6.m0_2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import n9.b1_2;
import n9.o0_2;
import n9.u0_2;
import n9.x0_2;

import okhttp3.Call;
import okhttp3.EventListener;

import u7.t0_2;

public final class DispatchingHandler
        implements SwipeRefreshLayout.OnRefreshListener,
        p4.b_2.a_2,
        o4.q_2.d_2,
        o4.q_2.b_2,
        bb.d_2,
        bb.a_2,
        bb.c_2,
        s9.a_2.a_3,
        wa.f_2,
        o0_2.b_2,
        EventListener.Factory {
    /**
     * Fixed by the constructor that was called: 0 to 17, 19 or 20, one value per target type;
     * methods that serve several kinds branch on it.
     */
    public final int kind;
    /**
     * Methods cast this to the type they expect without checking kind, so calling a method meant
     * for another kind throws ClassCastException.
     */
    public final Object target;

    public DispatchingHandler(ActivityMainCatList target) {
        kind = 0;
        this.target = target;
    }

    public DispatchingHandler(ActivitySearchList target) {
        kind = 1;
        this.target = target;
    }

    public DispatchingHandler(ActivitySubCatList target) {
        kind = 2;
        this.target = target;
    }

    public DispatchingHandler(f4.c_2 target) {
        kind = 3;
        this.target = target;
    }

    public DispatchingHandler(o4.d_2 target) {
        kind = 4;
        this.target = target;
    }

    public DispatchingHandler(o4.c_2 target) {
        kind = 5;
        this.target = target;
    }

    public DispatchingHandler(n4.i_2 target) {
        kind = 6;
        this.target = target;
    }

    public DispatchingHandler(o4.w_2 target) {
        kind = 7;
        this.target = target;
    }

    public DispatchingHandler(SQLiteDatabase target) {
        kind = 8;
        this.target = target;
    }

    /**
     * Kind 9: b fills this map with sets keyed by the long id read from each cursor row.
     */
    public DispatchingHandler(Map target) {
        kind = 9;
        this.target = target;
    }

    public DispatchingHandler(n9.g_2 target) {
        kind = 10;
        this.target = target;
    }

    public DispatchingHandler(n9.p_2 target) {
        kind = 11;
        this.target = target;
    }

    public DispatchingHandler(o6.j_2 target) {
        kind = 12;
        this.target = target;
    }

    /**
     * Kind 13: c uses the string as the trigger name to look for in a campaign's conditions.
     */
    public DispatchingHandler(String target) {
        kind = 13;
        this.target = target;
    }

    public DispatchingHandler(o6.i_2 target) {
        kind = 14;
        this.target = target;
    }

    public DispatchingHandler(u0_2 target) {
        kind = 15;
        this.target = target;
    }

    public DispatchingHandler(b1_2 target) {
        kind = 16;
        this.target = target;
    }

    public DispatchingHandler(p9.n_2 target) {
        kind = 17;
        this.target = target;
    }

    /**
     * Kind 19 is served by publish.
     */
    public DispatchingHandler(e4.f_2 target) {
        kind = 19;
        this.target = target;
    }

    /**
     * Kind 20 is served by create, which returns this listener for every call.
     */
    public DispatchingHandler(EventListener target) {
        kind = 20;
        this.target = target;
    }

    /**
     * Kind 1 (ActivitySearchList) and kind 2 (ActivitySubCatList) reload the first page the way
     * the screen's own first load in onCreate does. Offline, they show the no-internet warning and
     * stop the refresh spinner. Kind 0 (ActivityMainCatList) refreshes through its own listener,
     * so any other kind does nothing here.
     */
    @Override
    public void onRefresh() {
        switch (kind) {
            case 1: {
                ActivitySearchList activity = (ActivitySearchList) target;
                if (AppUtils.isInternetAvailable(activity)) {
                    activity.getLayout_menu().setVisibility(View.VISIBLE);
                    activity.getLayout_warning().setVisibility(View.GONE);
                    // Resetting the offset and clearing the loading flag makes the next load fetch
                    // the first page instead of appending a later one.
                    activity.setOffset(ActivitySearchList.START_OFFSET);
                    activity.setLoading(false);
                    // Dropping recycled views and notifying the adapter discards rows built for
                    // the old results before the reload starts.
                    activity.getRecyclerView().getRecycledViewPool().clear();
                    activity.getRecyclerViewAdapter().notifyDataSetChanged();
                    activity.loadSearchResults();
                } else {
                    activity.getProgressBar().setVisibility(View.GONE);
                    activity.getLayout_menu().setVisibility(View.GONE);
                    activity.getLayout_warning().setVisibility(View.VISIBLE);
                    activity.getText_warning().setText("Please check your internet connection and try again ...");
                    // The offline branch starts no load, so the spinner is stopped here directly.
                    activity.getSwipe_refresh_layout().setRefreshing(false);
                }
                break;
            }
            case 2: {
                ActivitySubCatList activity = (ActivitySubCatList) target;
                if (AppUtils.isInternetAvailable(activity)) {
                    activity.getMenuLayout().setVisibility(View.VISIBLE);
                    activity.getWarningLayout().setVisibility(View.GONE);
                    // The sub-category list restarts at page offset 0.
                    activity.setPageOffset(0);
                    activity.setLoading(false);
                    activity.getRecyclerView().getRecycledViewPool().clear();
                    activity.getAdapter().notifyDataSetChanged();
                    activity.fetchContents();
                } else {
                    activity.getProgressBar().setVisibility(View.GONE);
                    activity.getMenuLayout().setVisibility(View.GONE);
                    activity.getWarningLayout().setVisibility(View.VISIBLE);
                    activity.getWarningText().setText("Please check your internet connection and try again ...");
                    activity.getSwipeRefreshLayout().setRefreshing(false);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Kind 20 hands out the EventListener it was built with. Any other kind fails the cast.
     */
    @Override
    public EventListener create(Call call) {
        return (EventListener) target;
    }

    @Override
    public void e(s9.b_2 provider) {
        // Kind 15: the u0_2 holder's field a takes whatever the provider returns.
        u0_2 holder = (u0_2) target;
        Objects.requireNonNull(holder);
        holder.a = provider.get();
    }

    @Override
    public void a(wa.e_2 value) {
        // Kind 17: throws NullPointerException when the target's field a is null and otherwise has
        // no effect.
        Objects.requireNonNull(((p9.n_2) target).a);
    }

    @Override
    public Object d() {
        // Kinds 4 and 5 return their target's result. Every other kind is treated as kind 6 and
        // returns null.
        switch (kind) {
            case 4:
                return ((o4.d_2) target).h();
            case 5:
                return ((o4.c_2) target).f();
            default: {
                n4.i_2 owner = (n4.i_2) target;
                // Calls owner.c.b with the value 1 once for each TransportContext that owner.b.C()
                // yields. An empty collection means no calls.
                for (TransportContext context : owner.b.C()) {
                    owner.c.b(context, 1);
                }
                return null;
            }
        }
    }

    @Override
    public void run() {
        // Kind 11: the pending record supplies both the callbacks object and the message it
        // reports on.
        n9.p_2 pending = (n9.p_2) target;
        o0_2 callbacks = pending.f;
        r9.h_2 message = pending.h;
        Objects.requireNonNull(callbacks);
        // When the message's b.d flag is set, the impression is neither registered nor recorded,
        // but the listener loop below still runs.
        if (!message.b.d) {
            // The DispatchingListener is registered on callbacks.c.J() before the impression is
            // recorded.
            callbacks.c.J().g(new DispatchingListener(callbacks, message));
            boolean countsAsConversion = false;
            r9.a_2 action;
            // An impression counts as a conversion when the message's action fails callbacks.b.
            // For example, a MODAL whose action fails the check gives true. Any other message type
            // logs an error and keeps false.
            switch (message.a) {
                case CARD: {
                    r9.e_2 card = (r9.e_2) message;
                    boolean firstInvalid = !callbacks.b(card.f);
                    boolean secondInvalid = !callbacks.b(card.g);
                    // A CARD needs both actions to fail: if the first passes and the second fails,
                    // the result stays false.
                    if (firstInvalid && secondInvalid) {
                        countsAsConversion = true;
                    }
                    break;
                }
                case MODAL:
                    action = ((r9.i_2) message).f;
                    countsAsConversion = !callbacks.b(action);
                    break;
                case BANNER:
                    action = ((r9.c_2) message).f;
                    countsAsConversion = !callbacks.b(action);
                    break;
                case IMAGE_ONLY:
                    action = ((r9.g_2) message).d;
                    countsAsConversion = !callbacks.b(action);
                    break;
                default:
                    Log.e("FIAM.Headless", "Unable to determine if impression should be counted as conversion.");
                    break;
            }
            // Records the "fiam_impression" event with the conversion flag worked out above.
            callbacks.c(message, "fiam_impression", countsAsConversion);
        }
        // Each registered listener gets its own task on the shared executor n9.k_2.f, so listeners
        // run off this thread and in no fixed order.
        for (n9.k_2.f_2 listener : callbacks.f.d.values()) {
            ThreadPoolExecutor executor = n9.k_2.f;
            Objects.requireNonNull(listener);
            executor.execute(new s8.h_2(listener, message));
        }
    }

    /**
     * The payload is wrapped with a null first value and the DEFAULT Priority.
     */
    public void publish(byte[] payload) {
        // Works only for kind 19. The e4.f_2 target must also be an h4.u_2, whose method a
        // receives the event.
        e4.f_2 transport = (e4.f_2) target;
        e4.a_2 event = new e4.a_2<>(null, payload, Priority.DEFAULT);
        ((h4.u_2) transport).a(event);
    }

    @Override
    public boolean c(Object obj) {
        // Kind 10 checks whether a cached response is still fresh. Every other kind takes target
        // as a trigger string (kind 13) and tests whether a campaign matches it.
        int kind = this.kind;
        if (kind != 10) {
            String trigger = (String) target;
            ja.c_2 campaign = (ja.c_2) obj;
            // An ON_FOREGROUND trigger matches at once when campaign.A() is true. Otherwise a
            // condition matches if its y() text or its x().y() equals the trigger. For example,
            // trigger "purchase" matches a condition whose x().y() is "purchase".
            if (!trigger.equals("ON_FOREGROUND") || !campaign.A()) {
                for (c9.g_2 condition : campaign.D()) {
                    if (!condition.y().toString().equals(trigger) && !condition.x().y().equals(trigger)) {
                        continue;
                    }
                    m0_2.d(String.format("The event %s is contained in the list of triggers", trigger));
                    return true;
                }
                return false;
            }
            return true;
        }
        // A nonzero expiration from the response decides alone. For example, with expiration 5000
        // and a clock reading 5000, the cache is stale.
        n9.g_2 cache = (n9.g_2) target;
        ka.e_2 response = (ka.e_2) obj;
        Objects.requireNonNull(cache);
        long expiration = response.z();
        long now = cache.c.a();
        File file = new File(cache.b.getApplicationContext().getFilesDir(), "fiam_eligible_campaigns_cache_file");
        // The file's modification time is used only when the expiration is 0. It allows one day: a
        // file written 25 hours ago gives false. With no expiration and no file, the result is
        // true.
        if (expiration != 0) {
            if (now >= expiration) {
                return false;
            }
        } else if (file.exists()) {
            if (now >= file.lastModified() + TimeUnit.DAYS.toMillis(1L)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Object b(Object input) {
        try {
            // Kinds 3, 9 and 12 have their own branches. Any other kind is cast as kind 16.
            switch (kind) {
                case 3: {
                    f4.c_2 backend = (f4.c_2) target;
                    f4.c_2.a_2 request = (f4.c_2.a_2) input;
                    Objects.requireNonNull(backend);
                    // Kind 3 POSTs the request body as gzip-compressed JSON to request.a and turns
                    // the reply into a result of status, redirect URL and next-request time.
                    t0_2.a("CctTransportBackend", "Making request to: %s", request.a);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) request.a.openConnection();
                    // The connect timeout is fixed at 30 seconds, and the read timeout comes from
                    // the backend's g field.
                    httpURLConnection.setConnectTimeout(30000);
                    httpURLConnection.setReadTimeout(backend.g);
                    httpURLConnection.setDoOutput(true);
                    // Redirects are not followed automatically, so a 301, 302 or 307 reply reaches
                    // the code below and is handed back with its Location.
                    httpURLConnection.setInstanceFollowRedirects(false);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.0"));
                    httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
                    httpURLConnection.setRequestProperty("Content-Type", "application/json");
                    httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
                    // The API key header is sent only when the request carries a key.
                    String apiKey = request.c;
                    if (apiKey != null) {
                        httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }
                    // Resources close in reverse order, so the gzip stream writes its trailer
                    // before the connection's output stream closes.
                    try (OutputStream outputStream = httpURLConnection.getOutputStream();
                            OutputStream gzipStream = new GZIPOutputStream(outputStream)) {
                        v8.a_2 encoder = backend.a;
                        g4.o_2 requestBody = request.b;
                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(gzipStream));
                        x8.d_2 jsonEncoder = (x8.d_2) encoder;
                        x8.e_2 config = jsonEncoder.a;
                        x8.f_2 jsonWriter = new x8.f_2(writer, config.a, config.b, config.c, config.d);
                        jsonWriter.f(requestBody, false);
                        jsonWriter.h();
                        // The try resources close only the gzip and connection streams, not the
                        // BufferedWriter above them, so the buffered JSON must be flushed down
                        // before the block ends.
                        jsonWriter.b.flush();
                    } catch (ConnectException | UnknownHostException e) {
                        t0_2.d("CctTransportBackend", "Couldn't open connection, returning with 500", e);
                        return new f4.c_2.b_2(500, null, 0L);
                    } catch (EncodingException | IOException e) {
                        t0_2.d("CctTransportBackend", "Couldn't encode request, returning with 400", e);
                        return new f4.c_2.b_2(400, null, 0L);
                    }
                    // The status is read only after the whole body has been sent.
                    int responseCode = httpURLConnection.getResponseCode();
                    t0_2.h("CctTransportBackend", "Status Code: " + responseCode);
                    t0_2.h("CctTransportBackend", "Content-Type: " + httpURLConnection.getHeaderField("Content-Type"));
                    t0_2.h("CctTransportBackend", "Content-Encoding: " + httpURLConnection.getHeaderField("Content-Encoding"));
                    // A missing or malformed Location makes new URL throw. The outer catch then
                    // rethrows that exception unchanged.
                    if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                        String location = httpURLConnection.getHeaderField("Location");
                        return new f4.c_2.b_2(responseCode, new URL(location), 0L);
                    }
                    // Any other non-200 status is returned without reading the response body.
                    if (responseCode != 200) {
                        return new f4.c_2.b_2(responseCode, null, 0L);
                    }
                    // The body is decompressed only when the Content-Encoding header is exactly
                    // "gzip". Field a of the parsed reply becomes the next-request time.
                    try (InputStream inputStream = httpURLConnection.getInputStream();
                            InputStream responseStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding"))
                                    ? new GZIPInputStream(inputStream)
                                    : inputStream) {
                        long nextRequestMillis =
                                ((g4.m_2) g4.s_2.a(new BufferedReader(new InputStreamReader(responseStream)))).a;
                        return new f4.c_2.b_2(responseCode, null, nextRequestMillis);
                    }
                }
                case 9: {
                    Map map = (Map) target;
                    Cursor cursor = (Cursor) input;
                    e4.b_2 encoding = o4.q_2.u;
                    // Kind 9 groups rows by the id in column 0 and builds an entry from columns 1
                    // and 2. For example, rows (5,"a","b") and (5,"c","d") leave key 5 with a set
                    // of two entries. Returns null.
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(0);
                        // The long id is boxed to Long, so keys match by value across rows.
                        Set set = (Set) map.get(id);
                        if (set == null) {
                            set = new HashSet<>();
                            map.put(id, set);
                        }
                        set.add(new o4.q_2.c_2(cursor.getString(1), cursor.getString(2), null));
                    }
                    return null;
                }
                case 12: {
                    o6.j_2 owner = (o6.j_2) target;
                    Throwable throwable = (Throwable) input;
                    // A Throwable that is not an Exception, such as an Error, is wrapped in
                    // RuntimeException, because owner.a.r takes an Exception.
                    Exception exception = throwable instanceof Exception ? (Exception) throwable : new RuntimeException(throwable);
                    owner.a.r(exception);
                    return wa.h_2.f();
                }
                default: {
                    // Kind 16: passes the item through source.a.b and attaches a
                    // DispatchingListener for the same source and item to what that returns.
                    b1_2 source = (b1_2) target;
                    x0_2 item = (x0_2) input;
                    return source.a.b(item).d(new DispatchingListener(source, item));
                }
            }
        } catch (Throwable thrown) {
            // The interface method declares no checked exceptions, so any throwable, checked or
            // not, is rethrown as it is and not wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
