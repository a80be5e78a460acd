package app.click;

import android.util.Log;

import com.elnora.indian.food.recipes.activity.ActivityContentFullView;

/**
 * Keeps the loaded interstitial on the activity, or clears it when loading fails so no earlier ad
 * stays referenced.
 */
public final class InterstitialLoadListener extends b5.b_2 {
    public final ActivityContentFullView activity;

    public InterstitialLoadListener(ActivityContentFullView activity) {
        this.activity = activity;
    }

    @Override
    public void a(t4.j_2 loadAdError) {
        activity.interstitialAd = null;
        Log.d("InterstitialAd", w.d_2.l("The ad was fail to load. ", loadAdError.b));
    }

    @Override
    public void b(Object obj) {
        b5.a_2 interstitialAd = (b5.a_2) obj;
        activity.interstitialAd = interstitialAd;
        Log.d("InterstitialAd", "The ad was loaded.");
    }
}
