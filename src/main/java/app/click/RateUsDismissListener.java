package app.click;

import android.app.Dialog;
import android.content.DialogInterface;

import com.elnora.indian.food.recipes.activity.ActivityHome;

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
        t4.g_2 logger = ActivityHome.LOGGER;
        w.d_2.g(dialog2, "$rateusdialog");
        w.d_2.g(activityHome, "this$0");
        dialog2.dismiss();
        activityHome.finish();
    }
}
