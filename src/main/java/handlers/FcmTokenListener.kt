/*
 * Completion listener for a token fetch. tag only labels the log lines, a failure leaves any
 * stored token as it was, and a success overwrites the same key the messaging service writes.
 */
package handlers

import android.app.Activity
import android.content.Context
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/** Stores the fetched push token under USER_FCM_TOKEN. */
class FcmTokenListener(val tag: String, val activity: Activity) : OnCompleteListener<String> {

    override fun onComplete(task: Task<String>) {
        if (!task.isSuccessful) {
            println("== $tag token error : " + task.exception?.message)
            return
        }
        println("== $tag token : " + task.result)
        activity.getSharedPreferences("com.elnora.indian.food.recipes", Context.MODE_PRIVATE).edit()
            .putString("USER_FCM_TOKEN", task.result).apply()
    }
}
