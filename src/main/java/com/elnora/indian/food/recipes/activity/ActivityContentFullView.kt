/*
 * Shows one recipe's content. onCreate opens the local favourites table, builds a Retrofit client
 * and, when online, requests the content by the id passed in the intent, handing the response to
 * RecipeContentCallback. It also sets up the WebView and updates a shared-preferences counter that
 * decides when an interstitial ad is loaded. The options menu reads and toggles the favourite
 * state through AppUtils.toggleRecord and builds a share message from contentTitle and shareUrl.
 * onResume re-checks connectivity and moves ActivityHome's shared banner view into this screen,
 * while back navigation first shows a pending interstitial.
 */
package com.elnora.indian.food.recipes.activity

import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView

import com.elnora.indian.food.recipes.R
import com.elnora.indian.food.recipes.autoImageSlider.SliderView

import app.click.InterstitialLoadListener
import app.click.InterstitialShowListener
import app.click.RecipeContentCallback

import app.utils.AppUtils

import java.util.concurrent.TimeUnit

import app.adapter.ImageSliderAdapter
import app.web.ShowProgressRunnable
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import model.ContentResponse

import api.ApiInterceptor
import api.ApiService

class ActivityContentFullView : AppCompatActivity() {

    lateinit var apiInterface: ApiService
    lateinit var progressBar: ProgressBar
    lateinit var layoutMenu: RelativeLayout
    lateinit var sliderView: SliderView
    lateinit var layoutWarning: RelativeLayout
    lateinit var warningImageView: ImageView
    lateinit var warningText: TextView
    lateinit var warningTextClick: TextView
    lateinit var imageSliderCard: CardView
    lateinit var toolbar: Toolbar
    lateinit var sliderAdapter: ImageSliderAdapter
    lateinit var webView: WebView
    /**
     * Kept from onCreateOptionsMenu so the favourite icon can be changed when the item is tapped;
     * it stays null until the menu is created, which the null checks in onOptionsItemSelected
     * allow for.
     */
    var optionsMenu: Menu? = null
    /**
     * Opened in onCreate and closed in onDestroy, so it is usable only between those two calls.
     */
    lateinit var favDatabase: SQLiteDatabase

    /**
     * Whenever this is non-null, onBackPressed shows the ad instead of leaving the screen.
     */
    @JvmField
    var interstitialAd: InterstitialAd? = null
    /**
     * Set from the required "activity_from" extra and compared with "deeplink" in onBackPressed.
     */
    var activityFrom = ""

    var contentId: String = ""
    var contentTitle: String = ""
    var shareUrl: String = ""
    @JvmField
    var contentList = ArrayList<ContentResponse.ContentItem>()
    var htmlStyle: String = ""
    @JvmField
    var webViewContent: String = ""
    /**
     * Read-only aliases that return the same views as layoutMenu, layoutWarning and progressBar,
     * so they are only valid after onCreate assigns those fields.
     */
    val contentLayout get() = layoutMenu
    val errorLayout get() = layoutWarning
    val loadingView get() = progressBar

