/*
 * Gives the list-screen tests helpers on top of BackendTest: firing the swipe widget's refresh
 * listener directly, waiting until the backend's request log stops growing, and reading the latest
 * request to an endpoint or a row's title. settle is what lets a test count requests afterwards
 * without a late page load slipping in.
 */
package com.elnora.indian.food.recipes;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** What the list screens' tests share: the pull to refresh and the rows shown. */
public abstract class ListScreenTest extends BackendTest {
    /** Calls the listener the screen registered, as the widget does when pulled (Robolectric can't drag it). */
    static void pull(SwipeRefreshLayout swipe) throws Exception {
        // The listener sits in a private field, so reflection is the only way to reach it; if the
        // library renames the field, getDeclaredField throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Runs the main looper until the stand-in has had no request for a second (and half a second of real time). */
    static void settle() {
        long end = System.currentTimeMillis() + 15000;
        // The loop ends after ten polls in a row with an unchanged request count. seen starts at
        // -1, so the first poll never counts as quiet. The 15-second deadline also ends it,
        // without failing, if requests keep arriving.
        for (int quiet = 0, seen = -1; quiet < 10 && System.currentTimeMillis() < end; ) {
            frame();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            int now = backend.requests().size();
            quiet = now == seen ? quiet + 1 : 0;
            seen = now;
        }
    }

    static Map<String, String> last(String endpoint) {
        List<Map<String, String>> sent = requests(endpoint);
        // Throws IndexOutOfBoundsException when nothing reached that endpoint, because the index
        // becomes -1.
        return sent.get(sent.size() - 1);
    }

    static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.title)).getText().toString();
    }
}
