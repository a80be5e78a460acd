/*
 * Retrofit callback that fills the full-view recipe screen from the first element of a content
 * response list. When the trimmed, lowercased status is "success", it adds the details to the
 * activity's contentList, sets the action-bar title and builds one slider item per comma-separated
 * image URL. It then shows or hides the slider card, removes literal \r\n sequences from the
 * content and loads the result into the web view. A non-success status, a null body or a transport
 * failure shows the error layout instead, and each of these paths ends with the loading view
 * hidden.
 */
package app.click;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnora.indian.food.recipes.R;
import com.elnora.indian.food.recipes.activity.ActivityContentFullView;
import com.elnora.indian.food.recipes.autoImageSlider.SliderTransformAnimation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import androidx.appcompat.app.ActionBar;
import app.adapter.ImageSliderAdapter;
import app.model.SliderItem;
import responses.ContentResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class RecipeContentCallback implements Callback<List<ContentResponse>> {
    public final ActivityContentFullView activity;


    public RecipeContentCallback(ActivityContentFullView activity) {
        this.activity = activity;
    }


    @Override
    public void onResponse(Call<List<ContentResponse>> call, Response<List<ContentResponse>> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        if(response.body() != null) {
            // Only element 0 is read. An empty list throws before any view changes, and a null
            // status throws at the check below.
            String status = response.body().get(0).getStatus();
            Intrinsics.checkNotNull(status);
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
            // Trimming and lowercasing let " Success " and "SUCCESS" match the same way as
            // "success".
            String lowerCase = StringsKt.trim((CharSequence) status).toString().toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
            if (Intrinsics.areEqual(lowerCase, "success")) {
                ArrayList arrayList = this.activity.contentList;
                Object object = response.body();
                Intrinsics.checkNotNull(object);
                ContentResponse.Details details = ((ContentResponse) ((List) object).get(0)).getContents();
                Intrinsics.checkNotNull(details);
                Set singleton = Collections.singleton(details);
                Intrinsics.checkNotNullExpressionValue(singleton, "singleton(element)");
                // The details go in as one element, so each successful response appends one more
                // entry to contentList rather than replacing earlier ones.
                arrayList.addAll(singleton);

                ActionBar actionBar = this.activity.getSupportActionBar();
                Intrinsics.checkNotNull(actionBar);
                actionBar.setTitle(response.body().get(0).getContents().getTitle());
                Object object3 = response.body();
                Intrinsics.checkNotNull(object3);
                ContentResponse.Details details2 = ((ContentResponse) ((List) object3).get(0)).getContents();
                Intrinsics.checkNotNull(details2);
                String image = details2.getImage();
                Intrinsics.checkNotNull(image);
                String trimmedImage = StringsKt.trim((CharSequence) image).toString();
                // The image field holds URLs separated by commas, which the code below splits
                // without a regex.
                String[] delimeters = {","};
                Intrinsics.checkNotNullParameter(trimmedImage, "<this>");
                String delimiter = delimeters[0];
                // split the image list on the delimiter
                List parts;
                // The delimiter is a fixed comma, so this branch always runs; the split call is
                // reached only for an empty delimiter.
                if (delimiter.length() != 0) {
                    int index = StringsKt.indexOf(trimmedImage, delimiter, 0, false);
                    if (index != -1) {
                        ArrayList found = new ArrayList(10);
                        parts = found;
                        int start = 0;
                        // Each pass takes the text up to the next comma and moves start past it,
                        // and the tail after the last comma is added after the loop. For "a.jpg,
                        // b.jpg" this gives "a.jpg" and " b.jpg", and a trailing comma gives a
                        // final empty part.
                        do {
                            found.add(trimmedImage.subSequence(start, index).toString());
                            start = delimiter.length() + index;
                            index = StringsKt.indexOf(trimmedImage, delimiter, start, false);
                        } while (index != -1);
                        found.add(trimmedImage.subSequence(start, trimmedImage.length()).toString());
                    } else {
                        // With no comma, the whole trimmed field is the single part. A blank field
                        // therefore gives one empty part, and so one slider item with an empty
                        // URL.
                        parts = Collections.singletonList(trimmedImage.toString());
                        Intrinsics.checkNotNullExpressionValue(parts, "singletonList(element)");
                    }
                } else {
                    parts = StringsKt.split(trimmedImage, delimeters, false, 0);
                }
                Iterator partIterator = parts.iterator();
                while (partIterator.hasNext()) {
                    String part = (String) partIterator.next();
                    SliderItem sliderItem = new SliderItem();
                    // trim surrounding whitespace
                    int end = part.length() - 1;
                    boolean startFound = false;
                    int start = 0;
                    // Start moves forward over leading characters at or below the space character
                    // until a visible one is found, and then end moves back over trailing ones.
                    // For " b.jpg " start stops at 1 and end at 5.
                    while (start <= end) {
                        boolean isWhitespace = part.charAt(!startFound ? start : end) <= ' ';
                        if (startFound) {
                            if (!isWhitespace) {
                                break;
                            } else {
                                end--;
                            }
                        } else if (!isWhitespace) {
                            startFound = true;
                        } else {
                            start++;
                        }
                    }
                    // Adding 1 turns the inclusive end into an exclusive bound, so " b.jpg " is
                    // sliced from 1 to 6. An all-blank part leaves start one past end, which gives
                    // an empty string.
                    sliderItem.imageUrl = StringSlicer.substring(end, 1, part, start);
                    Object object4 = response.body();
                    Intrinsics.checkNotNull(object4);
                    ContentResponse.Details details3 = ((ContentResponse) ((List) object4).get(0)).getContents();
                    Intrinsics.checkNotNull(details3);
                    sliderItem.title = details3.getTitle();
                    ImageSliderAdapter imageSliderAdapter = this.activity.sliderAdapter;
                    if (imageSliderAdapter == null) {
                        // sliderAdapter has to be assigned on the activity before a response
                        // arrives; otherwise Kotlin's uninitialized-property exception is thrown
                        // here.
                        Intrinsics.throwUninitializedPropertyAccessException("sliderAdapter");
                        throw null;
                    }
                    imageSliderAdapter.sliderItems.add(sliderItem);
                    // The adapter is notified after each item, so a field with three URLs triggers
                    // three refreshes.
                    imageSliderAdapter.notifyDataSetChanged();
                }
                Object object5 = response.body();
                Intrinsics.checkNotNull(object5);
                ContentResponse.Details details4 = ((ContentResponse) ((List) object5).get(0)).getContents();
                Intrinsics.checkNotNull(details4);
                String image3 = details4.getImage();
                Intrinsics.checkNotNull(image3);
                // The card is shown (visibility 0) and the adapter attached only when the trimmed
                // image field is non-empty. Otherwise the card is gone (8), though any empty
                // slider items stay in the adapter.
                if (StringsKt.trim((CharSequence) image3).toString().length() > 0) {
                    this.activity.getSliderView().setSliderAdapter(this.activity.sliderAdapter);
                    this.activity.getSliderView().setSliderTransformAnimation(SliderTransformAnimation.SIMPLETRANSFORMATION);
                    this.activity.getSliderView().setAutoCycleDirection(0);
                    // The scroll time is 5 seconds, and auto cycling is enabled before
                    // startAutoCycle is called.
                    this.activity.getSliderView().setScrollTimeInSec(5);
                    this.activity.getSliderView().setAutoCycle(true);
                    this.activity.getSliderView().startAutoCycle();
                    FrameLayout frameLayout = this.activity.imageSliderCard;
                    if (frameLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("imageSliderCard");
                        throw null;
                    }
                    frameLayout.setVisibility(0);
                } else {
                    FrameLayout frameLayout2 = this.activity.imageSliderCard;
                    if (frameLayout2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("imageSliderCard");
                        throw null;
                    }
                    frameLayout2.setVisibility(8);
                }
                ActivityContentFullView activityContentFullView = this.activity;
                Object object6 = response.body();
                Intrinsics.checkNotNull(object6);
                ContentResponse.Details details5 = ((ContentResponse) ((List) object6).get(0)).getContents();
                Intrinsics.checkNotNull(details5);
                String content = details5.getContent();
                Intrinsics.checkNotNull(content);
                // remove literal "\r\n" sequences from the content
                int index = StringsKt.indexOf(content, "\\r\\n", 0, false);
                // The pattern is the four literal characters backslash, r, backslash, n, not a
                // real line break, and every match is removed.
                if (index >= 0) {
                    // A match exists, so the content has at least 4 characters and this capacity,
                    // the length less one match, is never negative.
                    int capacity = content.length() - 4 + 0;
                    if (capacity < 0) {
                        throw new OutOfMemoryError();
                    }
                    StringBuilder builder = new StringBuilder(capacity);
                    int last = 0;
                    do {
                        // Each pass copies the text between the end of the previous match and this
                        // match, then skips 4 characters. For the 6-character "a\r\nb" it copies
                        // "a", sets last to 5 and finds no further match, and the tail append
                        // gives "ab".
                        builder = builder.append(content, last, index).append("");
                        last = index + 4;
                        if (index >= content.length()) {
                            break;
                        }
                        index = StringsKt.indexOf(content, "\\r\\n", last, false);
                    } while (index > 0);
                    content = builder.append(content, last, content.length()).toString();
                    Intrinsics.checkNotNullExpressionValue(content, "stringBuilder.append(this, i, length).toString()");
                }
                Objects.requireNonNull(activityContentFullView);
                // The cleaned text is kept on the activity, and the page below reads it back from
                // there.
                activityContentFullView.webViewContent = content;
                System.out.println(Intrinsics.stringPlus("==== result webview_content : ", this.activity.webViewContent));
                // The wrapped page puts the activity's htmlStyle in the head and the content in a
                // white body. It is built even when the URL branch is taken.
                String html = new StringBuilder().append("<!DOCTYPE html> <html><head> ")
                        .append(this.activity.getHtmlStyle()).append("</head><body style='background-color:#ffffff'>")
                        .append(this.activity.webViewContent).append("</body></html>").toString();
                // Content matching http or https is loaded as a URL. Anything else is wrapped in a
                // page with htmlStyle in the head and a white body.
                if (StringsKt.startsWith(this.activity.webViewContent, "http", false)) {
                    // The "http" test is case-sensitive, so content starting with "HTTP" is
                    // wrapped as HTML instead of loaded as a URL.
                    this.activity.getWebView().loadUrl(this.activity.webViewContent);
                } else {
                    this.activity.getWebView().loadDataWithBaseURL("", html, "text/html", "utf-8", null);
                }
                this.activity.getContentLayout().setVisibility(0);
            } else {
                // A response that arrives but is not "success" hides the content and shows the
                // no-data image with a fixed message.
                this.activity.getContentLayout().setVisibility(8);
                this.activity.getErrorLayout().setVisibility(0);
                this.activity.getWarningImageView().setImageResource(R.drawable.app_icon_no_data);
                this.activity.getWarningText().setText("பட்டியலில் தகவல் இல்லை");
            }
        } else {
            // A null body, such as Retrofit gives for a non-2xx response, shows the generic error
            // message.
            this.activity.getContentLayout().setVisibility(8);
            this.activity.getErrorLayout().setVisibility(0);
            this.activity.getWarningImageView().setImageResource(R.drawable.app_icon_no_data);
            this.activity.getWarningText().setText("Something went wrong. Please try again later ...");
        }
        // This runs after all three branches; onFailure hides the loading view on its own.
        this.activity.getLoadingView().setVisibility(8);

    }

    @Override
    public void onFailure(Call<List<ContentResponse>> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        this.activity.getLoadingView().setVisibility(8);
        this.activity.getContentLayout().setVisibility(8);
        this.activity.getErrorLayout().setVisibility(0);
        this.activity.getWarningImageView().setImageResource(R.drawable.app_icon_no_data);
        this.activity.getWarningText().setText("Something went wrong. Please try again later ...");
        // Only a transport failure relabels the retry text; the error paths in onResponse leave it
        // as it was.
        TextView textView = this.activity.warningTextClick;
        if (textView != null) {
            textView.setText("Try again");
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("warning_text_click");
            throw null;
        }
    }
}
