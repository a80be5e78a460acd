/*
 * Checks three prompts raised from the home screen. First, a refused notification permission shows
 * a dialog whose positive button opens this app's settings page. Second,
 * `HomeResultHandler.onSuccess` is fed update info from a `FakeAppUpdateManager`. When an
 * immediate update is offered it starts that flow; otherwise it raises the `in_app_review` counter
 * in preferences. Once the counter has reached five, a further success requests the review flow
 * instead, and offline it changes nothing.
 */
package com.elnora.indian.food.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import app.click.HomeResultHandler;

import com.elnora.indian.food.recipes.activity.ActivityHome;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The refused notification permission, the app update and the in-app review. */
public class HomePromptsTest extends BackendTest {

    @Test
    public void refusedNotificationPermissionShowsADialogWhoseButtonOpensTheAppSettings() {
        ActivityHome home = HomeTest.startHome();
        // Home requested the permission while starting. The shadow keeps that request, so its
        // request code can be replayed into `onRequestPermissionsResult`.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // A granted result must not show any dialog; only the denied replay below does.
        assertNull(ShadowDialog.getLatestDialog());
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the button's click handling finish before the started intent is read.
        idle();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.elnora.indian.food.recipes", settings.getDataString());
    }

    @Test
    public void immediateUpdateStartsTheUpdateFlowElseTheReviewCounterClimbs() {
        ActivityHome home = HomeTest.startHome();
        FakeAppUpdateManager updates = new FakeAppUpdateManager(home);
        // The fake manager replaces home's own manager after start, so the test controls which
        // update the handler sees.
        home.appUpdateManager = updates;
        // With an update that allows only the flexible type, no immediate flow is shown and the
        // counter goes from 0 to 1.
        updates.setUpdateAvailable(2, AppUpdateType.FLEXIBLE);
        new HomeResultHandler(home, 1).onSuccess(updates.getAppUpdateInfo().getResult());
        assertFalse(updates.isImmediateFlowVisible());
        assertEquals(1, prefs().getInt("in_app_review", 0));
        // With the type left open, the immediate flow is shown and the counter stays at 1, so a
        // started update does not count toward a review.
        updates.setUpdateAvailable(2);
        new HomeResultHandler(home, 1).onSuccess(updates.getAppUpdateInfo().getResult());
        assertTrue(updates.isImmediateFlowVisible());
        assertEquals(1, prefs().getInt("in_app_review", 0));
    }

    @Test
    public void reviewCounterClimbsToFiveThenTheReviewFlowIsRequestedAndOfflineNothingCounts() {
        ActivityHome home = HomeTest.startHome();
        FakeAppUpdateManager updates = new FakeAppUpdateManager(home);
        updates.setUpdateNotAvailable();
        AppUpdateInfo info = updates.getAppUpdateInfo().getResult();
        HomeResultHandler handler = new HomeResultHandler(home, 1);
        // Each of the first five successes adds one, giving 1 through 5, and no review is
        // requested along the way.
        for (int i = 1; i <= 5; i++) {
            handler.onSuccess(info);
            assertEquals(i, prefs().getInt("in_app_review", 0));
        }
        assertFalse(reviewRequested());
        // The sixth success leaves the counter at 5 and requests the review instead of counting
        // further.
        handler.onSuccess(info);
        assertEquals(5, prefs().getInt("in_app_review", 0));
        assertTrue(reviewRequested());

        // Resetting to 2 and going offline shows that a success without a connection neither
        // counts nor requests anything.
        prefs().edit().putInt("in_app_review", 2).commit();
        offline();
        handler.onSuccess(info);
        assertEquals(2, prefs().getInt("in_app_review", 0));
    }

    /**
     * The review request is detected through the library's log lines under the tag PlayCore, since
     * the handler returns nothing to check.
     */
    private static boolean reviewRequested() {
        return ShadowLog.getLogsForTag("PlayCore").stream().anyMatch(l -> l.msg.contains("requestInAppReview"));
    }
}
