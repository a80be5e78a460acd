/*
 * Opens the full recipe view for a home-screen item after the same network probe the other
 * listeners use. The id and title are read from a TextView at tap time rather than from the
 * adapter's list. The adapter is used only for its context.
 */
package app.click

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.view.View
import android.widget.TextView
import com.elnora.indian.food.recipes.activity.ActivityContentFullView
import com.elnora.indian.food.recipes.activity.ActivityHome
import app.utils.AppUtils

class ContentClickListener : View.OnClickListener {
    val activity: ActivityHome.CategoryAdapter
    val cat: TextView

    constructor(activity: ActivityHome.CategoryAdapter, cat: TextView) {
        this.activity = activity
        this.cat = cat
    }

    override fun onClick(v: View) {
        val connectivityManager = activity.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var wifiAvailable = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = connectivityManager.activeNetwork
            if (network != null) {
                val capabilities = connectivityManager.getNetworkCapabilities(network)
                capabilities?.let {
                    // Any of the four transports counts as online; a null network or null
                    // capabilities leave the flag false.
                    if (it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) || it.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                        wifiAvailable = true
                    }
                }
            }
        } else {
            // Below API 23 a null active network info yields false through the == true comparison.
            wifiAvailable = connectivityManager.activeNetworkInfo?.isConnected == true
        }

        if (!wifiAvailable) {
            AppUtils.showCenteredToast(activity.context, "Please check your internet connection and try again ...")
        } else {
            val intent = Intent(activity.context, ActivityContentFullView::class.java)
            // Concatenation turns the tag, an Object, into a String; a null tag is sent as the
            // text null.
            intent.putExtra("id", "" + cat.tag)
            // Read on each tap, so the title is whatever the TextView shows at that moment.
            val mTitle = cat.text
            intent.putExtra("title", "" + mTitle)
            intent.putExtra("activity_from", "list")
            activity.context.startActivity(intent)
        }
    }
}
