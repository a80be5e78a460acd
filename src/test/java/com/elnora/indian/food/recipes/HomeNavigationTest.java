/*
 * Checks where each entry point on the home screen leads by reading the started intents from the
 * shadow activity's queue. `select` and `onOptionsItemSelected` drive the drawer and toolbar
 * menus, and `performClick` drives the layout buttons, category rows and slider pages. The
 * `assertOpens`, `assertViews` and `assertShares` helpers each take exactly one intent off the
 * queue. Every test starts from `HomeTest.startHome`, which has already cleared the notification
 * permission intent, so the queue holds only the intents the test triggers.
 */
package com.elnora.indian.food.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.elnora.indian.food.recipes.activity.ActivityContentFullView;
import com.elnora.indian.food.recipes.activity.ActivityFeedback;
import com.elnora.indian.food.recipes.activity.ActivityHome;
import com.elnora.indian.food.recipes.activity.ActivityMainCatList;
import com.elnora.indian.food.recipes.activity.ActivitySearchList;
import com.elnora.indian.food.recipes.activity.ActivitySubCatList;
import com.elnora.indian.food.recipes.activity.ActivityWebview;
import com.google.android.material.navigation.NavigationView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** Where each of home's drawer items, toolbar items, buttons, rows and slides leads. */
public class HomeNavigationTest extends BackendTest {
    /**
     * `STORE` is also used by `LeavingHomeTest` to check the rate-us dialog's target.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.elnora.indian.food.recipes";
    private ActivityHome home;
    /**
     * `drawer` is set from the navigation view's menu before `select` is called; `select` has no
     * other source for it.
     */
    private Menu drawer;

    private void select(int id) {
        // Asserting true checks that home reports the drawer item as handled, not just that an
        // intent was started.
        assertTrue(home.onNavigationItemSelected(drawer.findItem(id)));
    }

    /**
     * Each call removes one intent from the queue. An action that started two activities would
     * shift every later check by one.
     */
    private Intent next() {
        return shadowOf(home).getNextStartedActivity();
    }

    private void assertOpens(Class<?> screen, String from) {
        Intent intent = next();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // `from` is expected to be null for screens opened without that extra, such as feedback
        // and the category list.
        assertEquals(from, intent.getStringExtra("from"));
    }

    private void assertShares() {
        // The started intent wraps the actual send intent under `EXTRA_INTENT`, as a chooser does,
        // so the share text is read from the inner intent.
        Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://bit.ly/exampleLink"));
    }

    private void assertViews(String url) {
        Intent intent = next();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        home = HomeTest.startHome();
        drawer = ((NavigationView) home.findViewById(R.id.navigationView)).getMenu();
        select(R.id.nav_fav_content);
        assertOpens(ActivitySubCatList.class, "favorite");
        select(R.id.nav_search);
        assertOpens(ActivitySearchList.class, "all_list");
        select(R.id.nav_rateus);
        assertViews(STORE);
        select(R.id.nav_feedback);
        assertOpens(ActivityFeedback.class, null);
        // Privacy and disclaimer both open `ActivityWebview`. Only the title and a path fragment
        // of the url are checked, not the whole url.
        select(R.id.nav_privacy);
        Intent privacy = next();
        assertEquals(ActivityWebview.class.getName(), privacy.getComponent().getClassName());
        assertEquals("Privacy Policy", privacy.getStringExtra("title"));
        assertTrue(privacy.getStringExtra("url").contains("/api/app-privacy-policy?"));
        select(R.id.nav_disclaim);
        Intent disclaimer = next();
        assertEquals("Disclaimer", disclaimer.getStringExtra("title"));
        assertTrue(disclaimer.getStringExtra("url").contains("/api/app-disclaimer?"));
        select(R.id.nav_moreapps);
        assertViews("https://play.google.com/store/apps/developer?id=Example Developer");
        select(R.id.nav_share);
        assertShares();
    }

    @Test
    public void toolbarItemsAndLayoutButtonsOpenTheirScreens() {
        home = HomeTest.startHome();
        Menu menu = home.getToolbar().getMenu();
        // Unlike `select`, the return value of `onOptionsItemSelected` is not asserted; only the
        // intent each item starts is checked.
        home.onOptionsItemSelected(menu.findItem(R.id.action_search));
        assertOpens(ActivitySearchList.class, "all_list");
        home.onOptionsItemSelected(menu.findItem(R.id.action_share));
        assertShares();
        home.onOptionsItemSelected(menu.findItem(R.id.action_fav));
        assertOpens(ActivitySubCatList.class, "favorite");
        home.findViewById(R.id.button_all_categories).performClick();
        assertOpens(ActivityMainCatList.class, null);
        home.findViewById(R.id.button_search).performClick();
        assertOpens(ActivitySearchList.class, "all_list");
        home.findViewById(R.id.button_feedback).performClick();
        assertOpens(ActivityFeedback.class, null);
        home.findViewById(R.id.button_rate_us).performClick();
        assertViews(STORE);
    }

    @Test
    public void moreRowAndSlideTapsOpenTheirTargets() {
        home = HomeTest.startHome();
        // Row 1 is the second category in the home answer. Its "more" link passes the category id
        // "2", its title as `toolbar_name`, and `from` as "all_list".
        View category = row(home.recyclerView, 1);
        category.findViewById(R.id.text_more).performClick();
        Intent sub = next();
        assertEquals(ActivitySubCatList.class.getName(), sub.getComponent().getClassName());
        assertEquals("2", sub.getStringExtra("category_id"));
        assertEquals("Rice and Breads", sub.getStringExtra("toolbar_name"));
        assertEquals("all_list", sub.getStringExtra("from"));
        ((ViewGroup) category.findViewById(R.id.dynamicLayout)).getChildAt(0).performClick();
        Intent recipe = next();
        assertEquals(ActivityContentFullView.class.getName(), recipe.getComponent().getClassName());
        assertEquals("201", recipe.getStringExtra("id"));
        assertEquals("Vegetable Biryani", recipe.getStringExtra("title"));

        // Moving to page 1 without animation and drawing a frame lays out page 1 and both of its
        // neighbours. That is why the pager then holds all three slides as children.
        ViewPager pager = home.getSliderView().getViewPager();
        pager.setCurrentItem(1, false);
        frame();
        assertEquals(3, pager.getChildCount());
        // The pager's child order is not taken to match slide order, so the three targets are
        // compared as a set.
        Set<String> opened = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            pager.getChildAt(i).performClick();
            Intent intent = next();
            // The key combines the action and the data, so a dial target and a view target stay
            // distinct in the set.
            opened.add(intent.getAction() + " " + intent.getDataString());
        }
        Set<String> expected = new HashSet<>();
        expected.add(Intent.ACTION_VIEW + " http://www.youtube.com/watch?v=Vd3mK8Tq2pA");
        expected.add(Intent.ACTION_DIAL + " tel:+10000000000");
        expected.add(Intent.ACTION_VIEW + " https://www.foodapp.example/specials/thali");
        assertEquals(expected, opened);
    }
}
