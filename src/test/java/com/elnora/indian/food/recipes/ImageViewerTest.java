/*
 * Checks the full-screen image viewer, which reads its pages from preferences rather than from its
 * intent. `image_url` holds a comma-separated list, `title` the base title and `position` the
 * starting page. The action bar shows the title followed by the current page and the page count,
 * and each page also carries its own "n/m" label. The second test shows that tapping a recipe
 * slide writes these preferences before starting the viewer.
 */
package com.elnora.indian.food.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elnora.indian.food.recipes.activity.ActivityContentFullView;
import com.elnora.indian.food.recipes.autoImageSlider.image_slider.ImageSlider;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ImageViewerTest extends BackendTest {

    /**
     * The frame after `setup` lays out the pager's pages, so their children and labels can be
     * read.
     */
    private static ImageSlider viewer(Intent intent) {
        ImageSlider s = Robolectric.buildActivity(ImageSlider.class, intent).setup().get();
        frame();
        return s;
    }

    private static String title(ImageSlider s) {
        return s.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void pagesComeFromTheStoredListAndTheTitleCountsThem() {
        // Spaces around the items are allowed: "a.png, b.png,c.png" gives three pages. Position 0
        // then shows "(1/3)".
        prefs().edit().putString("image_url", "a.png, b.png,c.png").putString("title", "Dal").putInt("position", 0).commit();
        ImageSlider s = viewer(new Intent(context(), ImageSlider.class));
        ViewPager pager = s.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Dal (1/3)", title(s));
        // Moving to index 2 without animation updates the title to "(3/3)".
        pager.setCurrentItem(2, false);
        frame();
        assertEquals("Dal (3/3)", title(s));
        boolean shown = false;
        // Only laid-out pages are children of the pager, so the loop passes if any of them shows
        // the label "3/3".
        for (int i = 0; i < pager.getChildCount(); i++) {
            shown |= "3/3".contentEquals(((TextView) pager.getChildAt(i).findViewById(R.id.title)).getText());
        }
        assertTrue(shown);
    }

    @Test
    public void aRecipeSlideTapStoresTheSlideAndOpensTheViewer() {
        // `load` opens recipe "101" as if from home, with its slider already shown.
        ActivityContentFullView recipe = RecipeViewTest.load("101", "home");
        // The tap stores the recipe title and its only image in preferences. The viewer built from
        // the started intent therefore shows "(1/1)".
        recipe.sliderView.getViewPager().getChildAt(0).performClick();
        Intent next = shadowOf(recipe).getNextStartedActivity();
        assertEquals(ImageSlider.class.getName(), next.getComponent().getClassName());
        assertEquals("Dal Tadka", prefs().getString("title", null));
        assertTrue(prefs().getString("image_url", "").endsWith("/images/dal-tadka-1.png"));
        assertEquals("Dal Tadka (1/1)", title(viewer(next)));
    }
}
