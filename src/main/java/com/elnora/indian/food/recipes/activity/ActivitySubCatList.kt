/*
 * Shows a two-column grid of food contents for one category, or for the favorites saved on the
 * device, loaded page by page from a remote API. onCreate reads the launch extras, opens the local
 * favorites table, wires the views and starts the first fetch when a network is available. A
 * scroll listener then appends a "loading" placeholder row and calls fetchContents again once the
 * last row is visible. fetchContents sends categoryId, pageOffset and the stored favorite ids, and
 * its callback replaces or extends the items list that SubCatAdapter also reads. pageOffset and
 * loading decide when paging may run, and the companion flag needsReload makes onResume refetch a
 * favorites list from the start.
 */
package com.elnora.indian.food.recipes.activity

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.Handler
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import api.ApiInterceptor
import api.ApiService

import app.click.CategoryClickListener
import app.click.ContextServiceHelper
import app.click.DispatchingHandler

import com.elnora.indian.food.recipes.R
import com.bumptech.glide.Glide

import androidx.appcompat.app.AppCompatActivity

import java.util.concurrent.TimeUnit

import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import model.ContentResponse
import model.ContentResponse.ContentItem

import app.utils.AppUtils

/**
 * The activity owns all list state, and SubCatAdapter only reads the shared items list, so every
 * change to items here is followed by a matching notify call on the adapter.
 */
