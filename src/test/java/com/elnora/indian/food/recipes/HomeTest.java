/*
 * Checks how home lays out each kind of answer to its single request. `startHome` builds and
 * resumes the activity and waits until the progress bar is gone, so every answer, good or bad, has
 * been handled. A success fills the category list and the slider. A success with an empty category
 * list still shows the menu. A bad status, a null body or a failed request shows the warning with
 * the WRONG text. Offline, no request is sent and buttons show the NO_NET toast instead of opening
 * screens.
 */
package com.elnora.indian.food.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnora.indian.food.recipes.activity.ActivityHome;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The home screen's request and what it shows for each answer. */
public class HomeTest extends BackendTest {
    /** Starts home and runs the looper until its answer has been shown. */
    static ActivityHome startHome() {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        // The progress bar going to GONE is the one signal shared by success, failure and offline,
        // so every test can use it as its wait condition.
        waitUntil(() -> home.getProgressBar().getVisibility() == View.GONE);
        // A drawn frame lays out the recycler rows, so `row()` can find their views.
        frame();
        shadowOf(home).clearNextStartedActivities(); // the notification permission request
        return home;
    }

    @Test
    public void onlineHomeShowsEachCategoryWithItsRowsAndTheSlider() {
        prefs().edit().putString("USER_FCM_TOKEN", "token-1").commit(); // refreshed through FirebaseMessaging
        ActivityHome home = startHome();
        // The single home request must carry `action=home`.
        assertEquals("home", requests("home").get(0).get("action"));
        assertEquals(View.VISIBLE, home.getLayoutMenu().getVisibility());
        assertEquals(View.GONE, home.getLayoutWarning().getVisibility());
        String[] titles = {"Curries and Dals", "Rice and Breads", "Snacks and Street Food", "Sweets and Drinks"};
        // Each entry is the expected number of recipe views per category: three for the fourth
        // category, five for each of the others.
        int[] rows = {5, 5, 5, 3};
        RecyclerView list = home.recyclerView;
        assertEquals(4, list.getAdapter().getItemCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], ((TextView) row(home.recyclerView, i).findViewById(R.id.title)).getText().toString());
            assertEquals(rows[i], ((ViewGroup) row(home.recyclerView, i).findViewById(R.id.dynamicLayout)).getChildCount());
        }
        TextView first = ((ViewGroup) row(home.recyclerView, 0).findViewById(R.id.dynamicLayout)).getChildAt(0).findViewById(R.id.title);
        assertEquals("Dal Tadka", first.getText().toString());
        // The recipe id is kept as the view's tag beside its visible title.
        assertEquals("101", first.getTag());
        assertEquals(View.VISIBLE, home.imageSliderCard.getVisibility());
        assertEquals(3, home.getSliderView().getViewPager().getAdapter().getCount());
        assertEquals(0, home.getSliderView().getViewPager().getCurrentItem());
        // Eight seconds of looper time advances the slider exactly one page, from 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(1, home.getSliderView().getViewPager().getCurrentItem());
    }

    @Test
    public void successWithoutSlidesHidesTheSliderAndAnEmptyCategoryHidesItsRow() throws Exception {
        // The status " Success ", padded and capitalised, still counts as success. The category
        // with an empty `contentList` keeps its row but hides that row's `layout_main`.
        answerAll(200, "[{\"status\":\" Success \",\"slider\":[],\"category\":[{\"id\":\"8\",\"title\":\"Empty\",\"image\":\"\","
                + "\"contentList\":[]},{\"id\":\"9\",\"title\":\"Full\",\"image\":\"\",\"contentList\":[{\"id\":\"1\",\"title\":\"One\",\"image\":\"\"}]}]}]");
        ActivityHome home = startHome();
        assertEquals(View.VISIBLE, home.getLayoutMenu().getVisibility());
        assertEquals(View.GONE, home.imageSliderCard.getVisibility());
        assertEquals(View.GONE, row(home.recyclerView, 0).findViewById(R.id.layout_main).getVisibility());
        assertEquals(View.VISIBLE, row(home.recyclerView, 1).findViewById(R.id.layout_main).getVisibility());
        // `stopCanned` ends the current answer before `answerAll` installs the next one, so each
        // `startHome` sees only its own answer.
        stopCanned();
        // An empty category list is still a success: the menu shows with zero rows and no warning
        // appears.
        answerAll(200, "[{\"status\":\"success\",\"slider\":[],\"category\":[]}]");
        ActivityHome empty = startHome();
        assertEquals(View.VISIBLE, empty.getLayoutMenu().getVisibility());
        assertEquals(0, empty.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void badStatusNullBodyAndFailedRequestShowTheWarning() throws Exception {
        // Three different failures end in the same WRONG warning: a status other than success, a
        // body of "null", and a failed request.
        answerAll(200, "[{\"status\":\"failed\",\"category\":[],\"slider\":[]}]");
        assertWarning(startHome(), WRONG);
        stopCanned();
        answerAll(200, "null");
        assertWarning(startHome(), WRONG);
        stopCanned();
        failAll();
        assertWarning(startHome(), WRONG);
    }

    @Test
    public void offlineHomeSendsNothingShowsTheNoInternetWarningAndKeepsLinksClosed() {
        // Going offline before start means home never sends its request.
        offline();
        ActivityHome home = startHome();
        assertWarning(home, NO_NET);
        assertTrue(requests("home").isEmpty());
        assertEquals(View.GONE, home.getLayoutAd().getVisibility());
        // The button checks connectivity first, so it shows the toast and starts no activity.
        home.findViewById(R.id.button_all_categories).performClick();
        assertEquals(NO_NET, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * The warning replaces the menu, but the scroll view holding both stays visible.
     */
    private static void assertWarning(ActivityHome home, String text) {
        assertEquals(View.VISIBLE, home.getLayoutWarning().getVisibility());
        assertEquals(View.GONE, home.getLayoutMenu().getVisibility());
        assertEquals(View.VISIBLE, home.getNestedScrollView().getVisibility());
        assertEquals(text, home.getWarningText().getText().toString());
    }
}
