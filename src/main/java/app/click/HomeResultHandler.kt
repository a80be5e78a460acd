/*
 * Handles two asynchronous results for ActivityHome. A denied notification permission opens a
 * dialog that cannot be cancelled; its buttons either dismiss it or open the app settings. An
 * update check result starts an immediate Play update when one is available and allowed.
 * Otherwise, when online, it counts calls in the stored "in_app_review" value and requests the
 * in-app review flow once that value reads 5, passing the result to ReviewRequestListener.
 */
package app.click

import android.content.Context
import android.content.IntentSender
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.app.AlertDialog
import com.elnora.indian.food.recipes.R
import com.elnora.indian.food.recipes.activity.ActivityHome
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.review.ReviewManagerFactory

/**
 * Receives both the notification permission result and, through onSuccess, the app update info result.
 */
class HomeResultHandler(val home: ActivityHome, kind: Int): ActivityResultCallback<Boolean>, OnSuccessListener<AppUpdateInfo> {

    override fun onActivityResult(isGranted: Boolean) {
        // A granted permission needs no action.
        if (!isGranted){
            val alertDialog = AlertDialog.Builder(home)
            val message = "" +
                    home.resources.getString(R.string.app_name) +
                    " செயலியில் வரும் அறிவிப்புகளை நீங்கள் எவ்வித தடையும் இல்லாமல் தொடந்து பெறுவதற்கு App Setting பகுதிக்கு சென்று Notification Permission-ஐ நீங்கள் Allow செய்ய வேண்டும்."
            alertDialog.apply {
                setMessage(message)
                // Back or an outside tap cannot close the dialog, so the user must choose one of
                // the two buttons.
                setCancelable(false)
                setNegativeButton("தற்போது வேண்டாம்", CancelDialogClickListener.instance)
                setPositiveButton("சரி", OpenAppSettingsClickListener(home))
                val dialog = create()
                dialog.setTitle(home.resources.getString(R.string.app_name))
                dialog.show()
            }
        }
    }

    override fun onSuccess(appUpdateInfo: AppUpdateInfo) {
        // 2: update available; 1: immediate update type
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
            && appUpdateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE))) {
            try {
                val appUpdateManager = home.appUpdateManager
                // This requires home.appUpdateManager to be set, or the non-null assertion throws.
                // 200 is the request code the activity receives with the update flow's result.
                // Only SendIntentException is caught here.
                appUpdateManager!!.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, home, 200)
            } catch (e: IntentSender.SendIntentException) {
                e.printStackTrace()
            }
        } else {
            // Uses the same transport-based connectivity test as ClickHandler; when offline,
            // nothing happens and the counter stays unchanged.
            val cm = home.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val isConnected: Boolean
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val activeNetwork = cm.activeNetwork
                val nc = if (activeNetwork == null) null else cm.getNetworkCapabilities(activeNetwork)
                val hasWifi = nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                val hasCellular = nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                val hasEthernet = nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                val hasBluetooth = nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                isConnected = hasWifi || hasCellular || hasEthernet || hasBluetooth
            } else { // depreciated
                @Suppress("DEPRECATION")
                isConnected = cm.activeNetworkInfo?.isConnected ?: false
            }
            if (isConnected) {
                println("---in_app_review : ${home.prefsStore.getInt(home, "in_app_review")}")
                // Each online result with no immediate update adds one until the stored value
                // equals 5. For example, 3 becomes 4, then 5, and the next call requests a review.
                // This method never changes the value once it is 5, so every later call requests
                // again.
                if (home.prefsStore.getInt(home, "in_app_review") == 5) {
                    // request the in-app review flow
                    val context: Context = home.applicationContext ?: home
                    val reviewManager = ReviewManagerFactory.create(context)
                    val request = reviewManager.requestReviewFlow()
                    request.addOnCompleteListener(ReviewRequestListener(home, reviewManager))
                } else {
                    val prefsStore = home.prefsStore
                    prefsStore.putInt(home, "in_app_review", prefsStore.getInt(home, "in_app_review") + 1)
                }
            }
        }
    }

}
