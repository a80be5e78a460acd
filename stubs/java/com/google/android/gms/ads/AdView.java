// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.AdView.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A plain placeholder banner: a solid coloured band of the ad size with the word "Ad" on it.
 * loadAd() reports onAdLoaded to the listener, posted to the main thread, so a listener set
 * just after loadAd() still gets it.
 */
public final class AdView extends FrameLayout {
    private final TextView placeholder;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        placeholder = new TextView(context);
        placeholder.setText("Ad");
        placeholder.setTextColor(Color.WHITE);
        placeholder.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.rgb(0x44, 0x6E, 0x9B));
        placeholder.setVisibility(View.GONE);
        addView(placeholder, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setAdSize(AdSize size) {
        if (size == null) {
            placeholder.setVisibility(View.GONE);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                Math.round(size.widthDp * density), Math.round(size.heightDp * density), Gravity.CENTER);
        placeholder.setLayoutParams(params);
        placeholder.setVisibility(View.VISIBLE);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    /**
     * Ignores the request, checks neither ad size nor unit id, and never reports a failure,
     * whereas the SDK's loadAd throws IllegalStateException when either is missing and may call
     * onAdFailedToLoad.
     */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = adListener;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }
}
