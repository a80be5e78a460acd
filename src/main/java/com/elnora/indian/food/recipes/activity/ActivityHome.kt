/*
 * Builds the home screen of a recipe app. onCreate creates the Retrofit service, wires the drawer,
 * toolbar and lists, and, when online, fetches home data through HomeDataCallback and prepares
 * banner and interstitial ads. SliderAdapter and CategoryAdapter turn slider items and categories
 * into views. Menu, drawer and click handlers check connectivity before opening other screens.
 * PrefsStore's "rating_click" value links exit handling to ad loading: 0 shows a rating dialog on
 * exit, and 1 loads an interstitial in onCreate, which onBackPressed shows when one has been
 * assigned.
 */
package com.elnora.indian.food.recipes.activity

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.GravityCompat
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.elnora.indian.food.recipes.R
import com.elnora.indian.food.recipes.autoImageSlider.SliderView
import com.elnora.indian.food.recipes.autoImageSlider.SliderViewAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.material.navigation.NavigationView
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import api.ApiInterceptor
import api.ApiService
import app.click.BannerAdListener
import app.click.CategoryClickListener
import app.click.ClickHandler
import app.click.ContentClickListener
import handlers.FcmTokenListener
import app.click.HomeDataCallback
import app.click.HomeResultHandler
import handlers.InitListener
import app.click.InterstitialLoadCallback
import app.click.InterstitialShowCallback
import app.click.RateUsDismissListener
import app.click.SliderClickListener
import model.HomeResponse.Category as HomeCategory
import model.HomeResponse.Content as HomeContent
import app.model.SliderItem
import com.google.android.play.core.appupdate.AppUpdateManager
import app.utils.AppUtils
import app.utils.PrefsStore
import app.utils.ReferrerTracker
import java.util.concurrent.TimeUnit

/**
 * Acts as the drawer's item listener and as the install-referrer state listener. Both callbacks
 * route back into this activity: the drawer to onNavigationItemSelected, and the referrer client
 * to onInstallReferrerSetupFinished and onInstallReferrerServiceDisconnected.
 */
