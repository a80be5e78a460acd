/*
 * Handles taps on rows of four list adapters and opens the matching screen only when a network is
 * reachable. Each of the four constructors records which adapter owns the row as an integer kind
 * and stores that adapter untyped in holder, so onClick casts it back by kind. Kind 0 is the home
 * category adapter, 1 the main category list, 2 search results and 3 the sub-category list. Every
 * branch runs the same connectivity probe and shows a centred toast when offline. Otherwise it
 * builds an intent from the tapped item: category rows open ActivitySubCatList, while search and
 * sub-category rows open ActivityContentFullView.
 */
package app.click

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.view.View
import com.elnora.indian.food.recipes.activity.ActivityContentFullView
import com.elnora.indian.food.recipes.activity.ActivityHome
import com.elnora.indian.food.recipes.activity.ActivityMainCatList
import com.elnora.indian.food.recipes.activity.ActivitySearchList
import com.elnora.indian.food.recipes.activity.ActivitySubCatList
import app.utils.AppUtils

class CategoryClickListener : View.OnClickListener {

    /**
     * Selects the onClick branch. Only the constructors set it, so it is always 0 to 3 and the
     * else branch handles kind 3.
     */
    val kind: Int
    /**
     * Typed Any? so one field serves all four constructors; each constructor pairs it with its own
     * kind, so the cast in onClick matches the stored adapter.
     */
    val holder: Any?
    val position: Int

    /**
     * The row index is fixed here but read against the adapter's list only when tapped, so it must
     * still be in range at click time or the lookup throws IndexOutOfBoundsException.
     */
    constructor(adapter: ActivityHome.CategoryAdapter, pos: Int) {
        kind = 0
        holder = adapter
        position = pos
    }

    constructor(adapter: ActivityMainCatList.CategoryAdapter, pos: Int) {
        kind = 1
        holder = adapter
        position = pos
    }

    constructor(adapter: ActivitySearchList.SearchResultAdapter, pos: Int) {
        kind = 2
        holder = adapter
        position = pos
    }

    constructor(adapter: ActivitySubCatList.SubCatAdapter, pos: Int) {
        kind = 3
        holder = adapter
        position = pos
    }

    /**
     * Every branch has the same shape: probe the active network, toast on failure, else start an
     * activity with string extras taken from the item at position.
     */
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val adapter = holder as ActivityHome.CategoryAdapter
                var wifiAvailable = false
                val cm = adapter.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // On API 23 and up the flag turns true when the active network reports any of the
                // Wi-Fi, cellular, Ethernet or Bluetooth transports, despite its name. A null
                // network or null capabilities leave it false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val network = cm.activeNetwork
                    if (network != null) {
                        val capabilities = cm.getNetworkCapabilities(network)
                        capabilities?.let {
                            if (it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                || it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                || it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                                || it.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                            )
                                wifiAvailable = true
                        }
                    }
                } else {
                    // Older devices use the deprecated NetworkInfo; comparing with == true turns a
                    // missing active network (null) into false.
                    wifiAvailable = cm.activeNetworkInfo?.isConnected == true
                }
                // Same as !wifiAvailable; an offline tap only shows the toast and starts nothing.
                if (wifiAvailable != true) {
                    AppUtils.showCenteredToast(adapter.context, "Please check your internet connection and try again ...")
                } else {
                    val intent = Intent(adapter.context, ActivitySubCatList::class.java)
                    // Category rows send title, id and image as strings, with from fixed to
                    // all_list; kinds 0 and 1 send identical keys.
                    intent.putExtra("toolbar_name", adapter.items[position].title)
                    intent.putExtra("from", "all_list")
                    intent.putExtra("category_id", adapter.items[position].id.toString())
                    intent.putExtra("image_url", adapter.items[position].image.toString())
                    adapter.context.startActivity(intent)
                }
            }
            1 -> {
                val adapter = holder as ActivityMainCatList.CategoryAdapter
                var wifiAvailable = false
                val cm = adapter.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val network = cm.activeNetwork
                    if (network != null) {
                        val capabilities = cm.getNetworkCapabilities(network)
                        capabilities?.let {
                            if (it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                || it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                || it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                                || it.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                            )
                                wifiAvailable = true
                        }
                    }
                } else {
                    wifiAvailable = cm.activeNetworkInfo?.isConnected == true
                }
                if (wifiAvailable != true) {
                    AppUtils.showCenteredToast(adapter.context, "Please check your internet connection and try again ...")
                } else {
                    val intent = Intent(adapter.context, ActivitySubCatList::class.java)
                    // Same extras as kind 0, but this adapter exposes its list as categories
                    // rather than items.
                    intent.putExtra("toolbar_name", adapter.categories[position].title)
                    intent.putExtra("from", "all_list")
                    intent.putExtra("category_id", adapter.categories[position].id.toString())
                    intent.putExtra("image_url", adapter.categories[position].image.toString())
                    adapter.context.startActivity(intent)
                }
            }
            2 -> {
                val adapter = holder as ActivitySearchList.SearchResultAdapter
                var wifiAvailable = false
                val cm = adapter.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val network = cm.activeNetwork
                    if (network != null) {
                        val capabilities = cm.getNetworkCapabilities(network)
                        capabilities?.let {
                            if (it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                || it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                || it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                                || it.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                            )
                                wifiAvailable = true
                        }
                    }
                } else {
                    wifiAvailable = cm.activeNetworkInfo?.isConnected == true
                }
                if (wifiAvailable != true) {
                    AppUtils.showCenteredToast(adapter.context, "Please check your internet connection and try again ...")
                } else {
                    val intent = Intent(adapter.context, ActivityContentFullView::class.java)
                    // String concatenation makes both extras Strings whatever the field types; a
                    // null field is sent as the text null.
                    intent.putExtra("id", "" + adapter.items[position].id)
                    intent.putExtra("title", "" + adapter.items[position].title)
                    // activity_from is list for kinds 2 and 3 and for ContentClickListener alike.
                    intent.putExtra("activity_from", "list")
                    adapter.context.startActivity(intent)
                }
            }
            else -> {
                // Reached only for kind 3, since the constructors never set any other value.
                val adapter = holder as ActivitySubCatList.SubCatAdapter
                var wifiAvailable = false
                val cm = adapter.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val network = cm.activeNetwork
                    if (network != null) {
                        val capabilities = cm.getNetworkCapabilities(network)
                        capabilities?.let {
                            if (it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                || it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                || it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                                || it.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                            )
                                wifiAvailable = true
                        }
                    }
                } else {
                    wifiAvailable = cm.activeNetworkInfo?.isConnected == true
                }
                if (wifiAvailable != true) {
                    AppUtils.showCenteredToast(adapter.context, "Please check your internet connection and try again ...")
                } else {
                    // Only this branch raises the shared companion flag, and only just before
                    // leaving for the detail screen; an offline tap leaves it unchanged.
                    ActivitySubCatList.Companion.needsReload = 1
                    val intent = Intent(adapter.context, ActivityContentFullView::class.java)
                    intent.putExtra("id", "" + adapter.items[position].id)
                    intent.putExtra("title", "" + adapter.items[position].title)
                    intent.putExtra("activity_from", "list")
                    adapter.context.startActivity(intent)
                }
            }
        }
    }
}
