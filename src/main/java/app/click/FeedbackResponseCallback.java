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
            Object object = response.body();
            Intrinsics.checkNotNull(object);
            printStream.println((Object) Intrinsics.stringPlus("== response : ", ((ApiResponse) object).getStatus()));
            PrintStream printStream2 = System.out;
            Object object2 = response.body();
            Intrinsics.checkNotNull(object2);
            printStream2.println((Object) Intrinsics.stringPlus("== response : ", ((ApiResponse) object2).getMessage()));
            AppUtils.showToast(this.activity, "Your valuable feedback sent successfully");
            this.activity.finish();
        }
    }

    /**
     * On failure the error is only logged and the call cancelled; the user sees no message.
     */
    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        PrintStream printStream = System.out;
        printStream.println((Object) Intrinsics.stringPlus("=== onFailure : ", t.getMessage()));
        call.cancel();
    }
}
