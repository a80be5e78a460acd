/*
 * Hands each push message to a BackgroundTask that runs at once on the calling thread. Each new
 * push token is saved under USER_FCM_TOKEN in the app's preferences file, which FcmTokenListener
 * also writes, so the last write wins.
 */
package com.elnora.indian.food.recipes.fcm

import android.content.Context
import app.web.BackgroundTask
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/** Receives push messages and new tokens. */
class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        BackgroundTask(remoteMessage, this).run()
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        getSharedPreferences("com.elnora.indian.food.recipes", Context.MODE_PRIVATE).edit()
            .putString("USER_FCM_TOKEN", token).apply()
    }
}
