/*
 * Opens ActivityContentFullView against the backend and checks what it shows for a normal recipe,
 * a web-link recipe, an unknown id, a server error, a failed request and no network. It also
 * covers the favourite toggle, the share chooser, the interstitial counter and back navigation.
 * load is the common entry: it drives the lifecycle to resume, waits for the progress bar to go,
 * then makes the window visible. The open counter in preferences carries over between activities
 * within a test, so the order of opens matters.
 */
package com.elnora.indian.food.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.MenuItem;
import android.view.View;

import com.elnora.indian.food.recipes.activity.ActivityContentFullView;
import com.elnora.indian.food.recipes.activity.ActivityHome;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class RecipeViewTest extends BackendTest {

    /**
     * activity_from is "home" or "deeplink" in these tests, which changes where back leads. The
     * title "Opened" is what the share text starts with.
     */
    static Intent recipe(String id, String from) {
        return new Intent(context(), ActivityContentFullView.class)
                .putExtra("id", id).putExtra("title", "Opened").putExtra("activity_from", from);
    }

    /** Opens the recipe and shows its window once the answer is in. */
    static ActivityContentFullView load(String id, String from) {
        ActivityController<ActivityContentFullView> c = Robolectric.buildActivity(ActivityContentFullView.class,
                recipe(id, from)).create().start().postCreate(null).resume();
        // The progress bar going to GONE marks the answer, success or warning, as handled. Only
        // then is the window made visible and a frame run, so menu items and the web view can be
        // read.
        waitUntil(() -> c.get().progressBar.getVisibility() == View.GONE);
        c.visible();
        frame();
        return c.get();
    }

    private static int counter() {
        // Reads the open counter the activity keeps in preferences, or 0 when it is absent.
        return prefs().getInt("loadInterstitialAds", 0);
    }

    private static void assertWarning(ActivityContentFullView a, String text) {
        assertEquals(View.VISIBLE, a.layoutWarning.getVisibility());
        assertEquals(View.GONE, a.layoutMenu.getVisibility());
        assertEquals(text, a.warningText.getText().toString());
    }

    @Test
    public void loadsTheRecipeByIdIntoTitleSliderAndStyledHtmlOrTheWebLink() {
        ActivityContentFullView a = load("101", "home");
        assertEquals("101", requests("content").get(0).get("id"));
        assertEquals("Dal Tadka", a.getSupportActionBar().getTitle().toString());
        assertEquals(3, a.sliderAdapter.sliderItems.size());
        assertTrue(a.sliderAdapter.sliderItems.get(2).imageUrl.endsWith("/images/dal-tadka-3.png"));
        assertEquals(3, a.sliderView.getViewPager().getAdapter().getCount());
        String html = shadowOf(a.webView).getLastLoadDataWithBaseURL().data;
        // The HTML given to loadDataWithBaseURL contains both the screen's style string and the
        // recipe heading.
        assertTrue(html.contains(a.getHtmlStyle()) && html.contains("<h3>Dal Tadka</h3>"));
        assertEquals(View.VISIBLE, a.layoutMenu.getVisibility());
        assertEquals(View.GONE, a.layoutWarning.getVisibility());

        ActivityContentFullView link = load("403", "home");
        // Recipe 403 is answered with a link, so the web view loads that URL and
        // loadDataWithBaseURL is never called.
        assertEquals("https://www.foodapp.example/recipes/masala-chai", shadowOf(link.webView).getLastLoadedUrl());
        assertNull(shadowOf(link.webView).getLastLoadDataWithBaseURL());
    }

    @Test
    public void unknownIdServerErrorAndFailedRequestShowTheirWarnings() throws Exception {
        // An unknown id shows the empty-list text, while a 500 and a failed request both show
        // WRONG. Only the failed request is checked for the "Try again" label.
        assertWarning(load("999", "home"), "பட்டியலில் தகவல் இல்லை");
        answerAll(500, "oops");
        assertWarning(load("101", "home"), WRONG);
        failAll();
        ActivityContentFullView failed = load("101", "home");
        assertWarning(failed, WRONG);
        assertEquals("Try again", failed.warningTextClick.getText().toString());
    }

    @Test
    public void favouriteToggleBothWaysAndShare() {
        ActivityContentFullView a = load("102", "home");
        MenuItem fav = a.getOptionsMenu().findItem(R.id.action_fav);
        assertEquals(R.drawable.ic_baseline_favorite_border_24, shadowOf(fav.getIcon()).getCreatedFromResId());

        // Each selection flips the row in table_fav_content and swaps the icon between border and
        // filled, with a toast naming the direction.
        a.onOptionsItemSelected(fav);
        assertEquals(1, favRows("102"));
        assertEquals(R.drawable.ic_baseline_favorite_24, shadowOf(fav.getIcon()).getCreatedFromResId());
        assertEquals("Added to Favorite", ShadowToast.getTextOfLatestToast());

        a.onOptionsItemSelected(fav);
        assertEquals(0, favRows("102"));
        assertEquals(R.drawable.ic_baseline_favorite_border_24, shadowOf(fav.getIcon()).getCreatedFromResId());
        assertEquals("Removed from Favorite", ShadowToast.getTextOfLatestToast());

        a.onOptionsItemSelected(a.getOptionsMenu().findItem(R.id.action_share));
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share text starts with the intent's title "Opened", not the server's "Dal Tadka".
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Opened"));
    }

    private static int favRows(String id) {
        // Queries the same food_db file the app writes, so the count is 0 or 1 for a given id.
        try (Cursor c = context().openOrCreateDatabase("food_db", Context.MODE_PRIVATE, null)
                .rawQuery("select * from table_fav_content where content_id = ?", new String[] {id})) {
            return c.getCount();
        }
    }

    @Test
    public void everyFourthOnlineOpenLoadsAnInterstitialAndBackFromADeepLinkGoesHome() {
        // Home opens raise the counter to 1, 2 and 3 with no ad. The fourth open resets it to 0
        // and loads an interstitial, so an ad comes on every fourth open.
        for (int i = 1; i <= 3; i++) {
            assertNull(load("101", "home").interstitialAd);
            assertEquals(i, counter());
        }
        ActivityContentFullView fourth = load("101", "deeplink");
        assertEquals(0, counter());
        waitUntil(() -> fourth.interstitialAd != null);
        // With an ad loaded, back shows the ad instead of finishing. Only after the looper idles
        // is the ad cleared and the activity finished, starting ActivityHome because it was opened
        // from a deep link.
        fourth.onBackPressed();
        assertFalse(fourth.isFinishing());
        idle();
        assertNull(fourth.interstitialAd);
        assertTrue(fourth.isFinishing());
        assertEquals(ActivityHome.class.getName(), shadowOf(fourth).getNextStartedActivity().getComponent().getClassName());

        // The fifth open only moves the counter to 1. With no ad, back from a deep link goes
        // straight to ActivityHome with FLAG_ACTIVITY_CLEAR_TASK.
        ActivityContentFullView fifth = load("101", "deeplink");
        assertEquals(1, counter());
        fifth.onBackPressed();
        Intent home = shadowOf(fifth).getNextStartedActivity();
        assertEquals(ActivityHome.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(fifth.isFinishing());

        ActivityContentFullView plain = load("101", "home");
        plain.onBackPressed();
        // Opened from home, back just finishes and starts nothing.
        assertNull(shadowOf(plain).getNextStartedActivity());
        assertTrue(plain.isFinishing());

        offline();
        backend.clearRequests();
        // Offline, setup alone is enough: the warning is already shown and no content request is
        // sent. The counter still rises from 1 to 2, so it counts opens, not successful loads.
        ActivityContentFullView off = Robolectric.buildActivity(ActivityContentFullView.class, recipe("101", "home")).setup().get();
        assertWarning(off, NO_NET);
        assertEquals(2, counter());
        assertTrue(requests("content").isEmpty());
    }
}