    override fun onBackPressed() {
        // With an ad pending, this branch neither finishes the activity nor starts another one.
        if (interstitialAd != null) {
            interstitialAd!!.show(this)
            interstitialAd!!.fullScreenContentCallback = InterstitialShowListener(this)
        } else {
            // A screen opened from a deep link may have no home screen beneath it, so ActivityHome
            // is started as the root of a fresh task before this one finishes.
            if (activityFrom == "deeplink") {
                val intent = Intent(this, ActivityHome::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            }
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_content_full_view)

        //=== Create database
        favDatabase = openOrCreateDatabase("food_db", Context.MODE_PRIVATE, null)
        // The table is created only if it is missing, so repeated launches keep earlier
        // favourites; each row holds one favourite content id.
        favDatabase.execSQL("CREATE TABLE IF NOT EXISTS table_fav_content (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, content_id INTEGER)")

        //== Create http client
        val clientBuilder = OkHttpClient.Builder()
        val unit = TimeUnit.MINUTES
        // Two minute timeouts
        clientBuilder.connectTimeout(2L, unit)
        clientBuilder.readTimeout(2L, unit)
        clientBuilder.interceptors().add(ApiInterceptor)
        val client = clientBuilder.build()

        val gsonBuilder = GsonBuilder()
        // Lenient mode lets Gson accept slightly malformed JSON that strict parsing would reject.
        gsonBuilder.setLenient()
        val gson = gsonBuilder.create()

        // build retrofit object
        val retrofitBuilder = Retrofit.Builder()
        retrofitBuilder.client(client)
        // Retrofit requires the base URL to end with a slash so that relative endpoint paths
        // resolve under it.
        retrofitBuilder.baseUrl("https://common.recipes-api.example/api/common-app/indian-food-recipes-eng/")
        retrofitBuilder.converterFactories().add(GsonConverterFactory.create(gson))
        val retrofit = retrofitBuilder.build()

        //== Get api interface
        apiInterface = retrofit.create(ApiService::class.java)


        // All three extras are required, because a missing bundle or key throws here through !!
        // before any view is bound.
        contentId = intent.extras!!.getString("id")!!
        contentTitle = intent.extras!!.getString("title")!!
        activityFrom = intent.extras!!.getString("activity_from")!!

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The up arrow reaches onOptionsItemSelected as android.R.id.home, which routes it to
        // onBackPressed.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setTitle(contentTitle)

        val parentLayout: RelativeLayout = findViewById(R.id.parentLayout)
        layoutMenu = findViewById(R.id.layout_menu)
        progressBar = findViewById(R.id.progressBar)
        sliderView = findViewById(R.id.imageSlider)
        sliderAdapter = ImageSliderAdapter(this)
        layoutWarning = findViewById(R.id.layout_warning)
        warningImageView = findViewById(R.id.warning_imageView)
        warningText = findViewById(R.id.warning_text)
        warningTextClick = findViewById(R.id.warning_text_click)
        imageSliderCard = findViewById(R.id.imageSliderCard)

        // This CSS block is kept for the page content, and its font face points at a font file
        // packaged in the app's assets.
        htmlStyle =
            "<style>   @font-face {      font-family: 'Font';      src:url('file:///android_asset/baloothambi1.ttf')   }   body {      font-family: 'Font', serif;      font-size: 14px;      font-weight: normal;      text-align: justify;      padding: 1px;      color:#000000   }   .a{color: #303670;background: #000000;}.b{color: #000000;background: #000000;}.c{color: #303670;}.d{color: red;    }tr { font-weight: bold;}</style>"

        if (AppUtils.isInternetAvailable(this)) {

            // Content and warning stay hidden, and the spinner shows, until the response callback
            // runs.
            layoutMenu.visibility = View.GONE
            layoutWarning.visibility = View.GONE
            progressBar.visibility = View.VISIBLE

            contentList.clear()
            //== Api call here ==
            val hashMap: HashMap<String, String> = HashMap()
            hashMap["id"] = "" + contentId

            println("==== data send : " + hashMap)

            // enqueue is asynchronous and Retrofit on Android delivers its callback on the main
            // thread, so the callback cannot run before onCreate returns and the WebView below has
            // been bound.
            apiInterface.fetchContent(hashMap)
                .enqueue(RecipeContentCallback(this@ActivityContentFullView))

        } else {
            // When offline, no request is made and the warning layout replaces the content.
            layoutMenu.visibility = View.GONE
            layoutWarning.visibility = View.VISIBLE
            warningImageView.setImageResource(R.drawable.app_icon_no_internet)
            warningText.text = "Please check your internet connection and try again ..."
        }


        webView = findViewById(R.id.webview)
        //== Clear webview cache and history
        webView.clearCache(true)
        webView.clearHistory()
        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        // Consuming long presses stops the WebView from offering text selection or its context
        // menu.
        webView.setOnLongClickListener(ConsumeLongClickListener())
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                // Each page start makes the progress indicator visible again through the runnable,
                // posted to the UI thread.
                runOnUiThread(ShowProgressRunnable(this@ActivityContentFullView))
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView, url: String) {
                // Any exception from hiding the spinner is swallowed, so page completion never
                // crashes the screen.
                try {
                    progressBar.visibility = View.GONE
                } catch (e: Exception) {

                }
                super.onPageFinished(view, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                println("==== link $url")
                // Links are only logged, never followed
                return true
            }

            // Load errors are ignored, so a failed page shows no message and no warning layout.
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            }
        }


