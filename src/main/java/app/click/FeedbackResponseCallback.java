/*
 * Retrofit callback for a submitted feedback form. A successful HTTP response logs the returned
 * status and message, shows a confirmation toast and finishes the feedback activity. A transport
 * failure is only logged, the call is cancelled and the screen stays open.
 */
package app.click;

import com.elnora.indian.food.recipes.activity.ActivityFeedback;

import java.io.PrintStream;

import model.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.utils.AppUtils;
import kotlin.jvm.internal.Intrinsics;

public final class FeedbackResponseCallback implements Callback<ApiResponse> {
    public final ActivityFeedback activity;

    public FeedbackResponseCallback(ActivityFeedback activity) {
        this.activity=activity;
    }

    /**
     * Only when isSuccessful() holds is the body logged, the success message shown and the activity
     * finished. Otherwise nothing happens and the screen stays open.
     */
    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        if(response.isSuccessful()) {
            PrintStream printStream = System.out;
            ApiResponse body = response.body();
            // A successful response whose body is null throws here, before the toast or finish.
            Intrinsics.checkNotNull(body);
            printStream.println(Intrinsics.stringPlus("== response : ", body.getStatus()));
            PrintStream printStream2 = System.out;
            printStream2.println(Intrinsics.stringPlus("== response : ", body.getMessage()));
            AppUtils.showToast(this.activity, "Your valuable feedback sent successfully");
            // Finish comes last, after the toast has been requested with the activity as its
            // context.
            this.activity.finish();
        }
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        PrintStream printStream = System.out;
        printStream.println(Intrinsics.stringPlus("=== onFailure : ", t.getMessage()));
        // Cancelling marks this call as done; the activity is not finished, so its form stays on
        // screen.
        call.cancel();
    }
}
