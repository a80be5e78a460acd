/*
 * Full-screen callbacks for the content screen's interstitial ad. Dismissal and failure to show
 * both clear the activity's interstitialAd field. Only dismissal then leaves the screen, and it
 * first opens the home screen when activityFrom is "deeplink".
 */
package app.click;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import com.elnora.indian.food.recipes.activity.ActivityContentFullView;
import com.elnora.indian.food.recipes.activity.ActivityHome;
import kotlin.jvm.internal.Intrinsics;

public final class InterstitialShowListener extends FullScreenContentCallback {
    public final ActivityContentFullView activity;

    public InterstitialShowListener(ActivityContentFullView activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        activity.interstitialAd = null;
        Log.d("InterstitialAd", "The ad was dismissed.");
        if (Intrinsics.areEqual(activity.getActivityFrom(), "deeplink")) {
            Intent intent = new Intent(activity, ActivityHome.class);
            // NEW_TASK with CLEAR_TASK empties the existing task, so home becomes the root and
            // back does not return to the deeplinked content.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        activity.finish();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        activity.interstitialAd = null;
        // The screen is not finished here, so it stays open.
        Log.d("InterstitialAd", "The ad failed to show.");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("InterstitialAd", "The ad was shown.");
    }
}
