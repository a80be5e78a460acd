/*
 * Exercises ActivitySubCatList in its category and favourite modes against the backend. In
 * category mode it pages by offset as the list is scrolled and reloads from offset 0 on refresh.
 * In favourite mode it sends the saved ids joined by commas and, on resume, reloads only when the
 * saved set has changed. When no favourites are left, it shows No Foods without sending a request.
 * The last test covers a failed status, a failed request and an item with no image.
 */
package com.elnora.indian.food.recipes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.utils.AppUtils;

import com.elnora.indian.food.recipes.activity.ActivityContentFullView;
import com.elnora.indian.food.recipes.activity.ActivitySubCatList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class SubListTest extends ListScreenTest {

    private static ActivityController<ActivitySubCatList> open(String from, String categoryId) {
        Intent intent = new Intent(context(), ActivitySubCatList.class).putExtra("from", from)
                .putExtra("category_id", categoryId).putExtra("toolbar_name", "Curries").putExtra("image_url", "");
        return Robolectric.buildActivity(ActivitySubCatList.class, intent).setup();
    }

    /** Adds or removes a favourite the way the recipe view's toggle does. */
    private static void toggleFavourite(String id) {
        // Mode 1 inserts the id when absent and deletes it when present, so a second call for the
        // same id removes it.
        AppUtils.toggleRecord(context(), "table_fav_content", "content_id", id, 1);
    }

    @Test
    public void pagesByOffsetWhileScrollingAndRefreshReloadsTheFirstPage() throws Exception {
        ActivitySubCatList a = open("all_list", "1").get();
        waitUntil(() -> a.getAdapter().getItemCount() == 10);
        // The opening request carries the category, offset 0 and an empty favorite list.
        assertEquals("1", last("contents").get("category_id"));
        assertEquals("0", last("contents").get("limit"));
        assertEquals("", last("contents").get("favorite"));
        frame();
        assertEquals("Curries", a.getTitleView().getText().toString());
        assertEquals("Dal Tadka", title(a.getRecyclerView(), 0));

        a.getRecyclerView().scrollToPosition(9);
        frame();
        assertEquals(11, a.getAdapter().getItemCount());
        assertEquals(1, a.getAdapter().getItemViewType(10));
        // The loading row is already shown, but its page request has not reached the backend yet.
        assertEquals(1, requests("contents").size());
        // The 2 more come after the loading row; the end still shows, so the next (empty) page is asked
        // for: its loading row goes and the list stays.
        waitUntil(() -> requests("contents").size() >= 3 && a.getItems().size() == 12);
        settle();
        // Offset trace: with 10 shown, limit 10 returns 2 more. With 12 shown, limit 12 returns
        // nothing. The last request is still at 12, so nothing more is asked after the empty page.
        assertEquals("10", requests("contents").get(1).get("limit"));
        assertEquals("12", requests("contents").get(2).get("limit"));
        assertEquals("12", last("contents").get("limit"));
        assertEquals(12, a.getAdapter().getItemCount());
        assertEquals("112", a.getItems().get(11).getId());
        assertEquals(View.VISIBLE, a.getMenuLayout().getVisibility());

        a.getRecyclerView().scrollToPosition(0);
        frame();
        // Refresh replaces the 12 items with the first 10 again, fetched from offset 0.
        pull(a.getSwipeRefreshLayout());
        waitUntil(() -> a.getAdapter().getItemCount() == 10);
        assertEquals("0", last("contents").get("limit"));
        frame();
        assertEquals("Dal Tadka", title(a.getRecyclerView(), 0));
    }

    @Test
    public void favouritesSendTheSavedIdsAndReloadOnResumeAfterAChangeElsewhere() {
        toggleFavourite("105");
        toggleFavourite("301");
        ActivityController<ActivitySubCatList> c = open("favorite", "");
        ActivitySubCatList a = c.get();
        waitUntil(() -> a.getAdapter().getItemCount() == 2);
        // The saved ids go out in one request, joined with commas.
        assertEquals("105,301", requests("contents").get(0).get("favorite"));
        settle();

        // Clicking a row starts the recipe view with that row's id, which is how the screen is
        // left while favourites change elsewhere.
        row(a.getRecyclerView(), 0).performClick();
        Intent recipe = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityContentFullView.class.getName(), recipe.getComponent().getClassName());
        assertEquals("105", recipe.getStringExtra("id"));
        toggleFavourite("402");
        int before = requests("contents").size();
        // A favourite added while away makes resume reload from offset 0 with all three ids.
        c.pause().resume();
        waitUntil(() -> a.getAdapter().getItemCount() == 3);
        assertEquals("105,301,402", requests("contents").get(before).get("favorite"));
        assertEquals("0", requests("contents").get(before).get("limit"));
        settle();
        int after = requests("contents").size();
        // Resuming again with the set unchanged sends nothing: the count stays at after.
        c.pause().resume();
        settle();
        assertEquals(after, requests("contents").size());

        row(a.getRecyclerView(), 0).performClick();
        toggleFavourite("105");
        toggleFavourite("301");
        toggleFavourite("402");
        // With all three removed, resume shows the warning and empties the list at once, and the
        // final count shows that no request was sent.
        c.pause().resume();
        assertEquals(View.VISIBLE, a.getWarningLayout().getVisibility());
        assertEquals("No Foods...", a.getWarningText().getText().toString());
        assertEquals(0, a.getAdapter().getItemCount());
        settle();
        assertEquals(after, requests("contents").size());
    }

    @Test
    public void showsNoFoodsForAFailedStatusAndTheWarningWithAToastWhenTheRequestFails() throws Exception {
        // A status of failed shows No Foods. A failed request shows WRONG in the warning and a
        // toast, and hides the progress bar.
        answerAll(200, "[{\"status\":\"failed\",\"contents\":null}]");
        ActivitySubCatList a = open("all_list", "1").get();
        waitUntil(() -> a.getWarningLayout().getVisibility() == View.VISIBLE);
        assertEquals("No Foods...", a.getWarningText().getText().toString());

        failAll();
        ActivitySubCatList b = open("all_list", "1").get();
        waitUntil(() -> b.getWarningLayout().getVisibility() == View.VISIBLE);
        assertEquals(WRONG, b.getWarningText().getText().toString());
        assertEquals(WRONG, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, b.getProgressBar().getVisibility());

        // An item with only an id and a title still shows its title in the row.
        answerAll(200, "[{\"status\":\"success\",\"contents\":[{\"id\":\"7\",\"title\":\"No image\"}]}]");
        ActivitySubCatList c = open("all_list", "1").get();
        waitUntil(() -> c.getAdapter().getItemCount() > 0);
        frame();
        assertEquals("No image", title(c.getRecyclerView(), 0));
    }
}
