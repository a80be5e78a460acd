/*
 * Follows an interstitial ad shown over the home screen. Dismissal clears the activity's ad field
 * and finishes the activity, a failure to show only clears the field, and a show is just logged.
 */
package app.click;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import com.elnora.indian.food.recipes.activity.ActivityHome;

public final class InterstitialShowCallback extends FullScreenContentCallback {
    public final ActivityHome activity;

    public InterstitialShowCallback(ActivityHome activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        this.activity.interstitialAd = null;
        Log.d("InterstitialAd", "The ad was dismissed.");
        // The activity closes only after the ad is dismissed, so the user sees the ad before
        // leaving.
        this.activity.finish();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        this.activity.interstitialAd = null;
        Log.d("InterstitialAd", "The ad failed to show.");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("InterstitialAd", "The ad was shown.");
    }
}
