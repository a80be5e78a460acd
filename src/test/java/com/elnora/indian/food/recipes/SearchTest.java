/*
 * Exercises ActivitySearchList against the backend. It covers the empty search sent on open,
 * searching from the keyboard action and from the icon, paging by offset as the list reaches its
 * end, pull to refresh, no network, a failed status and a failed request. The contents request
 * count is taken before each action, so the assertions read the request that action caused. limit
 * carries the offset: 0 for a new search, then the number of items already shown.
 */
package com.elnora.indian.food.recipes;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.elnora.indian.food.recipes.activity.ActivitySearchList;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends ListScreenTest {

    private static ActivitySearchList open() {
        Intent intent = new Intent(context(), ActivitySearchList.class).putExtra("from", "all_list")
                .putExtra("category_id", "").putExtra("toolbar_name", "Search");
        // setup runs the full lifecycle, and the screen sends one contents request with an empty
        // search_key before any typing.
        return Robolectric.buildActivity(ActivitySearchList.class, intent).setup().get();
    }

    /** Types the key and presses the keyboard's search action. */
    private static void search(ActivitySearchList a, String key) {
        a.search_edit.setText(key);
        // Calls the editor action directly with IME_ACTION_SEARCH, the same path the keyboard's
        // search button takes.
        a.search_edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchesOnTheKeyboardActionAndOnTheIcon() {
        ActivitySearchList a = open();
        waitUntil(() -> a.getLayout_warning().getVisibility() == View.VISIBLE);
        assertEquals("No Foods...", a.getText_warning().getText().toString());
        assertEquals("", last("contents").get("search_key"));

        // n is the index the search's own request will have in the log.
        int n = requests("contents").size();
        search(a, "masala");
        waitUntil(() -> a.getItems().size() == 6);
        assertEquals("masala", requests("contents").get(n).get("search_key"));
        assertEquals("0", requests("contents").get(n).get("limit"));
        assertEquals(View.VISIBLE, a.getLayout_menu().getVisibility());
        frame();
        assertEquals("Paneer Butter Masala", title(a.getRecyclerView(), 0));

        // Settling first keeps a late request from the previous search from shifting n.
        settle();
        n = requests("contents").size();
        // The spaces around the text are trimmed: the request carries "paneer".
        a.search_edit.setText("  paneer ");
        a.findViewById(R.id.icon_search).performClick();
        waitUntil(() -> a.getItems().size() == 3 && "102".equals(a.getItems().get(0).getId()));
        assertEquals("paneer", requests("contents").get(n).get("search_key"));
        assertEquals("0", requests("contents").get(n).get("limit"));
        frame();
        assertEquals("Kadai Paneer", title(a.getRecyclerView(), 2));
    }

    @Test
    public void pagesTheResultsByOffsetAndRefreshReloadsTheFirstPage() throws Exception {
        ActivitySearchList a = open();
        waitUntil(() -> a.getLayout_warning().getVisibility() == View.VISIBLE);
        search(a, "a");
        waitUntil(() -> a.getItems().size() == 10);
        frame();
        // Reaching the last row appends a loading row at position 10 with view type 1, so the
        // adapter counts 11 while items still hold 10.
        a.getRecyclerView().scrollToPosition(9);
        frame();
        assertEquals(11, a.getRecyclerViewAdapter().getItemCount());
        assertEquals(1, a.getRecyclerViewAdapter().getItemViewType(10));
        waitUntil(() -> a.getItems().size() == 20);
        a.getRecyclerView().scrollToPosition(19);
        // The pages come back as 10, 10 and 3 items, and the request after 23 returns nothing.
        waitUntil(() -> a.getItems().size() == 23);
        // An empty page: its loading row goes and the list stays.
        a.getRecyclerView().scrollToPosition(22);
        waitUntil(() -> requests("contents").size() >= 5 && a.getItems().size() == 23);
        settle();
        List<Map<String, String>> sent = requests("contents");
        // Requests 0 and 1 are the opening empty search and the search for "a". Requests 2, 3 and
        // 4 carry offsets 10, 20 and 23, and later pages keep the key "a".
        assertEquals("10", sent.get(2).get("limit"));
        assertEquals("20", sent.get(3).get("limit"));
        assertEquals("23", sent.get(4).get("limit"));
        assertEquals("a", sent.get(4).get("search_key"));
        // After the empty page the loading row is removed, so the count drops back to the 23
        // items.
        assertEquals(23, a.getRecyclerViewAdapter().getItemCount());

        a.getRecyclerView().scrollToPosition(0);
        frame();
        int n = sent.size();
        // Refresh starts again at offset 0 with the current key, and the list goes back to the
        // first 10.
        pull(a.getSwipeRefreshLayout());
        waitUntil(() -> a.getItems().size() == 10);
        assertEquals("0", requests("contents").get(n).get("limit"));
        assertEquals("a", requests("contents").get(n).get("search_key"));
    }

    @Test
    public void offlineShowsTheNoInternetWarningInsteadOfSearching() {
        ActivitySearchList a = open();
        waitUntil(() -> "No Foods...".equals(a.getText_warning().getText().toString()));
        offline();
        // Offline, the search shows NO_NET at once without sending anything.
        search(a, "masala");
        assertEquals(NO_NET, a.getText_warning().getText().toString());
        assertEquals(View.VISIBLE, a.getLayout_warning().getVisibility());
        assertEquals(View.GONE, a.getLayout_menu().getVisibility());

        ActivitySearchList b = open();
        assertEquals(NO_NET, b.getText_warning().getText().toString());
        settle();
        // A newly opened screen is warned the same way, so the only contents request in the whole
        // test is the first screen's opening search.
        assertEquals(1, requests("contents").size());
    }

    @Test
    public void showsNoFoodsForAFailedStatusAndTheWarningWithAToastWhenTheRequestFails() throws Exception {
        // A reply with status failed is shown exactly like an empty result.
        answerAll(200, "[{\"status\":\"failed\",\"contents\":null}]");
        ActivitySearchList a = open();
        waitUntil(() -> a.getLayout_warning().getVisibility() == View.VISIBLE);
        assertEquals("No Foods...", a.getText_warning().getText().toString());

        failAll();
        search(a, "masala");
        // A failed request shows WRONG both in the warning and as a toast, and hides the progress
        // bar and the menu.
        waitUntil(() -> WRONG.equals(a.getText_warning().getText().toString()));
        assertEquals(WRONG, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.getProgressBar().getVisibility());
        assertEquals(View.GONE, a.getLayout_menu().getVisibility());
    }
}
