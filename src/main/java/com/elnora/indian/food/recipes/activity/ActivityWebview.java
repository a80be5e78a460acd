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
import androidx.appcompat.widget.b1_2;

import com.elnora.indian.food.recipes.R;

import app.click.LongClickHandler;

import compat.CompatActivity;
import compat.SupportActionBar;

import intrinsics.KotlinIntrinsics;

public final class ActivityWebview
  extends CompatActivity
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
    KotlinIntrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.progressbar)");
    progressBar = ((ProgressBar)view);
    view = findViewById(R.id.toolbar);
    KotlinIntrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.toolbar)");
    (toolbar = ((Toolbar)view)).setVisibility(0);
    Toolbar appBar = toolbar;
    if (appBar == null)
    {
      KotlinIntrinsics.throwUninitializedPropertyAccessException("toolbar");
      throw null;
    }
    getDelegate().setSupportActionBar(appBar);
    SupportActionBar actionBar = getSupportActionBar();
    KotlinIntrinsics.checkNotNull(actionBar);
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar = getSupportActionBar();
    KotlinIntrinsics.checkNotNull(actionBar);
    actionBar.setDisplayShowHomeEnabled(true);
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
    KotlinIntrinsics.checkNotNull(actionBar);
    actionBar.setTitle(title);
    WebView webView = (WebView)findViewById(R.id.web);
    webView.clearCache(true);
    webView.clearHistory();
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    String pageUrl = url;
    KotlinIntrinsics.checkNotNull(pageUrl);
    webView.loadUrl(pageUrl);
    webView.setOnLongClickListener(LongClickHandler.INSTANCE);
    webView.setWebViewClient(new WebViewClient()
    {
      public static final int DEFAULT_CLIENT_STATE = 0;
      
      @Override
      public void onPageFinished(WebView view, String url)
      {
        KotlinIntrinsics.checkNotNullParameter(view, "view");
        KotlinIntrinsics.checkNotNullParameter(url, "url");
        try
        {
          ProgressBar bar = progressBar;
          if (bar != null)
          {
            bar.setVisibility(8);
          }
          else
          {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("progressbar");
            throw null;
          }
        }
        catch (Exception ignored) {}
        super.onPageFinished(view, url);
      }
      
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon)
      {
        KotlinIntrinsics.checkNotNullParameter(view, "view");
        KotlinIntrinsics.checkNotNullParameter(url, "url");
        runOnUiThread(new b1_2(ActivityWebview.this));
        super.onPageStarted(view, url, favicon);
      }
    });
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem)
  {
    KotlinIntrinsics.checkNotNullParameter(menuItem, "menuItem");
    if (menuItem.getItemId() == android.R.id.home) {
      backPressedDispatcher.onBackPressed();
    }
    return super.onOptionsItemSelected(menuItem);
  }
}