class ActivityHome : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener,
    InstallReferrerStateListener {
    lateinit var drawerLayout: DrawerLayout
    lateinit var toolbar: Toolbar
    lateinit var progressBar: ProgressBar
    lateinit var nestedScrollView: NestedScrollView
    lateinit var layoutMenu: RelativeLayout
    lateinit var layoutWarning: RelativeLayout
    lateinit var warningImageView: ImageView
    lateinit var warningText: TextView
    lateinit var warningTextClick: TextView
    lateinit var layoutAd: RelativeLayout
    lateinit var layoutAdView: LinearLayout
    /**
     * Assigned once in onCreate from the Retrofit builder. Any call made before that throws
     * because the property is lateinit.
     */
    lateinit var apiInterface: ApiService
    lateinit var imageSliderCard: RelativeLayout
    lateinit var sliderView: SliderView
    /**
     * Created in onCreate, but nothing in this class attaches it to sliderView or fills its items.
     */
    lateinit var sliderAdapter: SliderAdapter
    lateinit var recyclerView: RecyclerView
    lateinit var categoryAdapter: CategoryAdapter
    /**
     * Only assigned on the online path of onCreate. The referrer callbacks use it, and they only
     * fire after startConnection, which is called on that same path.
     */
    lateinit var referrerClient: InstallReferrerClient
    /**
     * Nothing in this class assigns this. onBackPressed shows it only when it is non-null and
     * otherwise finishes the activity.
     */
    @JvmField
    var interstitialAd: InterstitialAd? = null
    @JvmField
    var appUpdateManager: AppUpdateManager? = null
    /**
     * Key-value store read with the activity as context. Its "rating_click" and "USER_FCM_TOKEN"
     * keys drive the exit flow, ad loading and the token refresh.
     */
    var prefsStore = PrefsStore()
    /**
     * Both lists are cleared in onCreate right before the home request is enqueued. A repeated
     * onCreate therefore starts from empty lists.
     */
    @JvmField
    var categoryList = ArrayList<HomeCategory>()
    @JvmField
    var contentList = ArrayList<HomeContent>()
    /**
     * Must be registered during onCreate, because AndroidX rejects registerForActivityResult once
     * the activity is past creation.
     */
    lateinit var requestPermissionLauncher: ActivityResultLauncher<String>
    /**
     * Opens the main category list only when a usable network exists and otherwise shows a
     * centered toast. The View argument is never read.
     */
    fun allCat(view: View?) {
        val connectivityManager =
            this.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val isConnected: Boolean
        // On API 23 and later, a network counts as connected only if its capabilities report
        // Wi-Fi, cellular, Ethernet or Bluetooth transport. A null active network or null
        // capabilities gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val activeNetwork =
                connectivityManager.activeNetwork
            val networkCapabilities =
                if (activeNetwork != null) connectivityManager.getNetworkCapabilities(activeNetwork) else null
            // Network is present and connected
            isConnected = networkCapabilities != null && (networkCapabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_WIFI
            ) || networkCapabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_CELLULAR
            ) || networkCapabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_ETHERNET
            ) || networkCapabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_BLUETOOTH
            ))
        } else {
            // Before API 23, the deprecated NetworkInfo is used, and a null active network means
            // not connected.
            val nwInfo = connectivityManager.activeNetworkInfo
            isConnected = nwInfo != null && nwInfo.isConnected
        }
        if (isConnected) {
            val intent = Intent(this@ActivityHome, ActivityMainCatList::class.java)
            startActivity(intent)
        } else {
            AppUtils.showCenteredToast(this, "Please check your internet connection and try again ...")
        }
    }

    /**
     * Holds a single banner AdView shared through a static field, so onResume can move the same
     * view into whichever container is passed in.
     */
    companion object {
        /**
         * Assigned only in onCreate when a network is present. Until then, any read throws
         * UninitializedPropertyAccessException.
         */
        @JvmStatic
        lateinit var googleAdView: AdView

        /**
         * Moves the shared banner into the given container and makes that container visible. If
         * googleAdView was never assigned, the first access throws, the catch prints the trace,
         * and the container is left unchanged.
         */
        @JvmStatic
        fun loadAdView(adView: LinearLayout) {
            try {
                (googleAdView.parent as? ViewGroup)?.removeAllViews()
                adView.visibility = View.VISIBLE
                // Clears the target first, so calling this on every resume never stacks more than
                // one banner in the container.
                adView.removeAllViews()
                adView.addView(googleAdView)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Every branch returns true, so every item, including unknown ids, counts as handled. The
     * drawer closes first if it is open, whichever item was chosen.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        val drawer = findViewById<DrawerLayout>(R.id.drawerLayout)
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        }
        when (id) {
            // Opens the sub-category screen in favorite mode. Empty category id and image url tell
            // it there is no category context.
            R.id.nav_fav_content -> {
                val intent = Intent(this@ActivityHome, ActivitySubCatList::class.java)
                intent.putExtra("toolbar_name", "Favorite Food")
                intent.putExtra("from", "favorite")
                intent.putExtra("category_id", "")
                intent.putExtra("image_url", "")
                startActivity(intent)
                return true
            }

            R.id.nav_search -> {
                val intent = Intent(this@ActivityHome, ActivitySearchList::class.java)
                // FLAG_ACTIVITY_NEW_TASK is set on the search and feedback intents but not on the
                // favorites intent.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("toolbar_name", "Search")
                intent.putExtra("from", "all_list")
                intent.putExtra("category_id", "")
                startActivity(intent)
                return true
            }

            R.id.nav_rateus -> {
                AppUtils.rateApp(this@ActivityHome)
                return true
            }

            R.id.nav_feedback -> {
                val intentFeedback = Intent(this@ActivityHome, ActivityFeedback::class.java)
                intentFeedback.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intentFeedback)
                return true
            }

            // Both web pages open through AppUtils.openWebView with the menu item's title as the
            // page title.
            R.id.nav_privacy -> {
                AppUtils.openWebView(
                    this@ActivityHome,
                    "http://admin.recipes-host.example/api/app-privacy-policy?color=303670&app_name=indian-food-recipes-eng",
                    item.title.toString()
                )
                return true
            }

            R.id.nav_disclaim -> {
                AppUtils.openWebView(
                    this@ActivityHome,
                    "http://admin.recipes-host.example/api/app-disclaimer?color=303670&app_name=indian-food-recipes-eng",
                    item.title.toString()
                )
                return true
            }

            // Only this drawer item checks connectivity. The rate, share and web-view items run
            // without a check.
            R.id.nav_moreapps -> {
                if (!AppUtils.isInternetAvailable(this@ActivityHome)) {
                    AppUtils.showToast(this@ActivityHome, "Please check your internet connection and try again ...")
                    return true
                }
                val moreAppsIntent = Intent(Intent.ACTION_VIEW)
                moreAppsIntent.data = Uri.parse("https://play.google.com/store/apps/developer?id=Example Developer")
                startActivity(moreAppsIntent)
                return true
            }

            R.id.nav_share -> {
                val intentshare = Intent(Intent.ACTION_SEND)
                intentshare.type = "text/*"
                intentshare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                intentshare.putExtra(
                    Intent.EXTRA_TEXT,
                    "Indian Food Recipes app will help you to cook all kind of food items including indian dishes and many more. App official playstore download link : https://bit.ly/exampleLink"
                )
                startActivity(Intent.createChooser(intentshare, "Share via"))
                return true
            }

            else -> return true
        }
    }

    /**
     * Only OK reads the referrer. Every other response code skips straight to endConnection, so
     * the client is closed after a single setup result whatever the outcome.
     */
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        when (responseCode) {
            InstallReferrerClient.InstallReferrerResponse.OK -> {
                try {
                    // Reading installReferrer can throw RemoteException when the Play service call
                    // fails. That exception is caught and printed, and the connection is still
                    // closed below.
                    val response = referrerClient.installReferrer
                    val referrerUrl = response.installReferrer
                    // A non-null referrer string goes to ReferrerTracker. A null one is only
                    // printed.
                    if (referrerUrl != null) {
                        ReferrerTracker.trackReferrer(this@ActivityHome, referrerUrl)
                    } else {
                        println("=== Referrer URL NULL")
                    }
                } catch (e: RemoteException) {
                    e.printStackTrace()
                    println("=== error " + e.message)
                }
            }
        }
        // Runs after every response code. Any exception from closing is printed and ignored.
        try {
            referrerClient.endConnection()
        } catch (e: Exception) {
            println("RESPONSE ERROR " + e.message)
        }
    }

    /**
     * Back-press counter. 0 means the next press only warns, and 1 means the next press takes the
     * exit path. Nothing in this class sets it back to 0.
     */
    var m = 0
    /**
     * Order of checks: an open drawer is closed first. Otherwise the first press warns with a
     * toast. After that, each press either shows the rating dialog (rating_click == 0) or shows
     * the interstitial or finishes.
     */
    override fun onBackPressed() {
        val drawerLayout = drawerLayout
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            if (m == 0) {
                m = 1
                Toast.makeText(this@ActivityHome, "Please click one more time to exit", Toast.LENGTH_SHORT).show()
            } else {
                // rating_click == 0 shows the rating dialog instead of exiting. The dialog's
                // button and dismiss listeners receive the dialog and this activity.
                if (prefsStore.getInt(this@ActivityHome, "rating_click") == 0) {
                    val dialog = Dialog(
                        this@ActivityHome,
                        android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth
                    )
                    dialog.setContentView(R.layout.app_rating_dialogue)
                    val rateBtn = dialog.findViewById<TextView>(R.id.rate_btn)
                    // A ColorDrawable(0) is fully transparent, so only the custom layout's own
                    // background shows around the dialog content.
                    dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
                    val txtcontent = dialog.findViewById<TextView>(R.id.txtcontent)
                    // FROM_HTML_MODE_LEGACY renders the font tag, which colors the app name red,
                    // and each br tag as a line break.
                    txtcontent.text = HtmlCompat.fromHtml(
                        "Do you like <font color=red>" + getString(R.string.app_name) + "</font> App? We kindly ask you to provide your rating and comments in Google Play Store." +
                                "<br><br>We value your feedback and feature suggestions. It will motivate us and help us to make things even better." +
                                "<br><br>If already given rating please ignore this.",
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                    rateBtn.setOnClickListener(ClickHandler(this))
                    dialog.setOnDismissListener(RateUsDismissListener(dialog, this))
                    dialog.show()
                } else {
                    // The callback is assigned right after show is called. The activity itself is
                    // not finished here when an ad exists.
                    if (interstitialAd != null) {
                        interstitialAd!!.show(this@ActivityHome)
                        interstitialAd!!.fullScreenContentCallback = InterstitialShowCallback(this)
                    } else {
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Feeds the auto-image slider from items. Each page shows an image, plus a play icon for
     * embedded video links. Clicks go to SliderClickListener together with the item.
     */
    class SliderAdapter(val context: Context) :
        SliderViewAdapter<SliderAdapter.SliderViewHolder>() {
        /**
         * Replaced wholesale rather than mutated. getCount reads its size, so the slider sees only
         * as many pages as the current list holds.
         */
        @JvmField
        var items: List<SliderItem> = ArrayList()

        override fun onCreateViewHolder(parent: ViewGroup): SliderViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_image_slider_item, null)
            return SliderViewHolder(view)
        }

        /**
         * Every item's imageUrl must be non-null, because each use asserts it with !!. The same
         * embed test decides both the thumbnail source and whether the play icon shows.
         */
        override fun onBindViewHolder(holder: SliderViewHolder, position: Int) {
            val item = items[position]
            val requestBuilder: RequestBuilder<*>
            // Embed links are not images themselves, so the video id is pulled out and a thumbnail
            // URL is built from it.
            if (item.imageUrl!!.trim()
                    .contains("https://www.youtube.com/embed/")) {
                // Example: a trimmed link ending in embed/abc123 becomes "embed/abc123" after
                // substring. Removing "embed/" leaves "abc123", which is placed between the vi/
                // prefix and /hqdefault.jpg.
                var url: String = item.imageUrl!!.trim()
                    .substring(item.imageUrl!!.trim().indexOf("embed/"))
                url = url.trim()
                url = "http://img.youtube.com/vi/" + url.trim { it <= ' ' }.replace("embed/", "") +
                        "/hqdefault.jpg"
                requestBuilder = Glide.with(holder.itemView).load(url)
            } else {
                // Plain image links are loaded as bitmaps, while the thumbnail path above loads as
                // the default drawable.
                requestBuilder = Glide.with(holder.itemView).asBitmap().load(item.imageUrl!!)
            }
            // Disables the transition animation and caches both the source and the transformed
            // result on disk. skipMemoryCache(false) keeps the memory cache in use.
            requestBuilder.dontAnimate().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageView)
            if (item.imageUrl!!.trim().contains("https://www.youtube.com/embed/")) {
                holder.playIcon.visibility = View.VISIBLE
            } else {
                holder.playIcon.visibility = View.GONE
            }
            // A new listener is set on every bind, so a recycled page always reports its current
            // item.
            holder.itemView.setOnClickListener(SliderClickListener(this, item))
        }

        override fun getCount(): Int {
            return items.size
        }

        inner class SliderViewHolder(itemView: View) : SliderViewAdapter.ViewHolder(itemView) {
            val imageView: ImageView
            val playIcon: ImageView

            init {
                imageView = itemView.findViewById(R.id.iv_auto_image_slider)
                playIcon = itemView.findViewById(R.id.image_play)
            }
        }

    }

    /**
     * Lists home categories, one card per category. Each card has an inline row for every content
     * entry. The list passed in is used directly, not copied, so changes to it show after a notify
     * call.
     */
    class CategoryAdapter(
        var activity: Context,
        var arrayListAdapter: ArrayList<HomeCategory>
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val items get() = arrayListAdapter
        val context get() = activity

        /**
         * All rows share one view type, 0, so one ViewHolder class covers every position.
         */
        override fun getItemViewType(position: Int): Int {
            val VIEW_TYPE_CONTENT = 0
            return VIEW_TYPE_CONTENT
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view =
                LayoutInflater.from(activity).inflate(R.layout.layout_list_item_category_home, parent, false)
            return CategoryViewHolder(view)
        }

        /**
         * For each category: the card is hidden if it has no content, the header image and title
         * are set, and one row per content entry is added. The row clicks and the "more" text are
         * wired to listeners that get this adapter.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is CategoryViewHolder) {
                // contentList must be non-null for every category, or the !! assertion throws. An
                // empty list hides the whole card but still binds its title and image.
                val contentList = arrayListAdapter[position].contentList!!
                if (contentList.isNotEmpty()) {
                    holder.layoutMain.visibility = View.VISIBLE
                } else {
                    holder.layoutMain.visibility = View.GONE
                }
                holder.titleView.text = arrayListAdapter[position].title
                println("==== image : " + arrayListAdapter[position].image!!.trim())
                // The image field may hold several comma-separated URLs, and only the first is
                // used. An empty field splits to a single empty string, so url[0] always exists.
                val url = arrayListAdapter[position].image!!.split(",").toTypedArray()
                // The first URL must be longer than 5 characters to load. Example: "a.jpg,b.jpg"
                // gives "a.jpg" with length 5, which fails the check and shows the no-data icon.
                if (url[0].length > 5) {
                    Glide.with(activity)
                        .load(url[0])
                        .placeholder(R.drawable.icon_preview)
                        .error(R.drawable.icon_preview)
                        .into(holder.imageView)
                } else {
                    holder.imageView.setImageResource(R.drawable.app_icon_no_data)
                }
                // Recycled holders still carry the rows from their previous category. Clearing
                // them first stops rows from piling up across binds.
                holder.dynamicLayout.removeAllViews()
                run {
                    var a = 0
                    val len = arrayListAdapter[position].contentList!!.size
                    // Inflates a fresh layout_dynamic row for each content entry, with index a
                    // running from 0 to size minus 1. The row's root must be a RelativeLayout, or
                    // the cast throws.
                    while (a < len) {
                        val inflater =
                            activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                        val view = inflater.inflate(R.layout.layout_dynamic, null)
                        val newLayout = view as RelativeLayout
                        val textChild = newLayout.findViewById<View>(R.id.title) as TextView
                        val imageChild = newLayout.findViewById<View>(R.id.image) as ImageView
                        textChild.text = arrayListAdapter[position].contentList!![a].title
                        // The content id is stored as the title view's tag, so
                        // ContentClickListener, which receives that view, can read which entry was
                        // tapped.
                        textChild.tag = arrayListAdapter[position].contentList!![a].id
                        val url1 = arrayListAdapter[position].contentList!![a].image!!.split(",").toTypedArray()
                        val m_glide =
                            Glide.with(activity).load(url1[0]).placeholder(R.drawable.icon_preview)
                                .error(R.drawable.icon_preview)
                        // A 300 ms cross-fade shows between the placeholder and the loaded image,
                        // and both the source and the result are cached on disk.
                        m_glide.transition(DrawableTransitionOptions.withCrossFade(300)).skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(imageChild)
                        newLayout.setOnClickListener(ContentClickListener(this, textChild))
                        holder.dynamicLayout.addView(newLayout)
                        a++
                    }
                }
                // The "more" text passes the adapter position captured at bind time to
                // CategoryClickListener.
                holder.moreText.setOnClickListener(CategoryClickListener(this, position))
            }
        }

        override fun getItemCount(): Int {
            return arrayListAdapter.size
        }

        inner class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val titleView: TextView
            val imageView: ImageView
            val moreText: TextView
            val dynamicLayout: LinearLayout
            val layoutMain: RelativeLayout

            init {
                titleView = view.findViewById(R.id.title)
                imageView = view.findViewById(R.id.image)
                moreText = view.findViewById(R.id.text_more)
                dynamicLayout = view.findViewById(R.id.dynamicLayout)
                layoutMain = view.findViewById(R.id.layout_main)
            }
        }

    }

    /**
     * The order matters: the layout must be set before any findViewById, and setSupportActionBar
     * must run before the drawer toggle is built on the toolbar. The home request and ad setup
     * both depend on the connectivity checks made along the way.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_home)
        // Forces light mode on every launch, whatever the system theme.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        val okHttpClientBuilder = OkHttpClient.Builder()
        // Connect and read timeouts of 2 minutes each allow slow home responses before the
        // callback receives a failure.
        okHttpClientBuilder.connectTimeout(2, TimeUnit.MINUTES)
        okHttpClientBuilder.readTimeout(2, TimeUnit.MINUTES)
        okHttpClientBuilder.addInterceptor(ApiInterceptor)
        val okHttpClient = okHttpClientBuilder.build()
        // Lenient Gson accepts slightly malformed JSON, such as unquoted names, instead of failing
        // the whole response.
        val gson = GsonBuilder().setLenient().create()
        // Retrofit requires a base URL that ends in a slash. Endpoint paths from ApiService are
        // resolved against it.
        val apiClient = Retrofit.Builder().client(okHttpClient)
            .baseUrl("http://common.recipes-host.example/api/common-app/indian-food-recipes-eng/")
            .addConverterFactory(GsonConverterFactory.create(gson)).build()
            .create(ApiService::class.java)
        apiInterface = apiClient
        layoutMenu = findViewById(R.id.layout_menu)
        layoutWarning = findViewById(R.id.layout_warning)
        warningImageView = findViewById(R.id.warning_imageView)
        warningText = findViewById(R.id.warning_text)
        warningTextClick = findViewById(R.id.warning_text_click)
        progressBar = findViewById(R.id.progressBar)
        nestedScrollView = findViewById(R.id.nestedScrollView)
        imageSliderCard = findViewById(R.id.imageSliderCard)
        sliderView = findViewById(R.id.imageSlider)
        sliderAdapter = SliderAdapter(this@ActivityHome)
        recyclerView = findViewById(R.id.recyclerView)
        val layoutManager = GridLayoutManager(this@ActivityHome, 1)
        recyclerView.layoutManager = layoutManager
        drawerLayout = findViewById(R.id.drawerLayout)
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The toggle links the drawer to the toolbar's hamburger icon. syncState matches the icon
        // to the drawer's current open or closed state.
        val toggle = ActionBarDrawerToggle(
            this,
            drawerLayout,
            toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()

        val navigationView = findViewById<View>(R.id.navigationView) as NavigationView
        navigationView.setNavigationItemSelectedListener(this)
        // Header index 0 is the navigation header layout, which holds the version label filled
        // from AppUtils.getVersionName.
        val headerView = navigationView.getHeaderView(0)
        val textVersion = headerView.findViewById<TextView>(R.id.text_version)
        textVersion.text = ("Version : " + AppUtils.getVersionName(this))
        layoutAd = findViewById(R.id.layout_ad)
        layoutAdView = findViewById(R.id.layout_adview)
        // Online path: refresh the FCM token if one is stored, connect the referrer client, then
        // show the spinner and request home data. Offline path: show the no-internet warning
        // instead of the menu.
        if (AppUtils.isInternetAvailable(this@ActivityHome)) {
            val userToken = prefsStore.getString(this, "USER_FCM_TOKEN")
            // The token is only re-fetched when a non-empty value is already stored. A null stored
            // value throws at the !! assertion.
            if (userToken!!.isNotEmpty()) {
                FirebaseMessaging.getInstance().token.addOnCompleteListener(
                    FcmTokenListener("ActivityHome", this)
                )
            }

            // startConnection reports back asynchronously through onInstallReferrerSetupFinished
            // on this activity.
            referrerClient = InstallReferrerClient.newBuilder(this).build()
            try {
                referrerClient.startConnection(this)
            } catch (e: Exception) {
                e.printStackTrace()
                println("RESPONSE ERROR " + e.message)
            }
            // The scroll content stays hidden and the progress bar shows while the request is
            // pending. Switching them back is left to HomeDataCallback.
            layoutAd.visibility = View.VISIBLE
            nestedScrollView.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
            categoryList.clear()
            contentList.clear()
            val params_home = HashMap<String, String>()
            params_home["action"] = "home"
            val m_home = apiInterface.getHomeData(params_home)
            // enqueue runs the call off the main thread and hands the result to HomeDataCallback,
            // which holds this activity.
            m_home.enqueue(HomeDataCallback(this))
        } else {
            nestedScrollView.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
            layoutAd.visibility = View.GONE
            layoutWarning.visibility = View.VISIBLE
            layoutMenu.visibility = View.GONE
            warningImageView.setImageResource(R.drawable.app_icon_no_internet)
            warningText.text = "Please check your internet connection and try again ..."
            warningTextClick.text = "மீண்டும் முயற்சிக்கவும்"
        }
        // Connectivity is checked again here, separately from the check above, to decide whether
        // the ad area and ads are set up.
        val connectivityManager =
            this.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val isConnected: Boolean
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val activeNetwork = connectivityManager.activeNetwork
            val networkCapabilities =
                if (activeNetwork != null) connectivityManager.getNetworkCapabilities(activeNetwork) else null
            isConnected = networkCapabilities != null && (networkCapabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_WIFI
            ) || networkCapabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_CELLULAR
            ) || networkCapabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_ETHERNET
            ) || networkCapabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_BLUETOOTH
            ))
        } else {
            val nwInfo = connectivityManager.activeNetworkInfo
            isConnected = nwInfo != null && nwInfo.isConnected
        }
        if (isConnected) {
            layoutAd.visibility = View.VISIBLE
            val adConnectivityManager =
                this.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val isAdConnected: Boolean
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val activeNetwork = adConnectivityManager.activeNetwork
                val networkCapabilities =
                    if (activeNetwork != null) adConnectivityManager.getNetworkCapabilities(activeNetwork) else null
                isAdConnected = networkCapabilities != null && (networkCapabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_WIFI
                ) || networkCapabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_CELLULAR
                ) || networkCapabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_ETHERNET
                ) || networkCapabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_BLUETOOTH
                ))
            } else {
                val nwInfo = adConnectivityManager.activeNetworkInfo
                isAdConnected = nwInfo != null && nwInfo.isConnected
            }
            if (isAdConnected) {
                layoutAd.visibility = View.VISIBLE
                // MobileAds is initialized before the first ad load, and InitListener receives the
                // completion.
                MobileAds.initialize(this, InitListener)
                // A new AdView replaces the shared static banner on each onCreate. onResume later
                // moves it into layoutAdView through loadAdView.
                googleAdView = AdView(this)
                val bannerId = getString(R.string.banner_id)
                googleAdView.setAdSize(AdSize.BANNER)
                googleAdView.adUnitId = bannerId
                val adRequestBase = AdRequest.Builder().build()
                googleAdView.loadAd(adRequestBase)
                googleAdView.adListener = BannerAdListener(this@ActivityHome)

                // Detaches the freshly created banner from any parent. A new AdView normally has
                // none, so this changes nothing at this point.
                val adContainer = googleAdView
                (adContainer.parent as? ViewGroup)?.removeAllViews()

                // The interstitial is only requested after rating_click has been set to 1.
                // InterstitialLoadCallback receives the result together with this activity.
                if (prefsStore.getInt(this, "rating_click") == 1) {
                    val adRequestVa = AdRequest.Builder().build()
                    val interstitialId = getString(R.string.interstitial_id)
                    InterstitialAd.load(
                        this,
                        interstitialId,
                        adRequestVa,
                        InterstitialLoadCallback(this)
                    )
                }
            } else {
                layoutAd.visibility = View.GONE
            }
        } else {
            layoutAd.visibility = View.GONE
        }
        // The result of the notification permission request goes to HomeResultHandler with the
        // code 0.
        requestPermissionLauncher =
            registerForActivityResult(
                ActivityResultContracts.RequestPermission(),
                HomeResultHandler(this, 0)
            )
        // POST_NOTIFICATIONS is a runtime permission only from API 33. The request launches only
        // while it is not yet granted.
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED
            ) {
                // REQUEST PERMISSION LAUNCH
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    /**
     * Each item check is a separate if, not an else chain. The method always returns the super
     * result, so the home item calls onBackPressed and then falls through.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        val id = menuItem.itemId
        if (id == android.R.id.home) {
            onBackPressed()
        }

        // noinspection SimplifiableIfStatement
        if (menuItem.itemId == R.id.action_search) {
            // Search and favorites both need a connection with Wi-Fi, cellular, Ethernet or
            // Bluetooth transport, and otherwise show a centered toast.
            val connectivityManager =
                this.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val isConnected: Boolean
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val activeNetwork = connectivityManager.activeNetwork
                val networkCapabilities =
                    if (activeNetwork != null) connectivityManager.getNetworkCapabilities(activeNetwork) else null
                isConnected = networkCapabilities != null && (networkCapabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_WIFI
                ) || networkCapabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_CELLULAR
                ) || networkCapabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_ETHERNET
                ) || networkCapabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_BLUETOOTH
                ))
            } else {
                val nwInfo = connectivityManager.activeNetworkInfo
                isConnected = if (nwInfo != null) {
                    nwInfo.isConnected
                } else {
                    false
                }
            }
            if (isConnected) {
                val intent = Intent(this, ActivitySearchList::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("toolbar_name", "Search...")
                intent.putExtra("from", "all_list")
                intent.putExtra("category_id", "")
                startActivity(intent)
            } else {
                AppUtils.showCenteredToast(
                    this,
                    "Please check your internet connection and try again ..."
                )
            }
        }
        // Sharing needs no connection check. It builds the same text chooser as the drawer's share
        // item.
        if (menuItem.itemId == R.id.action_share) {
            val intentshare = Intent(Intent.ACTION_SEND)
            intentshare.type = "text/*"
            intentshare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
            intentshare.putExtra(
                Intent.EXTRA_TEXT,
                "Indian Food Recipes app will help you to cook all kind of food items including indian dishes and many more. App official playstore download link : https://bit.ly/exampleLink"
            )
            startActivity(Intent.createChooser(intentshare, "Share via"))
        }
        if (menuItem.itemId == R.id.action_fav) {
            val connectivityManager =
                this.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val isConnected: Boolean
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val activeNetwork = connectivityManager.activeNetwork
                val networkCapabilities =
                    if (activeNetwork != null) connectivityManager.getNetworkCapabilities(activeNetwork) else null
                isConnected = networkCapabilities != null && (networkCapabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_WIFI
                ) || networkCapabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_CELLULAR
                ) || networkCapabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_ETHERNET
                ) || networkCapabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_BLUETOOTH
                ))
            } else {
                val nwInfo = connectivityManager.activeNetworkInfo
                isConnected = if (nwInfo != null) {
                    nwInfo.isConnected
                } else {
                    false
                }
            }
            if (isConnected) {
                val intent = Intent(this, ActivitySubCatList::class.java)
                intent.putExtra("toolbar_name", "Favorite Food")
                intent.putExtra("from", "favorite")
                intent.putExtra("category_id", "")
                intent.putExtra("image_url", "")
                startActivity(intent)
            } else {
                AppUtils.showCenteredToast(
                    this,
                    "Please check your internet connection and try again ..."
                )
            }
        }
        return super.onOptionsItemSelected(menuItem)
    }

    /**
     * On every resume, the ad area is hidden when offline. When online, the shared banner is moved
     * into this screen's container, so it comes back after other screens that showed it return
     * here.
     */
    override fun onResume() {
        super.onResume()
        // These local lookups shadow the layoutAd and layoutAdView fields but point to the same
        // views.
        val layoutAd = findViewById<RelativeLayout>(R.id.layout_ad)
        val adContainerView = findViewById<LinearLayout>(R.id.layout_adview)

        val connectivityManager =
            this.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val isConnected: Boolean
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val activeNetwork = connectivityManager.activeNetwork
            val networkCapabilities =
                if (activeNetwork != null) connectivityManager.getNetworkCapabilities(activeNetwork) else null
            isConnected = networkCapabilities != null && (networkCapabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_WIFI
            ) || networkCapabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_CELLULAR
            ) || networkCapabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_ETHERNET
            ) || networkCapabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_BLUETOOTH
            ))
        } else {
            val nwInfo = connectivityManager.activeNetworkInfo
            isConnected = if (nwInfo != null) {
                nwInfo.isConnected
            } else {
                false
            }
        }
        if (isConnected) {
            layoutAd.visibility = View.VISIBLE
            loadAdView(adContainerView)
        } else {
            layoutAd.visibility = View.GONE
        }
    }

    /**
     * Same check-then-open flow as the toolbar search action, with the toolbar title "Search...".
     * The View argument is not read.
     */
    fun seacrh(view: View?) {
        val connectivityManager =
            this.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val isConnected: Boolean
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val activeNetwork = connectivityManager.activeNetwork
            val networkCapabilities =
                if (activeNetwork != null) connectivityManager.getNetworkCapabilities(activeNetwork) else null
            isConnected = networkCapabilities != null && (networkCapabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_WIFI
            ) || networkCapabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_CELLULAR
            ) || networkCapabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_ETHERNET
            ) || networkCapabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_BLUETOOTH
            ))
        } else {
            val nwInfo = connectivityManager.activeNetworkInfo
            isConnected = if (nwInfo != null) {
                nwInfo.isConnected
            } else {
                false
            }
        }
        if (isConnected) {
            val intent = Intent(this, ActivitySearchList::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("toolbar_name", "Search...")
            intent.putExtra("from", "all_list")
            intent.putExtra("category_id", "")
            startActivity(intent)
        } else {
            AppUtils.showCenteredToast(this, "Please check your internet connection and try again ...")
        }
    }

    /**
     * The view's tag picks the action. "FEEDBACK" opens the feedback screen and "RATE_US" calls
     * AppUtils.rateApp. With no connection, only a toast is shown.
     */
    fun callIntent(view: View) {
        if (!AppUtils.isInternetAvailable(this)) {
            AppUtils.showCenteredToast(
                this,
                "Please check your internet connection and try again ..."
            )
        } else {
            var intent: Intent? = null
            if (view.tag == "FEEDBACK") {
                intent = Intent(this@ActivityHome, ActivityFeedback::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            } else if (view.tag == "RATE_US") {
                AppUtils.rateApp(this)
            }
            // The rate action starts no activity itself, so startActivity is skipped for that tag.
            if (view.tag != "RATE_US") {
                startActivity(intent)
            }
        }
    }

    /**
     * When the referrer service drops, startConnection is called again. That can lead to another
     * onInstallReferrerSetupFinished callback.
     */
    override fun onInstallReferrerServiceDisconnected() {
        try {
            referrerClient.startConnection(this)
        } catch (e: Exception) {
            println("RESPONSE ERROR " + e.message)
        }
    }

    /**
     * Inflates the toolbar menu and forces favorites, search and share to be visible, whatever
     * visibility the menu resource sets.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.toolmenu_content, menu)
        val favItem = menu.findItem(R.id.action_fav)
        val searchItem = menu.findItem(R.id.action_search)
        val shareItem = menu.findItem(R.id.action_share)
        favItem.isVisible = true
        searchItem.isVisible = true
        shareItem.isVisible = true
        return super.onCreateOptionsMenu(menu)
    }
}
