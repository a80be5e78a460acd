/*
 * Consumes long presses: onLongClick returns true in every mode, so Android treats the long click
 * as handled and the view's own long-press behaviour does not run. Two shared instances exist, for
 * mode 0 and mode 1.
 */
package app.click;

import android.view.View;

import com.elnora.indian.food.recipes.activity.ActivityWebview;

public final class LongClickHandler implements View.OnLongClickListener {
    public static final LongClickHandler zeroInstance = new LongClickHandler(0);
    public static final LongClickHandler oneInstance = new LongClickHandler(1);
    public final int mode;

    public LongClickHandler(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (mode) {
            case 0:
                int state = ActivityWebview.DEFAULT_STATE;
                return true;
            default:
                int flag = app.web.ContentActivity.defaultFlag;
                return true;
        }
    }
}
