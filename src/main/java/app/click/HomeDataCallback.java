package app.click;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elnora.indian.food.recipes.R;
import com.elnora.indian.food.recipes.activity.ActivityHome;
import com.elnora.indian.food.recipes.autoImageSlider.SliderView;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import model.HomeResponse;
import slider.SliderItem;
import z5.u80;

/**
 * Response callback for the home screen request. It fills the activity's lists from element 0 of
 * the response body and switches between the menu layout and the warning layout.
 */
public final class HomeDataCallback implements qc.d_2 {
    public final ActivityHome activity;

    public HomeDataCallback(ActivityHome activity) {
        this.activity = activity;
    }

    @Override
    public void a(qc.b_2 call, qc.v_2 response) {
        w.d_2.g(call, "call");
        w.d_2.g(response, "response");
        // A null body shows the warning layout. Only element 0 of the body list is read, so an
        // empty list throws instead of showing the warning.
        if (response.b != null) {
            String status = ((HomeResponse) ((List) response.b).get(0)).getStatus();
            w.d_2.e(status);
            // The status is trimmed and lower-cased in the default locale before comparing, so "
            // Success " also matches "success".
            String trimmedStatus = dc.g_2.H(status).toString();
            Locale locale = Locale.getDefault();
            w.d_2.f(locale, "getDefault()");
            String lowerStatus = trimmedStatus.toLowerCase(locale);
            w.d_2.f(lowerStatus, "this as java.lang.String).toLowerCase(locale)");
            if (w.d_2.b(lowerStatus, "success")) {
                // Both lists are appended to rather than replaced, so a second successful response
                // adds the same entries again.
                ArrayList<HomeResponse.Category> categoryList = this.activity.categoryList;
                Object categoryBody = response.b;
                w.d_2.e(categoryBody);
                List<HomeResponse.Category> category = ((HomeResponse) ((List) categoryBody).get(0)).getCategory();
                w.d_2.e(category);
                categoryList.addAll(category);
                ArrayList<HomeResponse.Content> contentItems = this.activity.contentList;
                Object contentBody = response.b;
                w.d_2.e(contentBody);
                List<HomeResponse.Category> contentCategories = ((HomeResponse) ((List) contentBody).get(0)).getCategory();
                w.d_2.e(contentCategories);
                // Content comes only from the first category. An empty category list throws here.
                List<HomeResponse.Content> contentList = contentCategories.get(0).getContentList();
                w.d_2.e(contentList);
                contentItems.addAll(contentList);
                Object sliderBody = response.b;
                w.d_2.e(sliderBody);
                List<HomeResponse.Slider> slider = ((HomeResponse) ((List) sliderBody).get(0)).getSlider();
                w.d_2.e(slider);
                int size = slider.size();
                int index = 0;
                // Each slider entry becomes one SliderItem with a trimmed image and url. The
                // adapter is notified after every single item.
                while (index < size) {
                    int next = index + 1;
                    SliderItem sliderItem = new SliderItem();
                    Object imageBody = response.b;
                    w.d_2.e(imageBody);
                    List<HomeResponse.Slider> imageSliders = ((HomeResponse) ((List) imageBody).get(0)).getSlider();
                    w.d_2.e(imageSliders);
                    String image = imageSliders.get(index).getImage();
                    w.d_2.e(image);
                    sliderItem.imageUrl = dc.g_2.H(image).toString();
                    Object urlBody = response.b;
                    w.d_2.e(urlBody);
                    List<HomeResponse.Slider> urlSliders = ((HomeResponse) ((List) urlBody).get(0)).getSlider();
                    w.d_2.e(urlSliders);
                    String url = urlSliders.get(index).getUrl();
                    w.d_2.e(url);
                    sliderItem.url = dc.g_2.H(url).toString();
                    ActivityHome.SliderAdapter sliderAdapter = this.activity.sliderAdapter;
                    // If sliderAdapter is unset, this ends in a throw rather than skipping the
                    // item.
                    if (sliderAdapter != null) {
                        sliderAdapter.items.add(sliderItem);
                        sliderAdapter.notifyDataSetChanged();
                        index = next;
                    } else {
                        w.d_2.n("sliderAdapter");
                        throw null;
                    }
                }
                Object checkBody = response.b;
                w.d_2.e(checkBody);
                Collection<HomeResponse.Slider> sliders = ((HomeResponse) ((List) checkBody).get(0)).getSlider();
                w.d_2.e(sliders);
                // With no slider entries the card is hidden (8 is GONE). Otherwise the slider is
                // wired up and the card is shown (0 is VISIBLE).
                if (!sliders.isEmpty()) {
                    SliderView sliderView = this.activity.getSliderView();
                    ActivityHome.SliderAdapter adapter = this.activity.sliderAdapter;
                    if (adapter != null) {
                        sliderView.setSliderAdapter(adapter);
                        this.activity.getSliderView().setSliderTransformAnimation(com.elnora.indian.food.recipes.autoImageSlider.SliderAnimations.SIMPLETRANSFORMATION);
                        this.activity.getSliderView().setAutoCycleDirection(0);
                        this.activity.getSliderView().setScrollTimeInSec(8);
                        this.activity.getSliderView().setAutoCycle(true);
                        this.activity.getSliderView().f();
                        RelativeLayout sliderCard = this.activity.imageSliderCard;
                        if (sliderCard != null) {
                            sliderCard.setVisibility(0);
                        } else {
                            w.d_2.n("imageSliderCard");
                            throw null;
                        }
                    } else {
                        w.d_2.n("sliderAdapter");
                        throw null;
                    }
                } else {
                    RelativeLayout hiddenCard = this.activity.imageSliderCard;
                    if (hiddenCard != null) {
                        hiddenCard.setVisibility(8);
                    } else {
                        w.d_2.n("imageSliderCard");
                        throw null;
                    }
                }
                PrintStream printStream = System.out;
                Object sliderLogBody = response.b;
                w.d_2.e(sliderLogBody);
                List<HomeResponse.Slider> loggedSliders = ((HomeResponse) ((List) sliderLogBody).get(0)).getSlider();
                w.d_2.e(loggedSliders);
                printStream.println(w.d_2.l("==== slider size : ", loggedSliders));
                PrintStream categoryStream = System.out;
                Object categoryLogBody = response.b;
                w.d_2.e(categoryLogBody);
                List<HomeResponse.Category> loggedCategories = ((HomeResponse) ((List) categoryLogBody).get(0)).getCategory();
                w.d_2.e(loggedCategories);
                categoryStream.println(w.d_2.l("==== category size : ", loggedCategories));
                ActivityHome activity = this.activity;
                // A new CategoryAdapter is built over the accumulated categoryList on every
                // successful response.
                activity.categoryAdapter = new ActivityHome.CategoryAdapter(activity, activity.categoryList);
                RecyclerView recyclerView = this.activity.recyclerView;
                if (recyclerView != null) {
                    recyclerView.setAdapter(this.activity.categoryAdapter);
                    // The menu is shown only on the success path. Every other branch shows the
                    // warning layout instead.
                    this.activity.getLayoutMenu().setVisibility(0);
                    this.activity.getLayoutWarning().setVisibility(8);
                } else {
                    w.d_2.n("recyclerView");
                    throw null;
                }
            } else {
                // A status other than "success" gets the same warning and retry text as a null
                // body.
                this.activity.getLayoutMenu().setVisibility(8);
                this.activity.getLayoutWarning().setVisibility(0);
                this.activity.getWarningImageView().setImageResource(R.drawable.app_icon_no_data);
                this.activity.getWarningText().setText("Something went wrong. Please try again later ...");
                this.activity.getWarningTextClick().setText("Try again");
            }
        } else {
            this.activity.getLayoutMenu().setVisibility(8);
            this.activity.getLayoutWarning().setVisibility(0);
            this.activity.getWarningImageView().setImageResource(R.drawable.app_icon_no_data);
            this.activity.getWarningText().setText("Something went wrong. Please try again later ...");
            this.activity.getWarningTextClick().setText("Try again");
        }
        // This runs on every outcome of onResponse, so the progress bar never stays visible after
        // a response.
        this.activity.getProgressBar().setVisibility(8);
        this.activity.getNestedScrollView().setVisibility(0);
        ActivityHome home = this.activity;
        Objects.requireNonNull(home);
        u80 updateComponent;
        // Lazily creates the shared in-app update component.
        synchronized (t7.d_2.class) {
            if (t7.d_2.a == null) {
                Context applicationContext = home.getApplicationContext();
                t7.i_2 contextModule = new t7.i_2(applicationContext == null ? home : applicationContext, 0);
                t7.d_2.a = new u80(contextModule);
            }
            updateComponent = t7.d_2.a;
        }
        home.appUpdateManager = (t7.b_2) ((z7.y_2) updateComponent.v).zza();
        t7.b_2 updateManager = home.appUpdateManager;
        w.d_2.e(updateManager);
        // Update info is requested after every response, not only successful ones. The result goes
        // to HomeResultHandler mode 1 on executor e8.e_2.a.
        e8.k_2 updateInfoTask = updateManager.a();
        w.d_2.f(updateInfoTask, "appUpdateManager!!.appUpdateInfo");
        final HomeResultHandler homeHandler = new HomeResultHandler(home, 1);
        e8.e_2 executor = e8.e_2.a;
        updateInfoTask.b(executor, homeHandler);
    }

    /**
     * The failure path cancels the call and leaves the screen in the same warning state as a bad
     * response.
     */
    @Override
    public void b(qc.b_2 call, Throwable t) {
        w.d_2.g(call, "call");
        w.d_2.g(t, "t");
        PrintStream printStream = System.out;
        printStream.println(w.d_2.l("== onFailure ", t.getMessage()));
        call.cancel();
        this.activity.getProgressBar().setVisibility(8);
        this.activity.getNestedScrollView().setVisibility(0);
        this.activity.getLayoutMenu().setVisibility(8);
        this.activity.getLayoutWarning().setVisibility(0);
        this.activity.getWarningImageView().setImageResource(R.drawable.app_icon_no_data);
        this.activity.getWarningText().setText("Something went wrong. Please try again later ...");
        this.activity.getWarningTextClick().setText("Try again");
    }
}
