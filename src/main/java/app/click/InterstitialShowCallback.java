package app.click;

import android.util.Log;

import com.elnora.indian.food.recipes.activity.ActivityHome;

public final class InterstitialShowCallback extends t4.i_2 {
    public final ActivityHome activity;

    public InterstitialShowCallback(ActivityHome activity) {
        this.activity = activity;
    }

    /**
     * Dismissal clears the ad and finishes the activity. A failure to show only clears it and
     * leaves the activity open.
     */
    @Override
    public void a() {
        this.activity.interstitialAd = null;
        Log.d("InterstitialAd", "The ad was dismissed.");
        this.activity.finish();
    }

    @Override
    public void b(t4.a_2 adError) {
        this.activity.interstitialAd = null;
        Log.d("InterstitialAd", "The ad failed to show.");
    }

    @Override
    public void c() {
        Log.d("InterstitialAd", "The ad was shown.");
    }
}
