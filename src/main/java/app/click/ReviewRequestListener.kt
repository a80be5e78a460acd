/*
 * Bridges the review request task to the review flow: on success its ReviewInfo launches the flow
 * over the home activity, and on failure only the error message is printed.
 */
package app.click

import com.elnora.indian.food.recipes.activity.ActivityHome
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

/** Launches the review flow once the review request has succeeded. */
class ReviewRequestListener(val home: ActivityHome, val reviewManager: ReviewManager) : OnCompleteListener<ReviewInfo> {

    override fun onComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            reviewManager.launchReviewFlow(home, task.result)
        } else {
            println("=== review request error : " + task.exception?.message)
        }
    }
}
