/*
 * Logs banner ad failures with their message and code. On a successful load it passes the home
 * activity's ad container to ActivityHome.loadAdView. Clicks, closes and opens are ignored.
 */
package app.click;

import android.util.Log;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import com.elnora.indian.food.recipes.activity.ActivityHome;
import kotlin.jvm.internal.Intrinsics;

public final class BannerAdListener extends AdListener {
    public final ActivityHome activity;

    public BannerAdListener(ActivityHome activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        Intrinsics.checkNotNullParameter(adError, "adError");
        Log.d("BannerAd", "The ad was fail to load. " + adError.getMessage() + " " + adError.getCode());
    }

    @Override
    public void onAdLoaded() {
        Log.d("BannerAd", "The ad was loaded.");
        LinearLayout layout_adview = this.activity.layoutAdView;
        if (layout_adview == null) {
            // Throws Kotlin's uninitialized-property exception when the container was never
            // assigned, so a load that finishes before the layout is bound ends in an exception.
            Intrinsics.throwUninitializedPropertyAccessException("layout_adview");
            throw null;
        }
        ActivityHome.loadAdView(layout_adview);
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdOpened() {
    }
}
