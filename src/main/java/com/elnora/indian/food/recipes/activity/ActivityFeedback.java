/*
 * Shows a feedback form with a toolbar, mobile, email and feedback text fields and a send button.
 * onCreate binds each view to a field, then hooks a touch listener onto the feedback field and a
 * click handler onto the send button, both given this activity. The getters throw if read before
 * onCreate has set their fields, and the toolbar's up arrow is routed to the back dispatcher.
 */
package com.elnora.indian.food.recipes.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.elnora.indian.food.recipes.R;

import app.click.ClickHandler;
import app.click.FeedbackTouchListener;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityFeedback
  extends AppCompatActivity
{
  public static final int INITIAL_STATE = 0;
  public AppCompatEditText editTextEmail;
  public AppCompatEditText editTextFeedback;
  public AppCompatEditText editTextMobile;
  public AppCompatButton send;
  public Toolbar toolbar;
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Feature 1 is Window.FEATURE_NO_TITLE; it is requested on both the framework window and the
    // AppCompat delegate, and must come before setContentView, after which feature requests are
    // rejected.
    requestWindowFeature(1);
    getDelegate().requestWindowFeature(1);
    // A ColorDrawable of 0 is fully transparent, so the window itself paints no background.
    getWindow().setBackgroundDrawable(new ColorDrawable(0));
    setContentView(R.layout.layout_feedback);
    View view = findViewById(R.id.toolbar);
    Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.toolbar)");
    toolbar = ((Toolbar)view);
    getDelegate().setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    // Throws NullPointerException if no action bar exists; the setSupportActionBar call above
    // installs one from the toolbar.
    Intrinsics.checkNotNull(actionBar);
    actionBar.setDisplayHomeAsUpEnabled(true);
    Toolbar titleBar = toolbar;
    if (titleBar == null)
    {
      Intrinsics.throwUninitializedPropertyAccessException("toolbar");
      throw null;
    }
    titleBar.setTitle("Feedback");
    view = findViewById(R.id.editTextMobile);
    Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.editTextMobile)");
    editTextMobile = ((AppCompatEditText)view);
    view = findViewById(R.id.editTextEmail);
    Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.editTextEmail)");
    editTextEmail = ((AppCompatEditText)view);
    view = findViewById(R.id.editTextFeedback);
    Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.editTextFeedback)");
    editTextFeedback = ((AppCompatEditText)view);
    view = findViewById(R.id.send);
    Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.send)");
    send = ((AppCompatButton)view);
    // Goes through the getter, which throws UninitializedPropertyAccessException if the field is
    // still null.
    getEditTextFeedback().setOnTouchListener(new FeedbackTouchListener(this));
    Button button = send;
    if (button == null)
    {
      Intrinsics.throwUninitializedPropertyAccessException("send");
      throw null;
    }
    button.setOnClickListener(new ClickHandler(this));
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem)
  {
    Intrinsics.checkNotNullParameter(menuItem, "menuItem");
    // android.R.id.home is the up arrow enabled in onCreate; routing it through the
    // OnBackPressedDispatcher runs any registered back callbacks before the default back handling.
    if (menuItem.getItemId() == android.R.id.home) {
      getOnBackPressedDispatcher().onBackPressed();
    }
    return super.onOptionsItemSelected(menuItem);
  }
  
  /**
   * Throws UninitializedPropertyAccessException when called before onCreate has assigned the
   * field; the other two getters follow the same rule.
   */
  public final AppCompatEditText getEditTextEmail()
  {
    AppCompatEditText editText = editTextEmail;
    if (editText == null)
    {
      Intrinsics.throwUninitializedPropertyAccessException("editTextEmail");
      throw null;
    }
    return editText;
  }
  
  public final AppCompatEditText getEditTextFeedback()
  {
    AppCompatEditText editText = editTextFeedback;
    if (editText == null)
    {
      Intrinsics.throwUninitializedPropertyAccessException("editTextFeedback");
      throw null;
    }
    return editText;
  }
  
  public final AppCompatEditText getEditTextMobile()
  {
    AppCompatEditText editText = editTextMobile;
    if (editText == null)
    {
      Intrinsics.throwUninitializedPropertyAccessException("editTextMobile");
      throw null;
    }
    return editText;
  }
}
