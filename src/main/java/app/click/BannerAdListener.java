package app.click;

import android.util.Log;
import android.widget.LinearLayout;

import com.elnora.indian.food.recipes.activity.ActivityHome;

/**
 * Banner ad listener for the home screen. Only load failure and load success act; the other
 * callbacks do nothing.
 */
public final class BannerAdListener extends t4.b_2 {
    public final ActivityHome activity;

    public BannerAdListener(ActivityHome activity) {
        this.activity = activity;
    }

    @Override
    public void c(t4.j_2 adError) {
        w.d_2.g(adError, "adError");
        Log.d("BannerAd", "The ad was fail to load. " + adError.b + " " + adError.a);
    }

    /**
     * An unset layoutAdView ends in a throw instead of skipping the load.
     */
    @Override
    public void e() {
        Log.d("BannerAd", "The ad was loaded.");
        LinearLayout layout_adview = this.activity.layoutAdView;
        if (layout_adview == null) {
            w.d_2.n("layout_adview");
            throw null;
        }
        ActivityHome.loadAdView(layout_adview);
    }

    @Override
    public void U() {
    }

    @Override
    public void b() {
    }

    @Override
    public void f() {
    }
}
