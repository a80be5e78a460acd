package app.click;

import com.elnora.indian.food.recipes.activity.ActivityFeedback;

import java.io.PrintStream;

import responses.ApiResponse;
import app.utils.AppUtils;

public final class FeedbackResponseCallback implements qc.d_2<ApiResponse> {
    public final ActivityFeedback activity;

    public FeedbackResponseCallback(ActivityFeedback activity) {
        this.activity=activity;
    }

    /**
     * Only when response.a() holds is the body logged, the success message shown and the activity
     * finished. Otherwise nothing happens and the screen stays open.
     */
    @Override
    public void a(qc.b_2<ApiResponse> call, qc.v_2<ApiResponse> response) {
        w.d_2.g(call, "call");
        w.d_2.g(response, "response");
        if(response.a()) {
            PrintStream printStream = System.out;
            Object object = response.b;
            w.d_2.e(object);
            printStream.println((Object) w.d_2.l("== response : ", ((ApiResponse) object).getStatus()));
            PrintStream printStream2 = System.out;
            Object object2 = response.b;
            w.d_2.e(object2);
            printStream2.println((Object) w.d_2.l("== response : ", ((ApiResponse) object2).getMessage()));
            AppUtils.showMessage(this.activity, "Your valuable feedback sent successfully");
            this.activity.finish();
        }
    }

    /**
     * On failure the error is only logged and the call cancelled; the user sees no message.
     */
    @Override
    public void b(qc.b_2<ApiResponse> call, Throwable t) {
        w.d_2.g(call, "call");
        w.d_2.g(t, "t");
        PrintStream printStream = System.out;
        printStream.println((Object) w.d_2.l("=== onFailure : ", t.getMessage()));
        call.cancel();
    }
}
