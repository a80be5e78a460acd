package app.click;

import android.util.Log;

import com.elnora.indian.food.recipes.activity.ActivityHome;

/**
 * The activity field holds the last successfully loaded interstitial. A failed load sets it to
 * null.
 */
public final class InterstitialLoadCallback extends b5.b_2 {
    public final ActivityHome activity;

    public InterstitialLoadCallback(ActivityHome activity) {
        this.activity = activity;
    }

    @Override
    public void a(t4.j_2 error) {
        this.activity.interstitialAd = null;
        Log.d("InterstitialAd", w.d_2.l("The ad was fail to load. ", error.b));
    }

    @Override
    public void b(Object ad) {
        b5.a_2 interstitialAd = (b5.a_2) ad;
        this.activity.interstitialAd = interstitialAd;
        Log.d("InterstitialAd", "The ad was loaded.");
    }
}
