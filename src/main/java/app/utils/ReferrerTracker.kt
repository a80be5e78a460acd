/*
 * Splits an install referrer string into source, medium and campaign, adds app version, device
 * name, device id and a stored push token, and posts the map once through a Retrofit service. The
 * HTTP client and service are built on each call, and the request runs asynchronously with a
 * callback that only logs the outcome. Values come from AppUtils and from the "USER_FCM_TOKEN"
 * shared preference; nothing is kept between calls.
 */
package app.utils

import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings

import api.ApiService
import api.ApiInterceptor

import com.google.gson.GsonBuilder

import model.ApiResponse

import okhttp3.OkHttpClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import java.util.concurrent.TimeUnit

import app.utils.AppUtils.getDeviceName
import app.utils.AppUtils.getVersionCode
import app.utils.AppUtils.getVersionName

object ReferrerTracker {

    // Sends the install referrer details together with device and app info to the backend
    @JvmStatic
    fun trackReferrer(context: Context, referrer: String) {

        // These stay empty when the referrer is empty or has fewer than three parts.
        var source = ""
        var medium = ""
        var campaign = ""

        if (referrer.length > 0) {
            // The first three "key=value" parts are taken as source, medium and campaign
            val topLevels = referrer.split("&".toRegex()).toTypedArray()

            for (i in topLevels.indices) {
                if (i == 0) {
                    // Parts are matched by position, not by key, and only the text after the first
                    // "=" is kept. For "s=ads&m=cpc&c=spring&x=1" this gives "ads", "cpc" and
                    // "spring", and the fourth part is ignored; a part without "=" keeps its whole
                    // text, because indexOf returns -1.
                    source = topLevels[i].substring(topLevels[i].indexOf("=") + 1)
                    println("Referrer===" + source)
                } else if (i == 1) {
                    medium = topLevels[i].substring(topLevels[i].indexOf("=") + 1)
                    println("Referrer===" + medium)
                } else if (i == 2) {
                    campaign = topLevels[i].substring(topLevels[i].indexOf("=") + 1)
                    println("Referrer===" + campaign)
                }
            }

        }


        // Connect and read each allow two minutes, and ApiInterceptor runs on every request from
        // this client.
        val client = OkHttpClient.Builder().connectTimeout(2, TimeUnit.MINUTES).readTimeout(2, TimeUnit.MINUTES)
            .addInterceptor(ApiInterceptor).build()

        // A lenient Gson accepts loosely formed JSON in the response.
        val gson = GsonBuilder().setLenient().create()
        val retrofit = Retrofit.Builder().client(client).baseUrl("https://admin.recipes-backend.example/api/")
                .addConverterFactory(GsonConverterFactory.create(gson)).build().create(ApiService::class.java)

        val map: HashMap<String, String> = HashMap()
        map.put("app_name", "indian-food-recipes-eng")
        map.put("source", ""+source)
        map.put("medium", ""+medium)
        map.put("campaign", ""+campaign)

        val android_id: String = Settings.Secure.getString(context?.getContentResolver(),
                Settings.Secure.ANDROID_ID)
        map.put("android_id", android_id)
        map.put("version_code", "" + getVersionCode(context))
        map.put("version_name", "" + getVersionName(context))
        map.put("device_name", "" + getDeviceName())

        // A missing token is sent as an empty string.
        val sharedPreferences: SharedPreferences = context.getSharedPreferences("com.elnora.indian.food.recipes", Context.MODE_PRIVATE)
        map.put("device_token", "" + sharedPreferences.getString("USER_FCM_TOKEN", ""))

        println("== map : " + map)

        // enqueue sends the request off the calling thread, so trackReferrer returns before any
        // response arrives.
        retrofit?.sendReferrer(map)?.enqueue(object : Callback<ApiResponse> {
            override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
                // Only successful HTTP responses log the status and message from ApiResponse.
                if (response.isSuccessful) {
                    println("== response : " + response.body()!!.status)
                    println("== response : " + response.body()!!.message)

                }
            }

            override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                println("=== onFailure : " + t?.message)

                call.cancel()
            }

        })

    }
}