        // The counter in preferences is only read and changed while online, so offline openings
        // never count toward an ad.
        if (AppUtils.isInternetAvailable(this)){
            //== load interstitial ads ==
            val sharedPreferences = getSharedPreferences("com.elnora.indian.food.recipes", MODE_PRIVATE)
            val countInterstitialAds = sharedPreferences.getInt("loadInterstitialAds", 0)

            // Starting from 0, the first three online openings store 1, 2 and 3. The fourth reads
            // 3, resets the counter to 0 and requests an ad, so an ad is loaded on every fourth
            // opening.
            if (countInterstitialAds == 3) {

                val sharedPreferences1 = getSharedPreferences("com.elnora.indian.food.recipes", MODE_PRIVATE)
                val editor = sharedPreferences1.edit()
                editor.putInt("loadInterstitialAds", 0)
                editor.apply()

                val adRequest = AdRequest.Builder().build()
                InterstitialAd.load(
                    this,
                    getString(R.string.interstitial_id),
                    adRequest,
                    InterstitialLoadListener(this@ActivityContentFullView)
                )

            } else {
                val sharedPreferences1 = getSharedPreferences("com.elnora.indian.food.recipes", MODE_PRIVATE)
                // Reads the current count again and stores it plus one.
                val count = sharedPreferences1.getInt("loadInterstitialAds", 0) + 1

                val sharedPreferences2 = getSharedPreferences("com.elnora.indian.food.recipes", MODE_PRIVATE)
                val editor = sharedPreferences2.edit()
                editor.putInt("loadInterstitialAds", count)
                editor.apply()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // layoutAd wraps the banner, and layoutAdView is the container that receives
        // ActivityHome's shared banner view.
        val layoutAd: RelativeLayout = findViewById(R.id.layout_ad)
        val layoutAdView: LinearLayout = findViewById(R.id.layout_adview)

        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // From API 23 the active network counts as connected when it reports cellular, Wi-Fi,
        // Bluetooth or Ethernet transport; a missing network or missing capabilities counts as
        // offline.
        val isConnected: Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            val networkCapabilities = cm.activeNetwork // For getting current network
            if (networkCapabilities != null) {
                val actNw = cm.getNetworkCapabilities(networkCapabilities) // Get all specifications of the network
                if (actNw != null) {
                    // Checking for the availability for all transport mode
                    actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            actNw.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) ||
                            actNw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)

                } else {
                    false
                }
            } else {
                false
            }
        } else {
            val netInfo = cm.activeNetworkInfo
            // Before API 23, the deprecated NetworkInfo is used, and a null active network counts
            // as offline.
            netInfo?.isConnected == true
        }
        if (isConnected) {
            layoutAd.visibility = View.VISIBLE

            //== Load adView ==
            try {
                //== Show google ad ==
                val parent = ActivityHome.googleAdView.parent as? ViewGroup
                parent?.removeAllViews()

                layoutAdView.visibility = View.VISIBLE
                layoutAdView.removeAllViews()
                layoutAdView.addView(ActivityHome.googleAdView)

            } catch (e: Exception) {
                // Any failure while moving the banner is only logged, and the ad layout stays
                // visible.
                e.printStackTrace()
            }



        } else {
            // With no connection, the whole ad area is hidden.
            layoutAd.visibility = View.GONE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Stored so the favourite tap handler can find the same menu item later.
        optionsMenu = menu
        menuInflater.inflate(R.menu.toolmenu_content, menu)
        //Hide the search menu
        val searchItem: MenuItem = menu.findItem(R.id.action_search)
        // The search action in this menu resource is hidden on this screen.
        searchItem.isVisible = false

        //Set favourite icon
        val favItem = menu.findItem(R.id.action_fav)
        favItem.isVisible = true

        // Here the last argument is 0, and a true result shows the outline icon, while false shows
        // the filled one.
        val flag = AppUtils.toggleRecord(this, "table_fav_content", "content_id", "" + contentId, 0)
        if (flag) {
            favItem.setIcon(R.drawable.ic_baseline_favorite_border_24)
        } else {
            favItem.setIcon(R.drawable.ic_baseline_favorite_24)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // Closes the handle opened in onCreate; nothing reads favDatabase after this.
        favDatabase.close()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        if (item.itemId == android.R.id.home) {
            // There is no return here, so the remaining checks and super still run after
            // onBackPressed.
            onBackPressed()
        }

        if (item.itemId == R.id.action_share) {
            // fromHtml strips tags and decodes entities, so the share text gets plain text; an
            // empty shareUrl leaves the link part blank.
            val link = HtmlCompat.fromHtml(shareUrl, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()

            val message =
                contentTitle + "\n\nApp Download link : https://download.example/recipes-app" + "\n\n" + link + "\n\n" + "Indian Food Recipes app will help you to cook all kind of food items including indian dishes and many more. App official playstore download link : https://download.example/recipes-app"
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = "text/*"
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name))
            sendIntent.putExtra(Intent.EXTRA_TEXT, message)
            startActivity(Intent.createChooser(sendIntent, "Share via"))

        }

        if (item.itemId == R.id.action_fav) {
            // On a tap the last argument is 1, and the result is read the opposite way from menu
            // creation: true means the item was added and shows the filled icon.
            val flag = AppUtils.toggleRecord(this, "table_fav_content", "content_id", "" + contentId, 1)
            val snackMessage: String
            if (flag) {
                if (optionsMenu != null) {
                    val favItem = optionsMenu!!.findItem(R.id.action_fav)
                    favItem.isVisible = true
                    favItem.setIcon(R.drawable.ic_baseline_favorite_24)
                }
                snackMessage = "Added to Favorite"
            } else {
                if (optionsMenu != null) {
                    val favItem = optionsMenu!!.findItem(R.id.action_fav)
                    favItem.isVisible = true
                    favItem.setIcon(R.drawable.ic_baseline_favorite_border_24)
                }
                snackMessage = "Removed from Favorite"
            }
            // A centred toast confirms the change.
            AppUtils.showCenteredToast(this, snackMessage)
        }


        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

}
