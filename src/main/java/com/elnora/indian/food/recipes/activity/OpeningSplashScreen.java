/*
 * Shows a splash layout, then after 2500 ms on the main looper opens ActivityHome.
 */
package com.elnora.indian.food.recipes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.elnora.indian.food.recipes.R;

import androidx.appcompat.app.AppCompatActivity;

public class OpeningSplashScreen
  extends AppCompatActivity
{
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.splash_screenbackground);
    new Handler(getMainLooper()).postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        Intent intent = new Intent(OpeningSplashScreen.this, ActivityHome.class);
        startActivity(intent);
        // finish removes the splash from the back stack, so pressing back from ActivityHome does
        // not return here.
        finish();
      }
    }, 2500L);
  }
}
