/*
 * Checks how the two link entry points route a link: AcitvityDeeplink receives it as a VIEW
 * intent's data, and NotificationDeeplink as the noti_url extra. Each finishes itself and starts
 * at most one screen, chosen by the link alone, and open returns that screen's intent for the
 * assertions.
 */
package com.elnora.indian.food.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.web.ContentActivity;

import com.elnora.indian.food.recipes.activity.AcitvityDeeplink;
import com.elnora.indian.food.recipes.activity.ActivityContentFullView;
import com.elnora.indian.food.recipes.activity.ActivityWebview;
import com.elnora.indian.food.recipes.fcm.NotificationDeeplink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    /**
     * Prefixed with https or localhost to form the app's content link; its id and title become the
     * recipe screen's extras.
     */
    private static final String APP = "://www.foodapp.example/indian-food-recipes-eng/contentview?id=42&title=Dal";
    private static final String WEB = "https://www.example.org/dal";

    /** What the VIEW link (push == false) or the notification's noti_url (titled "Tip") opens. */
    private static Intent open(String link, boolean push) {
        Activity a = push
                ? Robolectric.buildActivity(NotificationDeeplink.class, new Intent(RuntimeEnvironment.getApplication(),
                        NotificationDeeplink.class).putExtra("title", "Tip").putExtra("noti_url", link)).setup().get()
                : Robolectric.buildActivity(AcitvityDeeplink.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        assertTrue(a.isFinishing());
        // Null when the activity started nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> cls, Intent next) {
        assertEquals(cls.getName(), next.getComponent().getClassName());
    }

    @Test
    public void appLinksOfBothSchemesOpenTheRecipeAsADeepLink() {
        for (boolean push : new boolean[] {false, true}) {
            for (String scheme : new String[] {"https", "localhost"}) {
                Intent next = open(scheme + APP, push);
                assertOpens(ActivityContentFullView.class, next);
                assertEquals("42", next.getStringExtra("id"));
                assertEquals("Dal", next.getStringExtra("title"));
                assertEquals("deeplink", next.getStringExtra("activity_from"));
            }
            // A link on the app's own path that is not contentview opens nothing.
            assertNull(open("https://www.foodapp.example/indian-food-recipes-eng/about", push));
        }
        // Without any extras, NotificationDeeplink also starts nothing.
        NotificationDeeplink noLink = Robolectric.buildActivity(NotificationDeeplink.class).setup().get();
        assertNull(shadowOf(noLink).getNextStartedActivity());
    }

    @Test
    public void otherWebLinksOpenTheWebViewAndAnythingElseThePlainContent() {
        Intent web = open(WEB, false);
        assertOpens(ActivityWebview.class, web);
        assertEquals(WEB, web.getStringExtra("url"));
        // A VIEW link gets a fixed title, while a push link gets the notification's title instead.
        assertEquals("மூலிகை மருத்துவம்", web.getStringExtra("title"));
        Intent pushWeb = open(WEB, true);
        assertOpens(ActivityWebview.class, pushWeb);
        assertEquals("Tip", pushWeb.getStringExtra("title"));

        for (boolean push : new boolean[] {false, true}) {
            // A string that is not a web link reaches the plain content screen whole, as its
            // content extra.
            Intent plain = open("dal:soak-overnight", push);
            assertOpens(ContentActivity.class, plain);
            assertEquals("dal:soak-overnight", plain.getStringExtra("content"));
            assertEquals("deeplink", plain.getStringExtra("activity_from"));
        }
    }
}