class ActivitySubCatList : AppCompatActivity() {
    lateinit var warningLayout: RelativeLayout
    lateinit var progressBar: ProgressBar
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: SubCatAdapter
    lateinit var gridLayoutManager: GridLayoutManager
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * This is the same ArrayList instance passed to SubCatAdapter, so it must be changed in place
     * and never reassigned.
     */
    var items: ArrayList<ContentItem> = ArrayList()
    lateinit var menuLayout: RelativeLayout
    lateinit var warningText: TextView
    /**
     * Holds the number of items already received and is sent as the "limit" parameter. Zero means
     * the first page: the response clears the list, the full-screen progress bar is shown, and
     * scroll paging stays off.
     */
    var pageOffset: Int = 0
    lateinit var titleView: TextView
    lateinit var imageView: ImageView
    var toolbarName: String = ""
    var imageUrl: String = ""
    var from: String = ""
    var categoryId: String = ""
    /**
     * True while a page request is pending. The scroll listener starts a new fetch only when this
     * is false.
     */
    var loading: Boolean = false
    lateinit var database: SQLiteDatabase
    /**
     * Comma-joined content_id values from table_fav_content. It is rebuilt on every fetchContents
     * call and stays empty outside favorites mode.
     */
    var favoriteIds: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_sub_cat_list)
        // Cleared at creation so that onResume reloads only when the flag is set to 1 after this
        // screen has opened.
        needsReload = 0

        val intent: Intent? = intent
        if (intent != null) {
            // Each of the four extras is read with !!, so a launch missing any of them throws
            // here.
            from = intent.extras!!.getString("from")!!
            categoryId = intent.extras!!.getString("category_id")!!
            toolbarName = intent.extras!!.getString("toolbar_name")!!
            imageUrl = intent.extras!!.getString("image_url")!!
        }

        // The table holds one row per saved content_id. IF NOT EXISTS keeps repeated creation on
        // each launch harmless.
        database = openOrCreateDatabase("food_db", Context.MODE_PRIVATE, null)
        database.execSQL("CREATE TABLE IF NOT EXISTS table_fav_content (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, content_id INTEGER)")

        val toolbar: Toolbar? = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setTitle("")

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
        titleView = findViewById(R.id.title)
        menuLayout = findViewById(R.id.layout_menu)
        warningLayout = findViewById(R.id.layout_warning)
        warningText = findViewById(R.id.text_warning)
        progressBar = findViewById(R.id.progressBar)
        imageView = findViewById(R.id.image)

        titleView.text = toolbarName
        // Only the first comma-separated entry is used as the header image. For example,
        // "a.jpg,b.jpg" loads a.jpg.
        val urlArray = imageUrl?.split(",")?.toTypedArray()

        // Entries of five characters or fewer, an empty string included, are treated as having no
        // image, so the bundled sample drawable is shown instead.
        if (urlArray!![0].length > 5) {
            Glide.with(this).load(urlArray[0])
                .placeholder(R.drawable.image_sample3)
                .error(R.drawable.image_sample3)
                .into(imageView)
        } else {
            Glide.with(this)
                .load(R.drawable.image_sample3)
                .placeholder(R.drawable.image_sample3)
                .error(R.drawable.image_sample3)
                .into(imageView)
        }

        recyclerView = findViewById(R.id.recyclerView)
        gridLayoutManager = GridLayoutManager(this, 2)
        recyclerView.layoutManager = gridLayoutManager
        adapter = SubCatAdapter(this, items)
        recyclerView.adapter = adapter
        swipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_green_light,
            android.R.color.holo_blue_dark,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light
        )
        // The swipe gesture is handed to DispatchingHandler, which receives this activity. The
        // colors set above only style the spinner.
        swipeRefreshLayout.setOnRefreshListener(DispatchingHandler(this))

        // get connectivity manager to check internet
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // check internet connection
        val isConnected = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Get the active network.
            val activeNetwork = connectivityManager.activeNetwork
            // Get the network capabilities.
            val networkCapabilities =
                if (activeNetwork != null) connectivityManager.getNetworkCapabilities(activeNetwork) else null

            // Return true if the network is connected.
            networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false ||
                    networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                ?: false ||
                    networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                ?: false ||
                    networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                ?: false
        } else {
            // Use the deprecated method for older versions.
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            // Below Android M the deprecated NetworkInfo flag is used. On newer versions the check
            // above counts the device as online only if the active network reports Wi-Fi,
            // cellular, Ethernet or Bluetooth transport.
            activeNetworkInfo?.isConnected ?: false
        }
        // internet is available
        if (isConnected) {
            menuLayout.visibility = View.VISIBLE
            warningLayout.visibility = View.GONE
            // Resets paging so that the first response replaces the list. items is still empty at
            // this point, so notifyDataSetChanged only brings the grid in step with it.
            pageOffset = 0
            loading = false
            recyclerView.recycledViewPool.clear()
            adapter.notifyDataSetChanged()
            fetchContents()
        }
        // no internet connection
        else {
            progressBar.visibility = View.GONE
            menuLayout.visibility = View.GONE
            warningLayout.visibility = View.VISIBLE
            warningText.text = "Please check your internet connection and try again ..."
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // pageOffset != 0 keeps paging off until the first page has arrived. loading stops
                // the repeated onScrolled callbacks from starting overlapping requests.
                if (!loading && pageOffset != 0) {
                    // The cast works because GridLayoutManager extends LinearLayoutManager. With
                    // 20 items, paging starts when position 19 becomes the last visible one.
                    if ((gridLayoutManager as LinearLayoutManager).findLastVisibleItemPosition() == items.size - 1) {
                        // check internet
                        val connectivityManager =
                            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

                        // check internet connection
                        val isInternetAvailable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Get the active network.
                            val activeNetwork = connectivityManager.activeNetwork
                            // Get the network capabilities.
                            val networkCapabilities =
                                if (activeNetwork != null) connectivityManager.getNetworkCapabilities(activeNetwork) else null

                            // Return true if the network is connected.
                            networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false ||
                                    networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ?: false ||
                                    networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ?: false ||
                                    networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) ?: false
                        } else {
                            // Use the deprecated method for older versions.
                            val activeNetworkInfo = connectivityManager.activeNetworkInfo
                            activeNetworkInfo?.isConnected ?: false
                        }
                        // no internet connection
                        if (!isInternetAvailable) {
                            AppUtils.showCenteredToast(this@ActivitySubCatList, "Please check your internet connection and try again ...")
                            // Setting loading here blocks further scroll-triggered fetches until
                            // something resets it to false: a successful response, onCreate, or a
                            // favorites reload in onResume.
                            loading = true
                            return
                        }
                        // The row with id "loading" is drawn as the progress footer, view type 1.
                        // When pageOffset is non-zero, the response callback removes the last row
                        // before appending, which takes this placeholder away.
                        val contentItem = ContentItem()
                        contentItem.id = "loading"
                        items.add(contentItem)
                        adapter.notifyItemRangeInserted(items.size - 1, 1)
                        recyclerView.scrollToPosition(items.size - 1)
                        loading = true
                        // The fetch is posted on the main looper after 500 ms, so the placeholder
                        // row is drawn before the request starts.
                        Handler(mainLooper).postDelayed({ fetchContents() }, 500)
                    }
                }
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressedDispatcher.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        // ad view layout
        val adLayout = findViewById<RelativeLayout>(R.id.layout_ad)
        // layout ad
        val adViewLayout = findViewById<LinearLayout>(R.id.layout_adview)
        //check if internet is connected
        if (AppUtils.isInternetAvailable(this)) {
            //  show ad layout container
            adLayout.visibility = View.VISIBLE
            // move the shared ad view into this layout
            try {
                // The ad view is shared with ActivityHome, and a view can have only one parent, so
                // it is detached from its current parent before it is added here. Any exception is
                // printed and the screen carries on.
                val parent = ActivityHome.googleAdView.parent
                if (parent is ViewGroup) {
                    parent.removeAllViews()
                }
                adViewLayout.visibility = View.VISIBLE
                adViewLayout.removeAllViews()
                adViewLayout.addView(ActivityHome.googleAdView)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        } else {
            // hide ad layout container
            adLayout.visibility = View.GONE
        }

        // The reload runs only in favorites mode, because the request depends on the stored ids,
        // which can change while another screen is open.
        if (from == "favorite" && needsReload == 1) {
            needsReload = 0

            //check if internet is available
            if (AppUtils.isInternetAvailable(this)) {
                // set visibility
                menuLayout.visibility = View.VISIBLE
                warningLayout.visibility = View.GONE
                // clear items from list
                items.clear()
                // set defaults
                pageOffset = 0
                // As in onCreate, the offset goes back to zero so that the response replaces the
                // list instead of appending to it.
                loading = false
                // clear recycler view cache
                recyclerView.recycledViewPool.clear()
                adapter.notifyDataSetChanged()
                // fetch contents from server
                fetchContents()
            }
            // no internet connection
            else {
                // set visibility
                menuLayout.visibility = View.GONE
                warningLayout.visibility = View.VISIBLE
                // set warning
                warningText.text = "Please check your internet connection and try again ..."
            }
        }
    }

    /**
     * Builds one page request and enqueues it without blocking. The request carries categoryId,
     * pageOffset as "limit", favoriteIds and an empty search_key. The callback updates items,
     * pageOffset, loading and the visible layouts on the main thread.
     */
    fun fetchContents() {
        // reset favorite ids
        favoriteIds = ""

        // favorite
        if (from == "favorite") {
            var stringBuilder = StringBuilder()
            // query database
            val cursor: Cursor =
                database.rawQuery("select content_id from table_fav_content", null)
            // Joins every stored id with commas. For example, rows 3, 7 and 12 give "3,7,12".
            while (cursor.moveToNext()) {
                if (stringBuilder.length == 0) {
                    stringBuilder = StringBuilder(cursor.getString(0))
                } else {
                    stringBuilder.append(",").append(cursor.getString(0))
                }
                favoriteIds = stringBuilder.toString()
            }
            cursor.close()

            // In favorites mode with no stored ids, no request is sent: the empty warning is shown
            // and any refresh spinner is stopped.
            if (favoriteIds.length == 0) {
                menuLayout.visibility = View.GONE
                warningLayout.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
                swipeRefreshLayout.setRefreshing(false)
                warningText.text = "No Foods..."
                return
            }
        }

        // set visibility
        if (pageOffset == 0) {
            progressBar.visibility = View.VISIBLE
        }

        val params: MutableMap<String, String> = HashMap()
        params["category_id"] = categoryId + ""
        // The "limit" key carries the count of items already loaded. After one 20-item page the
        // next request sends "20".
        params["limit"] = pageOffset.toString() + ""
        params["favorite"] = favoriteIds + ""
        params["search_key"] = ""

        System.out.println("== map : $params")

        // http client with two minute timeouts and the api interceptor
        val httpClientBuilder = OkHttpClient.Builder()
        val timeUnit = TimeUnit.MINUTES
        httpClientBuilder.connectTimeout(2L, timeUnit)
        httpClientBuilder.readTimeout(2L, timeUnit)
        httpClientBuilder.interceptors().add(ApiInterceptor)
        val httpClient = httpClientBuilder.build()

        // json parser for the converter
        val gsonBuilder = GsonBuilder()
        // Lenient mode lets Gson accept JSON that does not strictly follow the format, instead of
        // failing the whole response.
        gsonBuilder.setLenient()
        val gson = gsonBuilder.create()

        val retrofitBuilder = Retrofit.Builder()
        retrofitBuilder.client(httpClient)
        retrofitBuilder.baseUrl("http://common.example/api/common-app/indian-food-recipes-eng/")
        retrofitBuilder.converterFactories().add(GsonConverterFactory.create(gson))
        val _api: ApiService? = retrofitBuilder.build().create(ApiService::class.java)

        val call = _api?.getContentList(params)

        call?.enqueue(object : Callback<List<ContentResponse>> {
            override fun onResponse(call: Call<List<ContentResponse>>, response: Response<List<ContentResponse>>) {
                if (response.isSuccessful) {
                    // The body is read with !! and index 0, so a successful response with a null
                    // or empty list throws here.
                    System.out.println("== status : " + response.body()!![0].status)

                    // The first page replaces the list. Later pages first remove the last row, the
                    // placeholder. For example, with 21 rows removeAt(20) leaves 20, and
                    // notifyItemRangeRemoved(20, 1) then points at the old last position.
                    if (pageOffset == 0) {
                        items.clear()
                        adapter.notifyDataSetChanged()
                    }
                    // remove loading view
                    else if (items.size != 0) {
                        items.removeAt(items.size - 1)
                        adapter.notifyItemRangeRemoved(items.size, 1)
                    }
                    System.out.println("--------status " + response.body()!![0].status)
                    // Only a "success" status appends rows and re-enables paging. With 20 rows and
                    // 20 new ones, the inserted range starts at 20 with count 20, and pageOffset
                    // becomes 40.
                    if (response.body()!![0].status == "success") {
                        val contentArray = response.body()!![0].contents
                        items.addAll(contentArray!!)
                        adapter.notifyItemRangeInserted(items.size - contentArray.size, contentArray.size)
                        loading = false
                        pageOffset = items.size
                    }

                    // check list size
                    if (items.size == 0) {
                        menuLayout.visibility = View.GONE
                        warningLayout.visibility = View.VISIBLE
                        warningText.text = "No Foods..."
                    } else {
                        menuLayout.visibility = View.VISIBLE
                        warningLayout.visibility = View.GONE
                    }

                    recyclerView.scrollToPosition(items.size)
                    progressBar.visibility = View.GONE
                    swipeRefreshLayout.setRefreshing(false)
                } else {
                    progressBar.visibility = View.GONE
                    swipeRefreshLayout.setRefreshing(false)
                    menuLayout.visibility = View.GONE
                    warningLayout.visibility = View.VISIBLE
                    warningText.text = "Something went wrong. Please try again later ..."
                    AppUtils.showCenteredToast(
                        this@ActivitySubCatList,
                        "Something went wrong. Please try again later ..."
                    )
                }
            }

            override fun onFailure(call: Call<List<ContentResponse>>, t: Throwable) {
                System.out.println("=== onFailure : " + t.message)
                // Network or parsing errors arrive here. The call is cancelled, the spinners stop
                // and the same warning as for a non-2xx response is shown.
                call.cancel()
                swipeRefreshLayout.setRefreshing(false)
                progressBar.visibility = View.GONE
                menuLayout.visibility = View.GONE
                warningLayout.visibility = View.VISIBLE
                warningText.text = "Something went wrong. Please try again later ..."
                AppUtils.showCenteredToast(
                    this@ActivitySubCatList,
                    "Something went wrong. Please try again later ..."
                )
            }
        })
    }

    /**
     * Reads the activity's items list directly and picks a row layout from each item's id: content
     * card, progress footer or info footer.
     */
    class SubCatAdapter(context: Context, arrayListAdapter: ArrayList<ContentItem>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: ArrayList<ContentItem> = arrayListAdapter
        var context: Context = context

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The view type numbers match getItemViewType: 1 inflates the progress footer, 2 the
            // info footer, and anything else the content card.
            if (viewType == 1) {
                val view: View = LayoutInflater.from(parent.context).inflate(
                    R.layout.layout_progress_bar_footer,
                    parent, false
                )
                return ProgressViewHolder(view)
            } else if (viewType == 2) {
                val view: View =
                    LayoutInflater.from(parent.context).inflate(R.layout.layout_footer, parent, false)
                return FooterViewHolder(view)
            } else {
                val view: View = LayoutInflater.from(parent.context).inflate(
                    R.layout.layout_other_info_list_item, parent, false
                )
                return ContentViewHolder(view)
            }
        }

        override fun getItemCount(): Int = items.size

        /**
         * Only the literal ids "loading" and "no_data" select a footer. Every other id, null
         * included, is treated as real content.
         */
        override fun getItemViewType(position: Int): Int {
            return when (items[position].id) {
                "loading" -> 1
                "no_data" -> 2
                else -> 0
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ContentViewHolder) {
                holder.titleView.text = items[position].title
                // As with the header image, only the first comma-separated entry is used, and one
                // of five characters or fewer counts as missing. A null image field also falls
                // back to the no-data icon.
                val urlArray = items[position].image?.split(",")?.toTypedArray()

                if (urlArray != null && urlArray[0].length > 5) {
                    Glide.with(context)
                        .load(urlArray[0])
                        .placeholder(R.drawable.icon_preview)
                        .error(R.drawable.icon_preview)
                        .into(holder.imageView)
                } else {
                    holder.imageView.setImageResource(R.drawable.app_icon_no_data)
                }

                // The listener receives this adapter and the position at bind time, and it is
                // replaced each time the holder is rebound.
                holder.itemView.setOnClickListener(
                    CategoryClickListener(
                        this,
                        position
                    )
                )
            } else if (holder is ProgressViewHolder) {
                holder.progressBar.visibility = View.VISIBLE
            } else if (holder is FooterViewHolder) {
                // get connectivity manager to check internet
                val connectivityManager =
                    ContextServiceHelper.requireSystemService(context, "context", Context.CONNECTIVITY_SERVICE, "null cannot be cast to non-null type android.net.ConnectivityManager") as ConnectivityManager

                // check internet connection
                val isInternetAvailable =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Get the active network.
                        val activeNetwork = connectivityManager.activeNetwork
                        // Get the network capabilities.
                        val networkCapabilities =
                            if (activeNetwork != null) connectivityManager.getNetworkCapabilities(activeNetwork) else null

                        // Return true if the network is connected.
                        networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false ||
                                networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ?: false ||
                                networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ?: false ||
                                networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) ?: false
                    } else {
                        // Use the deprecated method for older versions.
                        val activeNetworkInfo = connectivityManager.activeNetworkInfo
                        activeNetworkInfo?.isConnected ?: false
                    }

                // The footer text is chosen from connectivity when the row is bound, not when it
                // was inserted.
                if (isInternetAvailable) {
                    holder.infoText.text = "NO_MORE_DATA"
                } else {
                    holder.infoText.text = "Please check your internet connection and try again ..."
                }
            }
        }

        /**
         * Each holder looks up its child views once, when it is created, so binding only sets
         * their contents.
         */
        inner class ContentViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val titleView: TextView = v.findViewById(R.id.title)
            val imageView: ImageView = v.findViewById(R.id.image)
        }

        inner class ProgressViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val progressBar: ProgressBar = v.findViewById(R.id.progressBar)
        }

        inner class FooterViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val infoText: TextView = v.findViewById(R.id.text_info)
        }
    }

    companion object {
        @JvmField
        var needsReload: Int = 0
    }
}
