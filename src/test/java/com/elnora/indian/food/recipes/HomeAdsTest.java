/*
 * Checks the home screen's ad layout before and after the main looper runs. `create()` alone
 * leaves the banner slot empty. Idling lets the loaded banner become the slot's single child, the
 * same view that `getGoogleAdView()` returns. The interstitial stays null until `rating_click` is
 * stored as 1 before another home is created.
 */
package com.elnora.indian.food.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.elnora.indian.food.recipes.activity.ActivityHome;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Ads on home: the loaded banner goes into its slot; the interstitial is loaded once rated. */
public class HomeAdsTest extends BackendTest {

    @Test
    public void loadedBannerFillsItsSlotAndTheInterstitialLoadsOnlyOnceRated() {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).create().get();
        assertEquals(0, home.layoutAdView.getChildCount());
        idle();
        assertEquals(View.VISIBLE, home.getLayoutAd().getVisibility());
        assertEquals(1, home.layoutAdView.getChildCount());
        assertSame(ActivityHome.getGoogleAdView(), home.layoutAdView.getChildAt(0));
        assertNull(home.interstitialAd);

        // The flag is committed before a second home is built, because the first home was already
        // created without it and keeps its null interstitial.
        prefs().edit().putInt("rating_click", 1).commit();
        ActivityHome rated = Robolectric.buildActivity(ActivityHome.class).create().get();
        idle();
        assertNotNull(rated.interstitialAd);
    }
}
