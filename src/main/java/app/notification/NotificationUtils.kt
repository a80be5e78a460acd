/*
 * Turns a push message into a system notification whose tap opens NotificationDeeplink. It makes
 * sure the channel exists, builds a pending intent with its own request code, fetches the picture
 * and posts the notification under the same number as its id.
 */
package app.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import app.web.NotificationHelper
import com.elnora.indian.food.recipes.R
import com.elnora.indian.food.recipes.fcm.NotificationDeeplink

object NotificationUtils {

    /**
     * Posts a push message as a notification on NotificationHelper's channel, with the message's
     * picture. A tap opens NotificationDeeplink with the title and the description as noti_url.
     */
    @JvmStatic
    fun showNotification(
        notificationManager: NotificationManager, context: Context, noti_type: String, noti_name: String,
        title: String, message: String, description: String, image_url: String
    ) {
        val helper = NotificationHelper(context)
        // Channels exist only from Android O, and creating one with an id that already exists does
        // not add a second.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(helper.channelId, helper.channelName, NotificationManager.IMPORTANCE_HIGH)
            )
        }
        // noti_type and noti_name are used only in this log line.
        println("== notification : $noti_type $noti_name")
        val intent = Intent(context, NotificationDeeplink::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("title", title)
        intent.putExtra("noti_url", description)
        // The current time in milliseconds, truncated to Int, serves as both request code and
        // notification id. Notifications posted in different milliseconds therefore neither
        // replace one another nor reuse each other's pending intent.
        val requestCode = System.currentTimeMillis().toInt()
        val pendingIntent = PendingIntent.getActivity(
            context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val picture = helper.loadRemoteBitmap(image_url)
        val notification = NotificationCompat.Builder(context, helper.channelId)
            .setSmallIcon(R.drawable.app_logo)
            .setLargeIcon(picture)
            .setContentTitle(title)
            .setContentText(message)
            .setStyle(NotificationCompat.BigPictureStyle().bigPicture(picture))
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()
        notificationManager.notify(requestCode, notification)
    }
}
