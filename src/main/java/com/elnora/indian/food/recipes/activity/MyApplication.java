/*
 * Runs once per process start, before any activity is created: opens or creates the "food_db"
 * database with mode 0 (MODE_PRIVATE), creates table_fav_content only if it is missing, then
 * closes the handle.
 */
package com.elnora.indian.food.recipes.activity;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class MyApplication
  extends Application
{
  @Override
  public void onCreate()
  {
    super.onCreate();
    SQLiteDatabase database = openOrCreateDatabase("food_db", 0, null);
    Intrinsics.checkNotNull(database);
    database.execSQL("CREATE TABLE IF NOT EXISTS table_fav_content (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, content_id INTEGER)");
    database.close();
  }
}
