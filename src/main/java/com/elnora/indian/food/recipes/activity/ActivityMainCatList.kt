/*
 * Shows recipe categories in a two-column grid loaded from a remote API, with pull-to-refresh, a
 * warning panel for offline or failed loads, and an ad view held by ActivityHome. onCreate wires
 * the views and adapter, checks connectivity, and either calls loadCategories or shows the
 * warning; the swipe listener repeats that choice. loadCategories builds a Retrofit client and
 * enqueues the request. On a reply it refills the categories list, which the activity and
 * CategoryAdapter share by reference, then toggles the grid, warning panel, progress bar and
 * refresh spinner. onResume moves the ad view into this screen's container whenever a network is
 * present.
 */
package com.elnora.indian.food.recipes.activity

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import androidx.core.text.HtmlCompat

import com.elnora.indian.food.recipes.R
import com.bumptech.glide.Glide

import app.click.CategoryClickListener

import androidx.appcompat.app.AppCompatActivity

import java.util.concurrent.TimeUnit


import api.ApiService
import api.ApiInterceptor
import app.utils.AppUtils
import model.CategoryResponse

/**
 * Views are lateinit fields assigned in onCreate after setContentView; touching any of them before
 * that throws UninitializedPropertyAccessException.
 */
class ActivityMainCatList : AppCompatActivity() {

    /**
     * This is the same ArrayList instance the adapter reads from. loadCategories changes it in
     * place with clear and addAll, so it must not be reassigned, or the adapter would keep showing
     * the old list.
     */
    private var categories = ArrayList<CategoryResponse.Category>()
    lateinit var recyclerViewAdapter: CategoryAdapter
    private lateinit var gridLayoutManager: GridLayoutManager

