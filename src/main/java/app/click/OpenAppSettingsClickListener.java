/*
 * Home-screen dialog button handler that cancels the dialog and then opens the system app details
 * page for this app.
 */
package app.click;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.elnora.indian.food.recipes.activity.ActivityHome;
import kotlin.jvm.internal.Intrinsics;

public final class OpenAppSettingsClickListener implements DialogInterface.OnClickListener {
    public final ActivityHome homeActivity;

    public OpenAppSettingsClickListener(ActivityHome homeActivity){
        this.homeActivity=homeActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        ActivityHome homeActivity = this.homeActivity;
        Intrinsics.checkNotNullParameter(homeActivity, "this$0");
        dialog.cancel();
        try {
            String packageName = homeActivity.getPackageName();
            // The package scheme plus this app's package name picks which app's details page the
            // settings action opens.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            homeActivity.startActivity(intent);
        } catch (Exception e) {
            System.out.println(Intrinsics.stringPlus("Error  ", e));
        }
    }
}
