/*
 * Robolectric tests that start two screens from the intents they read. ActivityWebview must put
 * the title extra on its action bar and hand the url extra to its WebView. ContentActivity is
 * built by content() with a fixed title, HTML body and activity_from value. It must render that
 * body with its own CSS and share title and text through a send intent. On back it must start
 * ActivityHome only when activity_from is "deeplink".
 */
package com.elnora.indian.food.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import app.web.ContentActivity;

import com.elnora.indian.food.recipes.activity.ActivityHome;
import com.elnora.indian.food.recipes.activity.ActivityWebview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    /**
     * Builds and fully sets up (create, start, resume, visible) a ContentActivity; only the from
     * value differs between calls, and it alone decides what back does.
     */
    private static ContentActivity content(String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class)
                .putExtra("title", "Tip").putExtra("content", "<p>Soak the dal overnight</p>").putExtra("activity_from", from);
        return Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
    }

    @Test
    public void webViewLoadsTheUrlUnderItsTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityWebview.class)
                .putExtra("url", "https://www.foodapp.example/about").putExtra("title", "About");
        ActivityWebview w = Robolectric.buildActivity(ActivityWebview.class, intent).setup().get();
        assertEquals("About", w.getSupportActionBar().getTitle().toString());
        // The shadow only records the url last passed to the WebView and fetches nothing, so this
        // checks that the url extra reached the WebView unchanged.
        assertEquals("https://www.foodapp.example/about", shadowOf((WebView) w.findViewById(R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void plainContentShowsStyledContentSharesItAndGoesHomeFromADeepLink() {
        ContentActivity c = content("deeplink");
        assertEquals("Tip", c.getSupportActionBar().getTitle().toString());
        // The content is loaded as data with a base URL rather than as a url, so the page built
        // from the extra sits in the shadow's last loadDataWithBaseURL call.
        String html = shadowOf(c.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains(c.getCssStyle()) && html.contains("<p>Soak the dal overnight</p>"));

        // Calls the handler directly with the share item; the menu field must be set by the time
        // setup() returns, or findItem throws.
        c.onOptionsItemSelected(c.menu.findItem(R.id.action_share));
        // The started activity is a chooser, and the real send intent travels inside it under
        // EXTRA_INTENT, which is where Intent.createChooser puts its target.
        Intent send = shadowOf(c).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("Tip") && text.contains("Soak the dal overnight"));

        // With activity_from "deeplink", back both starts ActivityHome and finishes this activity;
        // with "home", below, it starts nothing, which the null check proves.
        c.onBackPressed();
        assertEquals(ActivityHome.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
        assertTrue(c.isFinishing());

        ContentActivity fromHome = content("home");
        fromHome.onBackPressed();
        assertNull(shadowOf(fromHome).getNextStartedActivity());
    }
}
