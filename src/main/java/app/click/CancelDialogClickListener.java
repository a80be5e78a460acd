/*
 * Dialog button handler that only cancels the dialog it was clicked in; it keeps no state, so one
 * shared instance can serve every dialog.
 */
package app.click;

import android.content.DialogInterface;

import com.elnora.indian.food.recipes.activity.ActivityHome;

public final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    public static final CancelDialogClickListener instance = new CancelDialogClickListener();

    public CancelDialogClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();

    }
}
