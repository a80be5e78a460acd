/*
 * Routes clicks from three screens through one listener. Each public constructor fixes a kind code
 * (0 feedback, 1 home, 2 search list) together with its activity, and onClick switches on that
 * code and casts the owner back. The feedback path checks connectivity, validates the form, builds
 * a Retrofit client and enqueues the submission with FeedbackResponseCallback. The home path
 * stores a flag in prefsStore and opens rating. The search path checks connectivity, resets the
 * activity's list, paging state and views, then calls loadSearchResults. The activity's fields are
 * read and written directly, so they must be set up before any click.
 */
package app.click

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log
import android.view.View
import api.ApiService
import api.ApiInterceptor
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import app.utils.AppUtils
import com.elnora.indian.food.recipes.R
import com.elnora.indian.food.recipes.activity.ActivityFeedback
import com.elnora.indian.food.recipes.activity.ActivityHome
import com.elnora.indian.food.recipes.activity.ActivitySearchList
import java.util.HashMap
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * The primary constructor is private, so only the three typed constructors can build an instance;
 * kind and the owner's real type therefore always agree, and each cast in onClick cannot fail.
 */
class ClickHandler private constructor(val kind: Int, val owner: Any) : View.OnClickListener {

    constructor(activity: ActivityFeedback) : this(0, activity)
    constructor(activity: ActivityHome) : this(1, activity)
    constructor(activity: ActivitySearchList) : this(2, activity)

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val activity = owner as ActivityFeedback
                val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val isConnected: Boolean
                // On API 23 and above, the device counts as connected only when the active network
                // has Wi-Fi, cellular, Ethernet or Bluetooth transport; no active network or null
                // capabilities gives false. Older versions use activeNetworkInfo, and null counts
                // as not connected.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val activeNetwork = cm.activeNetwork
                    val nc = if (activeNetwork == null) null else cm.getNetworkCapabilities(activeNetwork)
                    val hasWifi = nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    val hasCellular = nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    val hasEthernet = nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    val hasBluetooth = nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                    isConnected = hasWifi || hasCellular || hasEthernet || hasBluetooth
                } else { // depreciated
                    @Suppress("DEPRECATION")
                    isConnected = cm.activeNetworkInfo?.isConnected ?: false
                }
                if (isConnected) {
                    val mobileNumber = activity.editTextMobile.text.toString().trim()
                    val emailId = activity.editTextEmail.text.toString().trim()
                    val reviewTxt = activity.editTextFeedback.text.toString().trim()
                    // The checks run in order and only the first failure is reported. Mobile and
                    // email are checked only when not empty, while feedback is required. For
                    // example, mobile "12345" gives the mobile warning even if the email is also
                    // bad. The mobile check counts characters only, so any 10 or more characters
                    // pass.
                    var warning = ""
                    if (mobileNumber.isNotEmpty() && mobileNumber.length < 10) {
                        warning = "Enter Valid Mobile Number"
                    } else if (emailId.isNotEmpty() && !Pattern.compile("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+").matcher(emailId).also {
                            Log.e("email", emailId + it.matches()) }.matches()) {
                        warning = "Enter Valid Email"
                    } else if (reviewTxt.isEmpty()) {
                        warning = "Enter Feedback"
                    } else {
                        // HTTP client with two 2-minute timeouts and the app's interceptor
                        val okHttpBuilder = OkHttpClient.Builder()
                        okHttpBuilder.connectTimeout(2L, TimeUnit.MINUTES)
                        okHttpBuilder.readTimeout(2L, TimeUnit.MINUTES)
                        okHttpBuilder.interceptors().add(ApiInterceptor)
                        val okHttpClient = okHttpBuilder.build()
                        val gsonBuilder = GsonBuilder()
                        // Lenient mode lets Gson parse response bodies that are not strictly valid
                        // JSON.
                        gsonBuilder.setLenient()
                        val gson = gsonBuilder.create()
                        val retrofitBuilder = Retrofit.Builder()
                        retrofitBuilder.client(okHttpClient)
                        retrofitBuilder.baseUrl("https://admin.appmaker.example/api/")
                        retrofitBuilder.converterFactories().add(GsonConverterFactory.create(gson))
                        val apiService = retrofitBuilder.build().create(ApiService::class.java)
                        // Optional fields left blank are still sent, as empty strings.
                        val map = HashMap<String, String>().apply {
                            this["app_name"] = activity.getString(R.string.app_name)
                            this["email"] = emailId
                            this["mobile"] = mobileNumber
                            this["feedback"] = reviewTxt
                            this["version_code"] = AppUtils.getVersionCode(activity).toString()
                            this["version_name"] = AppUtils.getVersionName(activity).toString()
                            this["device_name"] = AppUtils.getDeviceName()
                        }
                        println("== map : $map")
                        // If apiService is null, nothing is sent and no toast appears, because the
                        // return below still runs.
                        val call = apiService?.submitFeedback(map)
                        call?.enqueue(FeedbackResponseCallback(activity))
                        // Returning here skips the toast below, so it only shows when one of the
                        // checks set a warning.
                        return
                    }
                    AppUtils.showCenteredToast(activity, warning)
                } else AppUtils.showCenteredToast(activity, "Please check your internet connection and try again ...")
            }
            1 -> {
                val activity = owner as ActivityHome
                // Stores 1 under "rating_click" before the rating screen opens.
                activity.prefsStore.putInt(activity, "rating_click", 1)
                AppUtils.rateApp(activity)
            }
            else -> {
                // Kind 2 ends up here; the private constructor allows no other value.
                val activity = owner as ActivitySearchList
                val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val isConnected: Boolean
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val activeNetwork = cm.activeNetwork
                    val nc = if (activeNetwork == null) null else cm.getNetworkCapabilities(activeNetwork)
                    val hasWifi = nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    val hasCellular = nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    val hasEthernet = nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    val hasBluetooth = nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                    isConnected = hasWifi || hasCellular || hasEthernet || hasBluetooth
                } else { // depreciated
                    @Suppress("DEPRECATION")
                    isConnected = cm.activeNetworkInfo?.isConnected ?: false
                }
                if (isConnected) {
                    activity.layoutMenu.visibility = View.GONE
                    activity.layoutWarning.visibility = View.GONE
                    activity.progressBar.visibility = View.VISIBLE
                    activity.swipeRefreshLayout.isRefreshing = true
                    // The list, isLoading and offset are reset before the adapter is notified and
                    // loadSearchResults is called, so the new search starts from an empty list at
                    // offset 0. Clearing the recycled view pool drops any views cached from the
                    // old results.
                    activity.items.clear()
                    activity.isLoading = false
                    activity.offset = 0
                    activity.recyclerView.recycledViewPool.clear()
                    activity.recyclerViewAdapter.notifyDataSetChanged()
                    activity.loadSearchResults()
                } else {
                    // When offline, the refresh spinner and progress bar are stopped and the
                    // warning layout is shown in place of results.
                    activity.swipeRefreshLayout.isRefreshing = false
                    activity.layoutMenu.visibility = View.GONE
                    activity.progressBar.visibility = View.GONE
                    activity.layoutWarning.visibility = View.VISIBLE
                    activity.textWarning.text = "Please check your internet connection and try again ..."
                }
            }
        }
    }


}
