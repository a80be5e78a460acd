/*
 * Dismiss listener for a home-screen dialog. Whenever the watched dialog is dismissed, it
 * dismisses the stored dialog and then finishes the home activity.
 */
package app.click;

import android.app.Dialog;
import android.content.DialogInterface;

import com.elnora.indian.food.recipes.activity.ActivityHome;
import kotlin.jvm.internal.Intrinsics;

public final class RateUsDismissListener implements DialogInterface.OnDismissListener {
    public final Dialog dialog;
    public final ActivityHome activity;

    public RateUsDismissListener(Dialog dialog, ActivityHome activity){
        this.dialog=dialog;
        this.activity=activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        Dialog dialog2 = this.dialog;
        ActivityHome activityHome = this.activity;
        Intrinsics.checkNotNullParameter(dialog2, "$rateusdialog");
        Intrinsics.checkNotNullParameter(activityHome, "this$0");
        dialog2.dismiss();
        // Finishing runs on every dismissal, however the dialog was closed, so the home screen
        // ends with it.
        activityHome.finish();
    }
}
