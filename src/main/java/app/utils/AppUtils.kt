/*
 * Static helpers, callable from Java through @JvmStatic, for toasts, reading this app's version
 * and the device's build fields, checking connectivity, launching screens, and toggling a row in a
 * local SQLite table. openWebView and rateApp both call isInternetAvailable first and show a toast
 * instead of starting anything when it returns false. openCustomTab tries a Custom Tabs style
 * intent and falls back to a plain browsable intent. toggleRecord opens the "food_db" database on
 * each call and closes it before returning, so no connection or other state is kept between calls.
 */
package app.utils

import android.app.ActivityOptions
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.widget.Toast

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

import com.elnora.indian.food.recipes.activity.ActivityWebview

object AppUtils {

    @JvmStatic
    fun showToast(context: Context, message: String) {
        Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showCenteredToast(context: Context, message: String) {
        val toast = Toast.makeText(context, "" + message, Toast.LENGTH_SHORT)
        // Gravity.CENTER with zero x and y offsets moves the toast from its default bottom
        // position to the middle of the screen.
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    @JvmStatic
    fun getVersionCode(context: Context): Int {
        // Looks up this app's own package; when NameNotFoundException is caught the value is null,
        // and the !! below then throws NullPointerException.
        val packageInfo: PackageInfo? = try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            null
        }
        // From API 28 longVersionCode holds versionCodeMajor in its upper 32 bits; toInt() keeps
        // only the lower 32, e.g. major 1 and code 42 give 4294967338, which becomes 42.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo!!.longVersionCode.toInt() else packageInfo!!.versionCode
    }


    @JvmStatic
    fun getVersionName(context: Context): String {
        val packageInfo: PackageInfo? = try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            null
        }
        // Uses the same package lookup as getVersionCode, so a failed lookup also ends at the !!.
        return packageInfo!!.versionName
    }

    @JvmStatic
    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        val brand = Build.BRAND
        val product = Build.PRODUCT
        // Joins the four build fields with hyphens, e.g. manufacturer "M", model "X1", brand "B"
        // and product "P" give "M-X1-B-P".
        return "$manufacturer-$model-$brand-$product"
    }

    @JvmStatic
    fun isInternetAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // API 23 and above use Network and NetworkCapabilities; older versions fall back to
        // NetworkInfo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // No active network, or no capabilities for it, means offline.
            val network = connectivityManager.activeNetwork ?: return false
            val activeNetwork = connectivityManager.getNetworkCapabilities(network) ?: return false
            // Returns true only for Wi-Fi, cellular, Ethernet or Bluetooth transports; any other
            // transport returns false, and whether the network actually reaches the internet is
            // not checked.
            return when {
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> true
                else -> false
            }
        } else {
            // A missing active NetworkInfo is treated as not connected.
            return connectivityManager.activeNetworkInfo?.isConnected ?: false
        }
    }

    @JvmStatic
    fun openWebView(context: Context, url: String?, title: String?) {

        if (!isInternetAvailable(context)) {
            showToast(context, "Please check your internet connection and try again ...")
            return
        }

        // Title and url travel as extras under the keys "title" and "url"; either may be null.
        var intent = Intent(context, ActivityWebview::class.java)
        intent.putExtra("title", title)
        intent.putExtra("url", url)
        context.startActivity(intent)

    }

    @JvmStatic
    fun rateApp(context: Context) {

        if (!isInternetAvailable(context)) {
            showToast(context, "Please check your internet connection and try again ...")
            return
        }

        // Builds the store details address from this app's package name and opens it with
        // ACTION_VIEW in whichever app handles the link.
        val packageName = context.getPackageName()
        println("PackageName :" + packageName)
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)))
    }

    @JvmStatic
    fun openCustomTab(context: Context, url: String) {

        // The outer catch handles ActivityNotFoundException thrown by the fallback intents in the
        // inner catch blocks, so a device with no browser only logs it.
        try {
            try {
                // ================ USING CUSTOM TAB ========================
                val intent = Intent(Intent.ACTION_VIEW)
                // The exit animation slides the tab out when the user closes it.
                intent.putExtra(CustomTabsIntent.EXTRA_EXIT_ANIMATION_BUNDLE, ActivityOptions.makeCustomAnimation(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right).toBundle())
                // Custom Tabs browsers recognise the intent by the presence of EXTRA_SESSION, so a
                // null binder is added to mark it as a Custom Tab without a session.
                if (!intent.hasExtra(CustomTabsIntent.EXTRA_SESSION)) {
                    val extras = Bundle()
                    extras.putBinder(CustomTabsIntent.EXTRA_SESSION, null)
                    intent.putExtras(extras)
                }

                intent.putExtra(CustomTabsIntent.EXTRA_ENABLE_INSTANT_APPS, true)
                intent.putExtras(Bundle())

                intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0)

                intent.data = Uri.parse(url)

                ContextCompat.startActivity(context, intent, null)
            } catch (activityNotFoundException: ActivityNotFoundException) {
                activityNotFoundException.printStackTrace()
                println("custom_tabs_Exception : " + activityNotFoundException)
                // Fallback when no app handles the first intent: a plain ACTION_VIEW for the same
                // url limited to browsable activities.
                val webpage = Uri.parse(url)
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.data = webpage
                context.startActivity(intent)
            } catch (nullPointerException: NullPointerException) {
                // A NullPointerException from the first attempt takes the same browser fallback.
                nullPointerException.printStackTrace()
                println("custom_tabs_Exception : " + nullPointerException)
                val webpage = Uri.parse(url)
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.data = webpage
                context.startActivity(intent)
            }
        } catch (activityNotFoundException: ActivityNotFoundException) {
            activityNotFoundException.printStackTrace()
        }

    }

    /**
     * With action 1, toggles whether id is stored: deletes it when present, inserts it when
     * absent; any other action only checks. Returns true when no matching row existed before the
     * call, so with id "7" absent and action 1 the first call inserts and returns true, and a
     * second call deletes and returns false.
     */
    @JvmStatic
    fun toggleRecord(context: Context, tableName: String, columnName: String, id: String, action: Int): Boolean {

        println("==== id : " + id)

        val database: SQLiteDatabase? = context?.openOrCreateDatabase("food_db", Context.MODE_PRIVATE, null)

        // Table and column names are concatenated into the SQL, so they must be valid identifiers;
        // the table gets an autoincrement id plus one integer column.
        database?.execSQL(("CREATE TABLE IF NOT EXISTS "
                + tableName + " (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " + columnName + " INTEGER)"))

        // The value is bound as an argument; table and column names come from the caller
        val query = "select * from " + tableName + " where " + columnName + " =?"
        // The id is bound as a query argument.
        val cursor = database?.rawQuery(query, arrayOf(id))
        cursor?.moveToFirst()
        // If the database could not be opened the cursor is null, the comparison is null != 0, and
        // this branch returns false.
        if (cursor?.count != 0) {
            if (action == 1) {
                database?.execSQL(("Delete from " + tableName + " where " + columnName + " = ?"), arrayOf(id))
            }
            // The cursor is closed before the database on both paths.
            cursor?.close()
            database?.close()
            return false
        } else {
            if (action == 1) {
                database?.execSQL(("Insert into " + tableName + " (" + columnName + ") values (?)"), arrayOf(id))
            }
            cursor?.close()
            database?.close()
            return true
        }
    }
}
