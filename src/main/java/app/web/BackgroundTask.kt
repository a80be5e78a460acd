/*
 * Packs four unrelated jobs into one Runnable. Each constructor records a task code from 0 to 3
 * and two untyped parameters. run() switches on that code and casts the parameters back to the
 * types that constructor took. Code and parameters are fixed at construction, so an instance
 * always runs the same branch and can be handed to any executor or thread.
 */
package app.web

import android.app.NotificationManager
import android.app.job.JobParameters
import androidx.core.content.ContextCompat.getSystemService
import app.notification.NotificationUtils
import com.elnora.indian.food.recipes.fcm.MyFirebaseMessagingService
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.firebase.messaging.RemoteMessage
import s8.s_2
import org.json.JSONObject
import java.util.Objects
import r9.h_2

class BackgroundTask : Runnable {

    /**
     * Task code set by the constructor. run() relies on it matching the types stored in param1 and
     * param2.
     */
    val task: Int

    val param1: Any

    val param2: Any

    constructor(remoteMessage: RemoteMessage, service: MyFirebaseMessagingService) {
        this.task = 0
        this.param1 = remoteMessage
        this.param2 = service
    }

    constructor(jobService: JobInfoSchedulerService, jobParameters: JobParameters) {
        this.task = 1
        this.param1 = jobService
        this.param2 = jobParameters
    }

    constructor(target: s_2, provider: s9.b_2) {
        this.task = 2
        this.param1 = target
        this.param2 = provider
    }

    constructor(target: n9.k_2.b_2, value: h_2) {
        this.task = 3
        this.param1 = target
        this.param2 = value
    }

    override fun run() {
        when (this.task) {
            0 -> {
                val remoteMessage = this.param1 as RemoteMessage
                val service = this.param2 as MyFirebaseMessagingService

                try {

                    // Every field is read with get and cast to String. A missing key throws
                    // JSONException and a non-string value throws ClassCastException. Both land in
                    // the catch below, and then no notification is shown.
                    val jsonObjectResult = JSONObject(remoteMessage.data)

                    val notificationManager = getSystemService(service, NotificationManager::class.java) as NotificationManager
                    val noti_type = jsonObjectResult.get("noti_type") as String

                    val noti_name = jsonObjectResult.get("noti_name") as String
                    val title = jsonObjectResult.get("title") as String
                    val message = jsonObjectResult.get("message") as String
                    val description = jsonObjectResult.get("description") as String
                    val image_url = jsonObjectResult.get("image_url") as String

                    NotificationUtils.showNotification(notificationManager, service, noti_type, noti_name, title, message, description, image_url)

                } catch (e: Exception) {
                    // Failures are only printed to standard output and not rethrown, so the thread
                    // running this task carries on.
                    System.out.println("===FCM Error : " + e.message)
                }

                return
            }
            1 -> {
                val jobService = this.param1 as JobInfoSchedulerService
                val jobParameters = this.param2 as JobParameters
                // Passing false for needsReschedule tells JobScheduler that the job is done and
                // should not be retried.
                jobService.jobFinished(jobParameters, false)
                return
            }
            2 -> {
                val target = this.param1 as s_2
                val provider = this.param2 as s9.b_2

                // The null check and the add happen under the target's monitor, so another thread
                // that also locks target cannot change b between them. While b is null, the
                // provider itself is stored in a; once b exists, the value from provider.get()
                // goes into b instead.
                synchronized(target) {
                    if (target.b == null) {
                        target.a.add(provider)
                    } else {
                        target.b!!.add(provider.get())
                    }
                }
                return
            }
            else -> {
                val target = this.param1 as n9.k_2.b_2
                val value = this.param2 as h_2
                Objects.requireNonNull(target)
                throw NullPointerException()
            }
        }
    }

}
