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

import adapter.ImageSliderAdapter;
import model.SliderItem;
import responses.ContentResponse;

/**
 * Fills the content screen from the first item of a content response: a list entry, the action bar
 * title, the image slider and the web view. Otherwise it shows the error layout.
 */
public final class RecipeContentCallback implements qc.d_2 {
    public final ActivityContentFullView activity;


    public RecipeContentCallback(ActivityContentFullView activity) {
        this.activity = activity;
    }


    @Override
    public void a(qc.b_2 call, qc.v_2 response) {
        w.d_2.g(call, "call");
        w.d_2.g(response, "response");
        if(response.b != null) {
            String status = ((ContentResponse) ((List) response.b).get(0)).getStatus();
            w.d_2.e(status);
            Locale locale = Locale.getDefault();
            w.d_2.f(locale, "getDefault()");
            // Status is lowercased with the default locale before it is compared with "success".
            // Any other value shows the no-data layout.
            String lowerCase = dc.g_2.H(status).toString().toLowerCase(locale);
            w.d_2.f(lowerCase, "this as java.lang.String).toLowerCase(locale)");
            if (w.d_2.b(lowerCase, "success")) {
                ArrayList arrayList = this.activity.contentList;
                Object object = response.b;
                w.d_2.e(object);
                ContentResponse.Details details = ((ContentResponse) ((List) object).get(0)).getContents();
                w.d_2.e(details);
                // Each successful response appends one entry; contentList is not cleared here.
                Set singleton = Collections.singleton(details);
                w.d_2.f(singleton, "singleton(element)");
                arrayList.addAll(singleton);

                f.a_2 actionBar = this.activity.v();
                w.d_2.e(actionBar);
                Object object2 = response.b;
                w.d_2.e(object2);
                actionBar.p(((ContentResponse) ((List) object2).get(0)).getContents().getTitle());
                Object object3 = response.b;
                w.d_2.e(object3);
                ContentResponse.Details details2 = ((ContentResponse) ((List) object3).get(0)).getContents();
                w.d_2.e(details2);
                String image = details2.getImage();
                w.d_2.e(image);
                String trimmedImage = dc.g_2.H(image).toString();
                // The image field is a comma-separated list, and each part becomes one slider
                // item.
                String[] delimeters = {","};
                w.d_2.g(trimmedImage, "<this>");
                String delimiter = delimeters[0];
                // split the image list on the delimiter
                List parts;
                if (delimiter.length() != 0) {
                    dc.g_2.G(0);
                    int index = dc.g_2.A(trimmedImage, delimiter, 0, false);
                    if (index != -1) {
                        ArrayList found = new ArrayList(10);
                        parts = found;
                        int start = 0;
                        // Empty parts are kept: "a,,b" gives "a", "" and "b".
                        do {
                            found.add(trimmedImage.subSequence(start, index).toString());
                            start = delimiter.length() + index;
                            index = dc.g_2.A(trimmedImage, delimiter, start, false);
                        } while (index != -1);
                        // The text after the last comma is always added, so a trailing comma
                        // yields a final empty part.
                        found.add(trimmedImage.subSequence(start, trimmedImage.length()).toString());
                    } else {
                        // Without a comma the whole string is the single part.
                        parts = Collections.singletonList(trimmedImage.toString());
                        w.d_2.f(parts, "singletonList(element)");
                    }
                } else {
                    dc.g_2.G(0);
                    List delimiterList = Arrays.asList(delimeters);
                    w.d_2.f(delimiterList, "asList(this)");
                    dc.a_2 rangeSequence = new dc.a_2(trimmedImage, 0, 0, (zb.a_2) new dc.f_2(delimiterList, false));
                    cc.b_2 ranges = new cc.b_2(rangeSequence);
                    ArrayList found = new ArrayList((Object) ranges instanceof Collection ? ((Collection) (Object) ranges).size() : 10);
                    parts = found;
                    Iterator it = ranges.iterator();
                    while (it.hasNext()) {
                        bc.a_2 range = (bc.c_2) it.next();
                        w.d_2.g(range, "range");
                        found.add(trimmedImage.subSequence(Integer.valueOf(range.p).intValue(), Integer.valueOf(range.q).intValue() + 1).toString());
                    }
                }
                Iterator partIterator = parts.iterator();
                while (partIterator.hasNext()) {
                    String part = (String) partIterator.next();
                    SliderItem sliderItem = new SliderItem();
                    // trim surrounding whitespace
                    int end = part.length() - 1;
                    boolean startFound = false;
                    int start = 0;
                    // start moves past leading whitespace first, then end moves back over trailing
                    // whitespace.
                    while (start <= end) {
                        boolean isWhitespace = w.d_2.i(part.charAt(!startFound ? start : end), 32) <= 0;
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
                    // end is inclusive, hence the extra 1. " a.jpg " gives start 1, end 5 and
                    // "a.jpg". An empty or all-blank part gives "" and still becomes a slider
                    // item.
                    sliderItem.imageUrl = StringSlicer.substring(end, 1, part, start);
                    Object object4 = response.b;
                    w.d_2.e(object4);
                    ContentResponse.Details details3 = ((ContentResponse) ((List) object4).get(0)).getContents();
                    w.d_2.e(details3);
                    sliderItem.title = details3.getTitle();
                    // The adapter must be set before the response arrives, otherwise the callback
                    // ends with an exception. It is notified after every added item.
                    ImageSliderAdapter imageSliderAdapter = this.activity.sliderAdapter;
                    if (imageSliderAdapter == null) {
                        w.d_2.n("sliderAdapter");
                        throw null;
                    }
                    imageSliderAdapter.sliderItems.add(sliderItem);
                    imageSliderAdapter.notifyDataSetChanged();
                }
                Object object5 = response.b;
                w.d_2.e(object5);
                ContentResponse.Details details4 = ((ContentResponse) ((List) object5).get(0)).getContents();
                w.d_2.e(details4);
                String image3 = details4.getImage();
                w.d_2.e(image3);
                // An empty image value hides the slider card instead of configuring it (8 is
                // View.GONE).
                if (dc.g_2.H(image3).toString().length() > 0) {
                    this.activity.getSliderView().setSliderAdapter(this.activity.sliderAdapter);
                    this.activity.getSliderView().setSliderTransformAnimation(SliderTransformAnimation.SIMPLETRANSFORMATION);
                    this.activity.getSliderView().setAutoCycleDirection(0);
                    // Five seconds between automatic slides.
                    this.activity.getSliderView().setScrollTimeInSec(5);
                    this.activity.getSliderView().setAutoCycle(true);
                    this.activity.getSliderView().startAutoCycle();
                    FrameLayout frameLayout = this.activity.imageSliderCard;
                    if (frameLayout == null) {
                        w.d_2.n("imageSliderCard");
                        throw null;
                    }
                    frameLayout.setVisibility(0);
                } else {
                    FrameLayout frameLayout2 = this.activity.imageSliderCard;
                    if (frameLayout2 == null) {
                        w.d_2.n("imageSliderCard");
                        throw null;
                    }
                    frameLayout2.setVisibility(8);
                }
                ActivityContentFullView activityContentFullView = this.activity;
                Object object6 = response.b;
                w.d_2.e(object6);
                ContentResponse.Details details5 = ((ContentResponse) ((List) object6).get(0)).getContents();
                w.d_2.e(details5);
                String content = details5.getContent();
                w.d_2.e(content);
                // remove literal "\r\n" sequences from the content
                int index = dc.g_2.A(content, "\\r\\n", 0, false);
                if (index >= 0) {
                    // This cannot be negative here, because a four-character match was already
                    // found.
                    int capacity = content.length() - 4 + 0;
                    if (capacity < 0) {
                        throw new OutOfMemoryError();
                    }
                    StringBuilder builder = new StringBuilder(capacity);
                    int last = 0;
                    do {
                        builder = builder.append(content, last, index).append("");
                        // Skip past the four matched characters.
                        last = index + 4;
                        if (index >= content.length()) {
                            break;
                        }
                        index = dc.g_2.A(content, "\\r\\n", last, false);
                    } while (index > 0);
                    content = builder.append(content, last, content.length()).toString();
                    w.d_2.f(content, "stringBuilder.append(this, i, length).toString()");
                }
                Objects.requireNonNull(activityContentFullView);
                // Stored before the HTML is built, because the HTML reads it back from the
                // activity.
                activityContentFullView.webViewContent = content;
                System.out.println((Object) w.d_2.l("==== result webview_content : ", this.activity.webViewContent));
                String html = androidx.activity.b_2.a(new StringBuilder().append("<!DOCTYPE html> <html><head> ")
                        .append(this.activity.headStyle).append("</head><body style='background-color:#ffffff'>"),
                        this.activity.webViewContent, "</body></html>");
                // Content matching http or https is loaded as a URL. Anything else is wrapped in a
                // page with headStyle in the head and a white body.
                if (dc.e_2.x(this.activity.webViewContent, "https", false, 2) || dc.e_2.x(this.activity.webViewContent, "http", false, 2)) {
                    this.activity.getWebView().loadUrl(this.activity.webViewContent);
                } else {
                    // The base URL is empty and the history URL is null.
                    this.activity.getWebView().loadDataWithBaseURL("", html, "text/html", "utf-8", null);
                }
                this.activity.getContentLayout().setVisibility(0);
            } else {
                this.activity.getContentLayout().setVisibility(8);
                this.activity.getErrorLayout().setVisibility(0);
                this.activity.getWarningImageView().setImageResource(R.drawable.app_icon_no_data);
                this.activity.getWarningText().setText("பட்டியலில் தகவல் இல்லை");
            }
        } else {
            this.activity.getContentLayout().setVisibility(8);
            this.activity.getErrorLayout().setVisibility(0);
            this.activity.getWarningImageView().setImageResource(R.drawable.app_icon_no_data);
            this.activity.getWarningText().setText("Something went wrong. Please try again later ...");
        }
        // Hidden after every handled response, whether it succeeded or not.
        this.activity.getLoadingView().setVisibility(8);

    }

    @Override
    public void b(qc.b_2 call, Throwable t) {
        w.d_2.g(call, "call");
        w.d_2.g(t, "t");
        this.activity.getLoadingView().setVisibility(8);
        this.activity.getContentLayout().setVisibility(8);
        this.activity.getErrorLayout().setVisibility(0);
        this.activity.getWarningImageView().setImageResource(R.drawable.app_icon_no_data);
        this.activity.getWarningText().setText("Something went wrong. Please try again later ...");
        TextView textView = this.activity.warningTextClick;
        if (textView != null) {
            textView.setText("Try again");
        } else {
            w.d_2.n("warning_text_click");
            throw null;
        }
    }
}
