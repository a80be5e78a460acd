/*
 * Checks that ReferrerTracker splits the utm_source, utm_medium and utm_campaign pairs out of the
 * referrer string and posts them, with the device's identity, to the referrer endpoint. The
 * android id and stored token are set first, so the values sent can be compared with known ones.
 */
package com.elnora.indian.food.recipes;

import static org.junit.Assert.assertEquals;

import android.os.Build;
import android.provider.Settings;

import app.utils.ReferrerTracker;

import java.util.Map;

import org.junit.Test;

/** The install referrer and device data reach the referrer endpoint. */
public class ReferrerTest extends BackendTest {

    @Test
    public void trackReferrerSendsSourceMediumCampaignAndDeviceData() throws Exception {
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        prefs().edit().putString("USER_FCM_TOKEN", "token-1").commit();
        ReferrerTracker.trackReferrer(context(), "utm_source=a&utm_medium=b&utm_campaign=c");
        // The request may be sent off the calling thread, so the test waits until it reaches the
        // backend.
        waitUntil(() -> !requests("referrer").isEmpty());
        Map<String, String> sent = requests("referrer").get(0);
        assertEquals("a", sent.get("source"));
        assertEquals("b", sent.get("medium"));
        assertEquals("c", sent.get("campaign"));
        assertEquals("indian-food-recipes-eng", sent.get("app_name"));
        assertEquals("a1b2c3", sent.get("android_id"));
        assertEquals("token-1", sent.get("device_token"));
        // device_name joins four Build fields with hyphens, in exactly this order.
        assertEquals(Build.MANUFACTURER + "-" + Build.MODEL + "-" + Build.BRAND + "-" + Build.PRODUCT, sent.get("device_name"));
        // Joining with "" turns a null versionName into the text "null", so the assertion always
        // compares two strings.
        assertEquals("" + context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName,
                sent.get("version_name"));
    }
}