    /**
     * layout_menu holds the grid and layout_warning the message panel; every state change below
     * sets one VISIBLE and the other GONE.
     */
    lateinit var layout_menu: RelativeLayout
    lateinit var layout_warning: RelativeLayout
    lateinit var text_warning: TextView
    lateinit var progressBar: ProgressBar
    lateinit var recyclerView: RecyclerView
    lateinit var swipe_refresh_layout: SwipeRefreshLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_main_cat_list)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setTitle("")

        swipe_refresh_layout = findViewById(R.id.swipe_refresh_layout)
        layout_menu = findViewById(R.id.layout_menu)
        layout_warning = findViewById(R.id.layout_warning)
        text_warning = findViewById(R.id.text_warning)
        progressBar = findViewById(R.id.progressBar)
        recyclerView = findViewById(R.id.recyclerView)
        gridLayoutManager = GridLayoutManager(this, 2)
        recyclerView.layoutManager = gridLayoutManager
        // The adapter receives the categories reference, not a copy, so later edits to the list
        // appear once notifyDataSetChanged is called.
        recyclerViewAdapter = CategoryAdapter(this, categories)
        recyclerView.adapter = recyclerViewAdapter

        swipe_refresh_layout.setColorSchemeResources(
            android.R.color.holo_green_light,
            android.R.color.holo_blue_dark,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light
        )
        // On a pull, reload when the helper reports connectivity; otherwise show the warning and
        // stop the spinner here, because loadCategories, which normally clears it, is not called.
        swipe_refresh_layout.setOnRefreshListener {
            // Pull-to-refresh uses the same transport check as the first load.
            val networkInfo =
                AppUtils.isInternetAvailable(this)

            if (networkInfo) {
                layout_menu.visibility = View.VISIBLE
                layout_warning.visibility = View.GONE
                // Clearing the pool and notifying before the request discards cached holders so
                // every visible cell is rebound; the list itself stays unchanged until the
                // response arrives.
                recyclerView.recycledViewPool.clear()
                recyclerViewAdapter.notifyDataSetChanged()
                loadCategories()
            } else {
                progressBar.visibility = View.GONE
                layout_menu.visibility = View.GONE
                layout_warning.visibility = View.VISIBLE
                text_warning.text = "Please check your internet connection and try again ..."
                swipe_refresh_layout.isRefreshing = false
            }
        }

        //checking for internet access
        val connectivityManager =
            (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // On API 23+ the active network counts as available when its capabilities include a
        // cellular, Wi-Fi, Ethernet or Bluetooth transport; a missing network or missing
        // capabilities yields false through the elvis. Older releases use the
        // NetworkInfo.isConnected flag.
        val isNetworkAvailable =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                connectivityManager.activeNetwork?.let { network ->
                    connectivityManager.getNetworkCapabilities(
                        network
                    )?.run {
                        hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                || hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                || hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                                || hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                    }
                } ?: false
            } else connectivityManager.activeNetworkInfo?.isConnected == true

        if (isNetworkAvailable) {
            layout_menu.visibility = View.VISIBLE
            layout_warning.visibility = View.GONE
            recyclerView.recycledViewPool.clear()
            recyclerViewAdapter.notifyDataSetChanged()
            loadCategories()
        } else {
            // Nothing is requested in this branch, so the progress bar is hidden and the empty
            // grid stays behind the warning.
            progressBar.visibility = View.GONE
            layout_menu.visibility = View.GONE
            layout_warning.visibility = View.VISIBLE
            text_warning.text = "Please check your internet connection and try again ..."
        }

    }

    /**
     * The up arrow enabled in onCreate arrives as android.R.id.home and is routed to the back
     * dispatcher; the method still returns the superclass result for every item.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
            }
        }
        return super.onOptionsItemSelected(menuItem)
    }

    /**
     * Runs on every resume, so the ad view held by ActivityHome is moved here each time this
     * screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()

        val layoutAd = findViewById<RelativeLayout>(R.id.layout_ad)
        val adView = findViewById<LinearLayout>(R.id.layout_adview)
        //checking for internet access
        val connectivityManager = (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // Same transport test as onCreate, written inline.
        val isNetworkAvailable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { connectivityManager.activeNetwork?.let { network -> connectivityManager.getNetworkCapabilities(
            network
        )?.run { hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) || hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
        } } ?: false } else connectivityManager.activeNetworkInfo?.isConnected == true

        if (isNetworkAvailable){
            layoutAd.visibility = View.VISIBLE
            try {
                (ActivityHome.googleAdView.parent as? ViewGroup)?.removeAllViews()
                adView.visibility = View.VISIBLE
                adView.removeAllViews()
                adView.addView(ActivityHome.googleAdView)
            }catch (e:Exception) {
                e.printStackTrace()
            }
        } else {
            layoutAd.visibility = View.GONE
        }
    }


    /**
     * Shows the progress bar, builds a fresh OkHttp client and Retrofit service on each call, and
     * enqueues the request asynchronously; each callback outcome hides the progress bar and stops
     * the refresh spinner.
     */
    private fun loadCategories() {
        progressBar.visibility = View.VISIBLE

        // The single request parameter handed to getCategories.
        val MAP = hashMapOf(
            "action" to "home"
        )
        println("== map : $MAP")

        // HTTP client with two-minute timeouts and the API interceptor
        val clientBuilder = OkHttpClient.Builder()
        val unit = TimeUnit.MINUTES
        clientBuilder.connectTimeout(2L, unit)
        clientBuilder.readTimeout(2L, unit)
        // Added as an application interceptor, so it sees each request this client sends.
        clientBuilder.interceptors().add(ApiInterceptor)
        val client = clientBuilder.build()


        val gsonBuilder = GsonBuilder()
        // Lenient mode lets Gson accept slightly malformed JSON, such as unquoted names or
        // single-quoted strings, instead of throwing.
        gsonBuilder.setLenient()
        val gson = gsonBuilder.create()


        val retrofitBuilder = Retrofit.Builder()
        retrofitBuilder.client(client)
        retrofitBuilder.baseUrl("http://api.example/api/common-app/indian-food-recipes-eng/")
        retrofitBuilder.converterFactories().add(GsonConverterFactory.create(gson))
        val api = retrofitBuilder.build().create(ApiService::class.java)

        val call = api?.getCategories(
            MAP
        )


        if (call != null) {
            // Retrofit on Android delivers these callbacks on the main thread, which is why they
            // can update views directly.
            call.enqueue(object : Callback<List<CategoryResponse>> {
                override fun onResponse(call: Call<List<CategoryResponse>>, response: Response<List<CategoryResponse>>) {
                    // isSuccessful means an HTTP code in 200..299. The body is then expected to be
                    // a non-empty list, and only its first element is read.
                    if (response.isSuccessful) {
                        System.out.println(
                            "--------status " + response.body()!!.get(
                                0
                            ).status
                        )
                        if (response.body()!![0].status == "success"
                        ) {
                            // Replaces the shared list with the categories of the first response
                            // element, so a refresh doesn't add them twice. This is only reached
                            // when that element's status is "success".
                            categories.clear()
                            categories.addAll(
                                response.body()!![0].category!!

                            )
                            recyclerViewAdapter.notifyDataSetChanged()
                        }

                        // Chooses the panel from the list as it now stands. A non-success status
                        // leaves earlier items in place, so a refresh that returns another status
                        // after one good load keeps the grid visible, while a first load that ends
                        // this way shows "No Foods...".
                        if (categories.size == 0) {
                            layout_menu.visibility = View.GONE
                            layout_warning.visibility = View.VISIBLE
                            text_warning.text = "No Foods..."
                        } else {
                            layout_menu.visibility = View.VISIBLE
                            layout_warning.visibility = View.GONE
                        }
                        recyclerView.scrollToPosition(
                            categories.size
                        )
                        progressBar.visibility = View.GONE
                        swipe_refresh_layout.isRefreshing = false

                    } else {
                        // Non-2xx replies, such as 404 or 500, clear both indicators, hide the
                        // grid and show the message in the panel and as a toast.
                        progressBar.visibility = View.GONE
                        swipe_refresh_layout.isRefreshing = false
                        layout_menu.visibility = View.GONE
                        layout_warning.visibility = View.VISIBLE
                        text_warning.text =
                            "Something went wrong. Please try again later ..."
                        AppUtils.showCenteredToast(
                            this@ActivityMainCatList,
                            "Something went wrong. Please try again later ..."
                        )
                    }
                }

                // Network errors, timeouts past the two-minute limits and body conversion failures
                // end up here; the UI is reset the same way as in the non-2xx branch.
                override fun onFailure(call: Call<List<CategoryResponse>>, t: Throwable) {
                    println("=== onFailure : " + t.message)
                    call.cancel()
                    swipe_refresh_layout.isRefreshing = false
                    progressBar.visibility = View.GONE
                    layout_menu.visibility = View.GONE
                    layout_warning.visibility = View.VISIBLE
                    text_warning.text =
                        "Something went wrong. Please try again later ..."
                    AppUtils.showCenteredToast(
                        this@ActivityMainCatList,
                        "Something went wrong. Please try again later ..."
                    )
                }
            })
        }
    }

    /**
     * Renders each category as a cell with a title, an HTML description and its first image. The
     * constructor's list is kept by reference in categories, which the activity refills.
     */
    class CategoryAdapter(var context: Context, arrayListAdapter: ArrayList<CategoryResponse.Category>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var categories = ArrayList<CategoryResponse.Category>()

        private val viewTypeItem = 0

        init {
            categories = arrayListAdapter
        }

        /**
         * Returns the same type for every position, and onCreateViewHolder ignores viewType, so
         * each holder created is a CategoryViewHolder.
         */
        override fun getItemViewType(position: Int): Int {

            return viewTypeItem
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {

            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_main_cat_list_item, parent, false)
            return CategoryViewHolder(view)

        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            when (viewHolder) {
                is CategoryViewHolder -> {
                    viewHolder.titleView.text = categories[position].title
                    // Only a non-null description is parsed and set; legacy mode separates block
                    // elements such as paragraphs with blank lines.
                    categories[position].description?.let {
                        val text = HtmlCompat.fromHtml(
                            it,
                            Html.FROM_HTML_MODE_LEGACY
                        )
                        viewHolder.descriptionView.text = text
                    }

                    // The image field may hold several comma-separated values, and only the first
                    // is used. For example, "img01.jpg,img02.jpg" yields "img01.jpg" (9
                    // characters), which is loaded, while a five-character value such as "a.jpg"
                    // fails the length test and shows the no-data icon.
                    val listImage =
                        categories[position].image?.split(",".toRegex())!!.toTypedArray()
                    if (listImage[0].length > 5) {
                        // Glide shows icon_preview while loading and keeps it if the load fails.
                        Glide.with(context)
                            .load(listImage[0])
                            .placeholder(R.drawable.icon_preview)
                            .error(R.drawable.icon_preview)
                            .into(viewHolder.imageView)
                    } else {
                        viewHolder.imageView.setImageResource(R.drawable.app_icon_no_data)
                    }

                    // The listener is built from the adapter and the position at bind time; each
                    // rebind replaces the previous listener.
                    viewHolder.itemView.setOnClickListener(
                        CategoryClickListener(this, position)
                    )

                }
                is EmptyViewHolder -> {
                    TODO()
                }
                is ErrorViewHolder -> {
                    val connectivityManager =
                        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                    val isNetworkAvailable =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            connectivityManager.activeNetwork?.let { network ->
                                connectivityManager.getNetworkCapabilities(
                                    network
                                )?.run {
                                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                            || hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                            || hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                                }
                            } ?: false
                        } else connectivityManager.activeNetworkInfo?.isConnected == true

                    if (isNetworkAvailable) {
                        if (viewHolder is ErrorViewHolder) {
                            TODO()
                        }
                    } else {
                        if (viewHolder is ErrorViewHolder) {
                            TODO()
                        }
                    }
                }
            }

        }

        /**
         * Counts the shared list directly, so it reflects clear and addAll at once, though the
         * RecyclerView redraws only after notifyDataSetChanged.
         */
        override fun getItemCount(): Int {
            return categories.size
        }

        /**
         * The ids title, des and image must exist in layout_main_cat_list_item. Otherwise
         * findViewById returns null, and these non-null properties throw when the holder is
         * created.
         */
        inner class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val titleView: TextView = view.findViewById(R.id.title)
            val descriptionView: TextView = view.findViewById(R.id.des)
            val imageView: ImageView = view.findViewById(R.id.image)
        }

        inner class EmptyViewHolder protected constructor() : RecyclerView.ViewHolder(View(context))

        inner class ErrorViewHolder protected constructor() : RecyclerView.ViewHolder(View(context))

    }

}
