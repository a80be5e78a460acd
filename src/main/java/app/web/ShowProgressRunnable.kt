/*
 * Makes the progress bar visible on whichever of the three web screens it was built with, and
 * leaves any other activity unchanged. Run it on the main thread, because it touches views.
 */
package app.web

import android.app.Activity
import android.view.View
import com.elnora.indian.food.recipes.activity.ActivityContentFullView
import com.elnora.indian.food.recipes.activity.ActivityWebview

/** Posted when a web page starts loading: shows the screen's progress bar, which onPageFinished hides. */
class ShowProgressRunnable(val activity: Activity) : Runnable {

    override fun run() {
        when (activity) {
            is ActivityWebview -> activity.progressBar.visibility = View.VISIBLE
            is ContentActivity -> activity.progressBar.visibility = View.VISIBLE
            is ActivityContentFullView -> activity.progressBar.visibility = View.VISIBLE
        }
    }
}
