package app.click;

import android.view.MotionEvent;
import android.view.View;

import com.elnora.indian.food.recipes.activity.ActivityFeedback;
import kotlin.jvm.internal.Intrinsics;

public final class FeedbackTouchListener implements View.OnTouchListener{
    public final ActivityFeedback feedbackActivity;

    public FeedbackTouchListener(ActivityFeedback feedbackActivity) {

        this.feedbackActivity=feedbackActivity;
    }

    /**
     * While the feedback field has focus, the parent may not intercept touches, so the field can
     * scroll. Lifting the finger (ACTION_UP under ACTION_MASK) lets the parent intercept again.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        ActivityFeedback feedback = this.feedbackActivity;
        int i = ActivityFeedback.INITIAL_STATE;
        Intrinsics.checkNotNullParameter(feedback, "this$0");
        if (feedback.getEditTextFeedback().hasFocus()) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }
}
