/*
 * Handles taps on image-slider slides, acting on the slide's SliderItem once a network is
 * reachable. Kind 0 comes from the home screen's slider: a YouTube embed image URL opens a watch
 * link, otherwise the click url may start a dial, open a custom tab for web links, or do nothing.
 * Kind 1 comes from ImageSliderAdapter: embeds open the watch link too. Any other kind 1 slide
 * writes its title, image URL and a position of 0 to shared preferences before launching
 * ImageSlider.
 */
package app.click

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.view.View
import com.elnora.indian.food.recipes.activity.ActivityHome
import com.elnora.indian.food.recipes.autoImageSlider.image_slider.ImageSlider
import app.adapter.ImageSliderAdapter
import app.model.SliderItem
import app.utils.AppUtils
import java.util.regex.Pattern

class SliderClickListener : View.OnClickListener {

    /**
     * Only 0 or 1, set by whichever constructor ran, so the else branch handles kind 1.
     */
    val kind: Int
    val holder: Any?
    val item: SliderItem

    constructor(adapter: ActivityHome.SliderAdapter, it: SliderItem) {
        kind = 0
        holder = adapter
        item = it
    }

    constructor(adapter: ImageSliderAdapter, it: SliderItem) {
        kind = 1
        holder = adapter
        item = it
    }

    override fun onClick(v: View) {

        // Assigned only in the kind 0 branch.
        var imgurl: String
        when (kind) {
            0 -> {
                val adapter = holder as ActivityHome.SliderAdapter
                val connectivityManager =
                    adapter.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                var wifiAvailable = false
                // On API 23 and up any of four transports counts as online; a null network or null
                // capabilities leave the flag false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val network = connectivityManager.activeNetwork
                    if (network != null) {
                        val capabilities = connectivityManager.getNetworkCapabilities(network)
                        capabilities?.let {
                            if (it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || it.hasTransport(
                                    NetworkCapabilities.TRANSPORT_CELLULAR
                                ) || it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) || it.hasTransport(
                                    NetworkCapabilities.TRANSPORT_BLUETOOTH
                                )
                            ) {
                                wifiAvailable = true
                            }
                        }
                    }
                } else {
                    wifiAvailable = connectivityManager.activeNetworkInfo?.isConnected == true
                }
                if (wifiAvailable != true) {
                    AppUtils.showCenteredToast(
                        adapter.context,
                        "Please check your internet connection and try again ..."
                    )
                } else {

                    // The image URL must be non-null here or !! throws. A slide without a click
                    // url (a video slide) gets an empty one.
                    imgurl = item.imageUrl!!;
                    // println writes to standard output, which Android routes to logcat under
                    // System.out.
                    println("=== image url : $imgurl");
                    // A null click url becomes empty, which matches none of the branches below, so
                    // such a tap does nothing unless the image is an embed.
                    val embUrl = item.url ?: ""
                    println("=== click url : $embUrl");

                    if (imgurl.trim().contains("https://www.youtube.com/embed/")) {
                        // indexOf cannot return -1 here because the contains test above already
                        // found "embed/".
                        val lastStr = imgurl.trim().substring(
                            imgurl.trim().indexOf("embed/", 0, false)
                        ).trim()
                        // replaceAll drops every "embed/" in the remainder, not only the first.
                        val strId = Pattern.compile("embed/").matcher(lastStr.trim { it <= ' ' }).replaceAll("")
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://www.youtube.com/watch?v=" + strId)
                        )
                        adapter.context.startActivity(intent)
                    } else if (embUrl.contains("tel:")) {
                        // Any exception, such as no app handling ACTION_DIAL, is swallowed, so the
                        // tap silently does nothing.
                        try {
                            val intent = Intent(Intent.ACTION_DIAL)
                            intent.setData(Uri.parse(embUrl))
                            adapter.context.startActivity(intent)
                        } catch (e: Exception) {
                        }
                    } else if (embUrl.trim().startsWith("https://") || embUrl.trim()
                            .startsWith("http://") || embUrl.trim().startsWith("localhost://")
                    ) {

                        // Only the three prefixes above reach the custom tab, tested after
                        // trimming; any other url falls through with no action.
                        AppUtils.openCustomTab(adapter.context, embUrl.trim())

                    }
                }
            }
            else -> {
                val adapter = holder as ImageSliderAdapter
                val connectivityManager =
                    adapter.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                var wifiAvailable = false
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val network = connectivityManager.activeNetwork
                    if (network != null) {
                        val capabilities = connectivityManager.getNetworkCapabilities(network)
                        capabilities?.let {
                            if (it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || it.hasTransport(
                                    NetworkCapabilities.TRANSPORT_CELLULAR
                                ) || it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) || it.hasTransport(
                                    NetworkCapabilities.TRANSPORT_BLUETOOTH
                                )
                            ) {
                                wifiAvailable = true
                            }
                        }
                    }
                } else {
                    wifiAvailable = connectivityManager.activeNetworkInfo?.isConnected == true
                }
                if (wifiAvailable != true) {
                    AppUtils.showCenteredToast(
                        adapter.context,
                        "Please check your internet connection and try again ..."
                    )
                } else {
                    // Same embed handling as kind 0, but here title is read only for non-video
                    // slides, so it may be null when the image is an embed link.
                    if (item.imageUrl!!.trim { it <= ' ' }.contains("https://www.youtube.com/embed/")) {
                        // Same trace as kind 0; each read of imageUrl repeats the !! check and the
                        // trim.
                        val lastStr = item.imageUrl!!.trim { it <= ' ' }.substring(
                            item.imageUrl!!.trim { it <= ' ' }.indexOf("embed/", 0, false)
                        ).trim { it <= ' ' }
                        val strId = Pattern.compile("embed/").matcher(lastStr.trim { it <= ' ' }).replaceAll("")
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://www.youtube.com/watch?v=" + strId)
                        )
                        adapter.context.startActivity(intent)

                    } else {
                        // !! throws NullPointerException if a non-video slide has no title.
                        val str3 = item.title!!

                        // Mode 0 is MODE_PRIVATE. The three editors write to the same file, and
                        // apply updates the in-memory preferences at once while saving to disk in
                        // the background.
                        val editor = adapter.context.getSharedPreferences(
                            "com.elnora.indian.food.recipes",
                            0
                        ).edit()
                        // The recipe title is stored under the key "title".
                        editor.putString("title", str3)
                        editor.apply()

                        val editor0 = adapter.context.getSharedPreferences(
                            "com.elnora.indian.food.recipes",
                            0
                        ).edit()
                        editor0.putString("image_url", item.imageUrl!!)
                        editor0.apply()

                        val editor1 = adapter.context.getSharedPreferences(
                            "com.elnora.indian.food.recipes",
                            0
                        ).edit()
                        // Always written as 0, whichever slide was tapped.
                        editor1.putInt("position", 0)
                        editor1.apply()

                        // The intent carries no extras; this slide's data is passed only through
                        // the preferences written above.
                        val intent = Intent(adapter.context, ImageSlider::class.java)
                        adapter.context.startActivity(intent)
                    }


                }
            }
        }

    }
}
