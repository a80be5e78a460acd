/*
 * Keeps ActivityHome.interstitialAd in step with loading: a loaded ad is stored, and a failed load
 * sets the field to null and logs the error message. A non-null field therefore means the last
 * load succeeded.
 */
package app.click;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.elnora.indian.food.recipes.activity.ActivityHome;
import kotlin.jvm.internal.Intrinsics;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final ActivityHome activity;

    public InterstitialLoadCallback(ActivityHome activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        this.activity.interstitialAd = null;
        Log.d("InterstitialAd", Intrinsics.stringPlus("The ad was fail to load. ", error.getMessage()));
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        this.activity.interstitialAd = interstitialAd;
        Log.d("InterstitialAd", "The ad was loaded.");
    }
}
