/*
 * Checks leaving home with the back key. The first press only shows a toast; the second press
 * acts. If `rating_click` is unset, the second press shows a rate-us dialog whose button stores
 * the rating flag and opens the store, and dismissing the dialog finishes home. If the flag is set
 * and an interstitial has loaded, the second press shows the ad and home finishes only after the
 * ad has gone. Offline, with no ad loaded, the second press finishes home at once.
 */
package com.elnora.indian.food.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.elnora.indian.food.recipes.activity.ActivityHome;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The two back presses that leave home, with the rate-us dialog or the interstitial. */
public class LeavingHomeTest extends BackendTest {

    @Test
    public void unratedSecondBackAsksForRatingWhoseButtonStoresAndOpensStoreAndDismissingFinishes() {
        ActivityHome home = HomeTest.startHome();
        home.onBackPressed();
        assertEquals("Please click one more time to exit", ShadowToast.getTextOfLatestToast());
        // The first press must show no dialog, only the toast.
        assertNull(ShadowDialog.getLatestDialog());
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The rate button stores the flag and opens the store, but home stays open until the
        // dialog is dismissed.
        dialog.findViewById(R.id.rate_btn).performClick();
        assertEquals(1, prefs().getInt("rating_click", 0));
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(HomeNavigationTest.STORE, store.getDataString());
        assertFalse(home.isFinishing());
        dialog.dismiss();
        // Idling lets the dismissal reach home before `isFinishing` is checked.
        idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void ratedSecondBackShowsTheInterstitialWhoseDismissalFinishesOrFinishesWhenNoneLoaded() {
        // The flag is committed before start, because the interstitial is loaded while home
        // starts.
        prefs().edit().putInt("rating_click", 1).commit();
        ActivityHome home = HomeTest.startHome();
        assertNotNull(home.interstitialAd);
        home.onBackPressed();
        home.onBackPressed();
        // Right after the second press the interstitial is showing and home has not finished.
        assertFalse(home.isFinishing());
        // Idling lets the ad close; home then clears its interstitial field and finishes.
        idle();
        assertNull(home.interstitialAd);
        assertTrue(home.isFinishing());

        // Offline no interstitial loads, so the second press finishes at once and no dialog is
        // shown.
        offline();
        ActivityHome offlineHome = HomeTest.startHome();
        assertNull(offlineHome.interstitialAd);
        offlineHome.onBackPressed();
        assertFalse(offlineHome.isFinishing());
        offlineHome.onBackPressed();
        assertTrue(offlineHome.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
