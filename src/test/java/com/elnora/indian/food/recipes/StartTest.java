/*
 * Checks start-up. The application has created table_fav_content in food_db by the time the test
 * runs. The splash screen starts ActivityHome and finishes only once its delay has passed on the
 * main looper. The two idleFor steps bracket that delay: nothing has started at 2400 ms, and home
 * has started by 2500 ms.
 */
package com.elnora.indian.food.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.elnora.indian.food.recipes.activity.ActivityHome;
import com.elnora.indian.food.recipes.activity.OpeningSplashScreen;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends BackendTest {

    @Test
    public void applicationCreatesTheFavouritesTableAndSplashOpensHomeAfterItsDelay() {
        SQLiteDatabase db = context().openOrCreateDatabase("food_db", Context.MODE_PRIVATE, null);
        // sqlite_master lists the database's tables, so one matching row means the table exists.
        try (Cursor c = db.rawQuery("select name from sqlite_master where name = ?", new String[] {"table_fav_content"})) {
            assertEquals(1, c.getCount());
        }
        OpeningSplashScreen splash = Robolectric.buildActivity(OpeningSplashScreen.class).setup().get();
        // idleFor advances the main looper's clock, so the delay runs out without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityHome.class.getName(), next.getComponent().getClassName());
        assertEquals(true, splash.isFinishing());
    }
}
