/*
 * Shows one web page in a WebView under a toolbar, with a progress bar tied to loading. onCreate
 * reads the page address and title from the starting Intent's "url" and "title" extras, sets the
 * action bar title, configures the WebView and loads the page. The WebViewClient then runs a
 * ShowProgressRunnable on the UI thread as each page starts and hides the progress bar when a page
 * finishes, sharing the progressBar field with the activity.
 */
package com.elnora.indian.food.recipes.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import app.web.ShowProgressRunnable;

import com.elnora.indian.food.recipes.R;

import app.click.LongClickHandler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityWebview
  extends AppCompatActivity
{
  public static final int DEFAULT_STATE = 0;
  public ProgressBar progressBar;
  public Toolbar toolbar;
  public String title = "";
  public String url = "";
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_webview);
    View view = findViewById(R.id.progressbar);
    Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.progressbar)");
    progressBar = ((ProgressBar)view);
    view = findViewById(R.id.toolbar);
    Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.toolbar)");
    (toolbar = ((Toolbar)view)).setVisibility(0);
    Toolbar appBar = toolbar;
    if (appBar == null)
    {
      Intrinsics.throwUninitializedPropertyAccessException("toolbar");
      throw null;
    }
    getDelegate().setSupportActionBar(appBar);
    ActionBar actionBar = getSupportActionBar();
    Intrinsics.checkNotNull(actionBar);
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar = getSupportActionBar();
    Intrinsics.checkNotNull(actionBar);
    actionBar.setDisplayShowHomeEnabled(true);
    // With no Intent, url and title keep their empty defaults; a missing extra instead yields null
    // from getStringExtra.
    Intent intent = getIntent();
    if (intent != null)
    {
      url = intent.getStringExtra("url");
      title = intent.getStringExtra("title");
    }
    StringBuilder message = new StringBuilder();
    message.append("==== web url :");
    message.append(url);
    message.append(' ');
    message.append(title);
    System.out.println(message.toString());
    actionBar = getSupportActionBar();
    Intrinsics.checkNotNull(actionBar);
    actionBar.setTitle(title);
    WebView webView = (WebView)findViewById(R.id.web);
    // Passing true also removes cached files on disk, not only the in-memory cache.
    webView.clearCache(true);
    webView.clearHistory();
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    String pageUrl = url;
    // Throws NullPointerException if the Intent lacked a "url" extra, so the page load is never
    // attempted.
    Intrinsics.checkNotNull(pageUrl);
    webView.loadUrl(pageUrl);
    webView.setOnLongClickListener(LongClickHandler.zeroInstance);
    webView.setWebViewClient(new WebViewClient()
    {
      public static final int DEFAULT_CLIENT_STATE = 0;
      
      @Override
      public void onPageFinished(WebView view, String url)
      {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(url, "url");
        // Any exception here, including the one thrown for a null progressBar, is swallowed so
        // super.onPageFinished still runs.
        try
        {
          ProgressBar bar = progressBar;
          if (bar != null)
          {
            // Visibility 8 is View.GONE, so the bar stops taking layout space.
            bar.setVisibility(8);
          }
          else
          {
            Intrinsics.throwUninitializedPropertyAccessException("progressbar");
            throw null;
          }
        }
        catch (Exception ignored) {}
        super.onPageFinished(view, url);
      }
      
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon)
      {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(url, "url");
        // runOnUiThread runs the runnable at once when already on the UI thread, otherwise posts
        // it to the main thread's queue.
        runOnUiThread(new ShowProgressRunnable(ActivityWebview.this));
        super.onPageStarted(view, url, favicon);
      }
    });
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem)
  {
    Intrinsics.checkNotNullParameter(menuItem, "menuItem");
    // The home item is the up arrow enabled in onCreate; it is sent through the back dispatcher so
    // registered back callbacks run.
    if (menuItem.getItemId() == android.R.id.home) {
      getOnBackPressedDispatcher().onBackPressed();
    }
    return super.onOptionsItemSelected(menuItem);
  }
}
