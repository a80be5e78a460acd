/*
 * Checks the category list screen against RecipesBackend: it loads four categories into a
 * two-column grid, reloads on pull-to-refresh and opens the sub list for a tapped row. It then
 * checks what a failed status, a server error, a refused connection and a lost network show in the
 * warning area and as toasts.
 */
package com.elnora.indian.food.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.elnora.indian.food.recipes.activity.ActivityMainCatList;
import com.elnora.indian.food.recipes.activity.ActivitySubCatList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CategoryListTest extends ListScreenTest {

    @Test
    public void showsCategoriesInTwoColumnsRefreshesAndTapOpensTheSubList() throws Exception {
        ActivityMainCatList a = Robolectric.buildActivity(ActivityMainCatList.class).setup().get();
        waitUntil(() -> a.recyclerViewAdapter.getItemCount() == 4);
        assertEquals("home", requests("categories").get(0).get("action"));
        assertEquals(2, ((GridLayoutManager) a.recyclerView.getLayoutManager()).getSpanCount());
        // Rows must be laid out before row() can find their holders.
        frame();
        assertEquals("Curries and Dals", title(a.recyclerView, 0));
        assertEquals("Rice and Breads - biryanis, pulaos and flatbreads for every meal.",
                ((TextView) row(a.recyclerView, 1).findViewById(R.id.des)).getText().toString());

        pull(a.swipe_refresh_layout);
        // Waits for a second request and for the spinner to stop, which together mark the reload
        // as done.
        waitUntil(() -> requests("categories").size() == 2 && !a.swipe_refresh_layout.isRefreshing());
        frame();
        // The count is still four, so a refresh replaces the list rather than appending to it.
        assertEquals(4, a.recyclerViewAdapter.getItemCount());

        row(a.recyclerView, 1).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivitySubCatList.class.getName(), next.getComponent().getClassName());
        assertEquals("Rice and Breads", next.getStringExtra("toolbar_name"));
        assertEquals("all_list", next.getStringExtra("from"));
        assertEquals("2", next.getStringExtra("category_id"));
        // image_url joins the category's two image urls with a comma, each built from the
        // backend's url.
        String image = backend.url() + "/images/category-2-";
        assertEquals(image + "1.png," + image + "2.png", next.getStringExtra("image_url"));
    }

    @Test
    public void showsNoFoodsForAFailedStatusAndTheWarningWithAToastOnErrors() throws Exception {
        answerAll(200, "[{\"status\":\"failed\"}]");
        ActivityMainCatList a = Robolectric.buildActivity(ActivityMainCatList.class).setup().get();
        waitUntil(() -> a.layout_warning.getVisibility() == View.VISIBLE);
        assertEquals("No Foods...", a.text_warning.getText().toString());
        assertEquals(View.GONE, a.layout_menu.getVisibility());
        // A failed status shows the no-foods warning without a toast.
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        answerAll(500, "oops");
        ActivityMainCatList b = Robolectric.buildActivity(ActivityMainCatList.class).setup().get();
        waitUntil(() -> b.layout_warning.getVisibility() == View.VISIBLE);
        assertEquals(WRONG, b.text_warning.getText().toString());
        assertEquals(WRONG, ShadowToast.getTextOfLatestToast());

        failAll();
        // Reset so that the assertion below sees a toast from c, not the one left over from b.
        ShadowToast.reset();
        ActivityMainCatList c = Robolectric.buildActivity(ActivityMainCatList.class).setup().get();
        waitUntil(() -> c.layout_warning.getVisibility() == View.VISIBLE);
        assertEquals(WRONG, c.text_warning.getText().toString());
        assertEquals(WRONG, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, c.progressBar.getVisibility());

        // Offline while the radio is still reported active.
        shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Set beforehand so that the assertion after the pull proves the no-network path stops the
        // spinner.
        c.swipe_refresh_layout.setRefreshing(true);
        pull(c.swipe_refresh_layout);
        // The warning is already in place when pull returns, with no looper wait.
        assertEquals(NO_NET, c.text_warning.getText().toString());
        assertFalse(c.swipe_refresh_layout.isRefreshing());
    }
}
