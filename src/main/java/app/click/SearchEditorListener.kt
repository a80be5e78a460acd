/*
 * Reacts to the keyboard's search action in ActivitySearchList. It first checks for an active
 * network. If one is found, it clears the activity's list and paging state and asks the activity
 * to load results; otherwise it shows the warning layout. The listener holds no state of its own
 * and reads and writes the activity's public views and fields directly.
 */
package app.click

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import com.elnora.indian.food.recipes.activity.ActivitySearchList

class SearchEditorListener(val activity: ActivitySearchList) : OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Any other editor action, such as done or next, falls straight through to return false
        // and has no effect.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            // Below API 23 the deprecated NetworkInfo is used. From API 23 the active network
            // counts only when its capabilities report Wi-Fi, cellular, Ethernet or Bluetooth
            // transport, so whether it actually reaches the internet is not tested.
            val isNetworkAvailable: Boolean = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                @Suppress("DEPRECATION")
                val networkInfo = connectivityManager.activeNetworkInfo
                @Suppress("DEPRECATION")
                networkInfo != null && networkInfo.isConnected
            } else {
                val network = connectivityManager.activeNetwork
                if (network != null) {
                    val nwInfo = connectivityManager.getNetworkCapabilities(network)
                    nwInfo != null && (
                            nwInfo.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            nwInfo.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            nwInfo.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                            nwInfo.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                            )
                } else false
            }
            if (isNetworkAvailable) {

                activity.layoutMenu.visibility=View.GONE
                activity.layoutWarning.visibility=View.GONE
                activity.progressBar.visibility=View.VISIBLE
                activity.swipeRefreshLayout!!.isRefreshing = true
                // The reset order matters. Items are emptied, offset goes back to 0 and isLoading
                // is cleared, so loadSearchResults starts from the first page. The recycled views
                // are dropped and the adapter is told before the new load, so old rows are gone
                // before fresh results fill the list.
                activity.items.clear()
                activity.offset = 0
                activity.isLoading = false
                activity.recyclerView!!.recycledViewPool.clear()
                activity.recyclerViewAdapter.notifyDataSetChanged()
                activity.loadSearchResults()
            } else {
                activity.swipeRefreshLayout!!.isRefreshing = false
                activity.layoutMenu.visibility=View.GONE
                activity.progressBar.visibility=View.GONE
                activity.layoutWarning.visibility=View.VISIBLE
                activity.textWarning.text = "Please check your internet connection and try again ..."
            }
        }
        // Returning false leaves the event unconsumed, so the system's default handling of the
        // action still runs.
        return false
    }
}
