/*
 * Ad load callback for the content screen's interstitial. On success the ad is stored in the
 * activity's public interstitialAd field; on failure that field is set to null.
 */
package app.click;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.elnora.indian.food.recipes.activity.ActivityContentFullView;
import kotlin.jvm.internal.Intrinsics;

public final class InterstitialLoadListener extends InterstitialAdLoadCallback {
    public final ActivityContentFullView activity;

    public InterstitialLoadListener(ActivityContentFullView activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Clearing here means no ad from an earlier load stays in the field after a failed load.
        activity.interstitialAd = null;
        Log.d("InterstitialAd", Intrinsics.stringPlus("The ad was fail to load. ", loadAdError.getMessage()));
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        activity.interstitialAd = interstitialAd;
        Log.d("InterstitialAd", "The ad was loaded.");
    }
}
