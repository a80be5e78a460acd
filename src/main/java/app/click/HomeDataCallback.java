/*
 * Handles the home screen's Retrofit reply, reading only the first element of the returned list.
 * When that element's status is "success", it appends categories and first-category content to the
 * activity's lists, builds slider items, sets up or hides the slider, and installs a fresh
 * category adapter. A null body, any other status or a network failure shows the same warning
 * panel. After every onResponse, the progress bar is hidden, the scroll view is shown, and app
 * update info is requested for HomeResultHandler.
 */
package app.click;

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
import app.model.SliderItem;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class HomeDataCallback implements Callback<List<HomeResponse>> {
    public final ActivityHome activity;

    public HomeDataCallback(ActivityHome activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<List<HomeResponse>> call, Response<List<HomeResponse>> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // Retrofit gives no body for a non-2xx reply, so such replies fall to the warning branch.
        // An empty list fails at get(0), and a null status fails the null check.
        if (response.body() != null) {
            String status = response.body().get(0).getStatus();
            Intrinsics.checkNotNull(status);
            // The status is trimmed and lowercased in the device's default locale, so " Success "
            // also counts as success.
            String trimmedStatus = StringsKt.trim((CharSequence) status).toString();
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
            String lowerStatus = trimmedStatus.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(lowerStatus, "this as java.lang.String).toLowerCase(locale)");
            if (Intrinsics.areEqual(lowerStatus, "success")) {
                // addAll appends to whatever the activity's lists already hold.
                ArrayList<HomeResponse.Category> categoryList = this.activity.categoryList;
                Object categoryBody = response.body();
                Intrinsics.checkNotNull(categoryBody);
                List<HomeResponse.Category> category = ((HomeResponse) ((List) categoryBody).get(0)).getCategory();
                Intrinsics.checkNotNull(category);
                categoryList.addAll(category);
                ArrayList<HomeResponse.Content> contentItems = this.activity.contentList;
                Object contentBody = response.body();
                Intrinsics.checkNotNull(contentBody);
                List<HomeResponse.Category> contentCategories = ((HomeResponse) ((List) contentBody).get(0)).getCategory();
                Intrinsics.checkNotNull(contentCategories);
                // Content comes only from the first category, when there is one.
                if (!contentCategories.isEmpty()) {
                    List<HomeResponse.Content> contentList = contentCategories.get(0).getContentList();
                    Intrinsics.checkNotNull(contentList);
                    contentItems.addAll(contentList);
                }
                Object sliderBody = response.body();
                Intrinsics.checkNotNull(sliderBody);
                List<HomeResponse.Slider> slider = ((HomeResponse) ((List) sliderBody).get(0)).getSlider();
                Intrinsics.checkNotNull(slider);
                // Each slider entry becomes one SliderItem, and the adapter is notified after each
                // add. For example, three entries give three adds and three notifications.
                int size = slider.size();
                int index = 0;
                while (index < size) {
                    int next = index + 1;
                    SliderItem sliderItem = new SliderItem();
                    Object imageBody = response.body();
                    Intrinsics.checkNotNull(imageBody);
                    List<HomeResponse.Slider> imageSliders = ((HomeResponse) ((List) imageBody).get(0)).getSlider();
                    Intrinsics.checkNotNull(imageSliders);
                    String image = imageSliders.get(index).getImage();
                    Intrinsics.checkNotNull(image);
                    // The image must be non-null and is stored trimmed.
                    sliderItem.imageUrl = StringsKt.trim((CharSequence) image).toString();
                    Object urlBody = response.body();
                    Intrinsics.checkNotNull(urlBody);
                    List<HomeResponse.Slider> urlSliders = ((HomeResponse) ((List) urlBody).get(0)).getSlider();
                    Intrinsics.checkNotNull(urlSliders);
                    String url = urlSliders.get(index).getUrl();
                    // A video slide may come without a click url.
                    sliderItem.url = url == null ? null : StringsKt.trim((CharSequence) url).toString();
                    // The adapter must be set before the reply arrives. Otherwise the loop throws
                    // partway, after any earlier items were already added.
                    ActivityHome.SliderAdapter sliderAdapter = this.activity.sliderAdapter;
                    if (sliderAdapter != null) {
                        sliderAdapter.items.add(sliderItem);
                        sliderAdapter.notifyDataSetChanged();
                        // The index advances only here, because the other branch always throws.
                        index = next;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("sliderAdapter");
                        throw null;
                    }
                }
                Object checkBody = response.body();
                Intrinsics.checkNotNull(checkBody);
                Collection<HomeResponse.Slider> sliders = ((HomeResponse) ((List) checkBody).get(0)).getSlider();
                Intrinsics.checkNotNull(sliders);
                // The slider is wired up only when there are entries. It cycles in direction 0
                // every 8 seconds and its card is made visible (0 is VISIBLE). An empty list hides
                // the card (8 is GONE).
                if (!sliders.isEmpty()) {
                    SliderView sliderView = this.activity.getSliderView();
                    ActivityHome.SliderAdapter adapter = this.activity.sliderAdapter;
                    if (adapter != null) {
                        sliderView.setSliderAdapter(adapter);
                        this.activity.getSliderView().setSliderTransformAnimation(com.elnora.indian.food.recipes.autoImageSlider.SliderTransformAnimation.SIMPLETRANSFORMATION);
                        this.activity.getSliderView().setAutoCycleDirection(0);
                        this.activity.getSliderView().setScrollTimeInSec(8);
                        this.activity.getSliderView().setAutoCycle(true);
                        this.activity.getSliderView().startAutoCycle();
                        RelativeLayout sliderCard = this.activity.imageSliderCard;
                        if (sliderCard != null) {
                            sliderCard.setVisibility(0);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("imageSliderCard");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("sliderAdapter");
                        throw null;
                    }
                } else {
                    RelativeLayout hiddenCard = this.activity.imageSliderCard;
                    if (hiddenCard != null) {
                        hiddenCard.setVisibility(8);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("imageSliderCard");
                        throw null;
                    }
                }
                PrintStream printStream = System.out;
                Object sliderLogBody = response.body();
                Intrinsics.checkNotNull(sliderLogBody);
                List<HomeResponse.Slider> loggedSliders = ((HomeResponse) ((List) sliderLogBody).get(0)).getSlider();
                Intrinsics.checkNotNull(loggedSliders);
                // Prints the string form of the slider list to standard output. The category line
                // below does the same with the category list.
                printStream.println(Intrinsics.stringPlus("==== slider size : ", loggedSliders));
                PrintStream categoryStream = System.out;
                Object categoryLogBody = response.body();
                Intrinsics.checkNotNull(categoryLogBody);
                List<HomeResponse.Category> loggedCategories = ((HomeResponse) ((List) categoryLogBody).get(0)).getCategory();
                Intrinsics.checkNotNull(loggedCategories);
                categoryStream.println(Intrinsics.stringPlus("==== category size : ", loggedCategories));
                ActivityHome activity = this.activity;
                // The adapter is built only after categoryList has been filled, and recyclerView
                // must already be bound or this throws.
                activity.categoryAdapter = new ActivityHome.CategoryAdapter(activity, activity.categoryList);
                RecyclerView recyclerView = this.activity.recyclerView;
                if (recyclerView != null) {
                    recyclerView.setAdapter(this.activity.categoryAdapter);
                    // Success shows the menu and hides the warning.
                    this.activity.getLayoutMenu().setVisibility(0);
                    this.activity.getLayoutWarning().setVisibility(8);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                    throw null;
                }
            } else {
                // Any status other than success shows the warning with a retry label.
                this.activity.getLayoutMenu().setVisibility(8);
                this.activity.getLayoutWarning().setVisibility(0);
                this.activity.getWarningImageView().setImageResource(R.drawable.app_icon_no_data);
                this.activity.getWarningText().setText("Something went wrong. Please try again later ...");
                this.activity.getWarningTextClick().setText("Try again");
            }
        } else {
            // A null body gets the same warning as a failed status.
            this.activity.getLayoutMenu().setVisibility(8);
            this.activity.getLayoutWarning().setVisibility(0);
            this.activity.getWarningImageView().setImageResource(R.drawable.app_icon_no_data);
            this.activity.getWarningText().setText("Something went wrong. Please try again later ...");
            this.activity.getWarningTextClick().setText("Try again");
        }
        // Runs after every branch of onResponse.
        this.activity.getProgressBar().setVisibility(8);
        this.activity.getNestedScrollView().setVisibility(0);
        ActivityHome home = this.activity;
        Objects.requireNonNull(home);
        // A new AppUpdateManager is created on each response and stored on the activity before its
        // update info is requested.
        home.appUpdateManager = AppUpdateManagerFactory.create(home);
        AppUpdateManager updateManager = home.appUpdateManager;
        Intrinsics.checkNotNull(updateManager);
        // Update info is requested after every response, not only successful ones. The result goes
        // to HomeResultHandler on the main thread.
        Task<AppUpdateInfo> updateInfoTask = updateManager.getAppUpdateInfo();
        Intrinsics.checkNotNullExpressionValue(updateInfoTask, "appUpdateManager!!.appUpdateInfo");
        final HomeResultHandler homeHandler = new HomeResultHandler(home, 1);
        updateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, homeHandler);
    }

    @Override
    public void onFailure(Call<List<HomeResponse>> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        PrintStream printStream = System.out;
        printStream.println(Intrinsics.stringPlus("== onFailure ", t.getMessage()));
        // The call is cancelled before the same warning panel is shown that a failed status
        // produces.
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
