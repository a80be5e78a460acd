/*
 * Shows a two-column grid of content items fetched for one category and the text in the search
 * box, loading further pages as the user scrolls to the end. onCreate reads the category from the
 * intent, wires the views and, if a network is up, calls loadSearchResults, which posts a Retrofit
 * request and appends the returned contents to `items`. The activity and SearchResultAdapter hold
 * that same ArrayList, so every change to it is followed by a notify call on the adapter. Paging
 * is driven by the shared `offset` and `isLoading` fields: the scroll listener adds a "loading"
 * placeholder row and sets isLoading, and a successful response removes that row, appends the new
 * page, clears isLoading and sets offset to the new list size.
 */
package com.elnora.indian.food.recipes.activity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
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

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import com.elnora.indian.food.recipes.R

import androidx.appcompat.app.AppCompatActivity

import app.click.CategoryClickListener
import app.click.ClickHandler
import app.click.DispatchingHandler
import app.click.SearchEditorListener

import model.ContentResponse

import api.ApiInterceptor
import api.ApiService

import app.utils.AppUtils

import java.util.concurrent.TimeUnit

/**
 * The suppression covers locals that reuse outer names, such as the `cm` inside the scroll
 * listener and onScrolled's `recyclerView` parameter, which hides the field of the same name.
 */
@Suppress("NAME_SHADOWING")
class ActivitySearchList : AppCompatActivity() {

    //region ------------ Adapter ------------

    class SearchResultAdapter(
        var context: Context,
        var arrayListAdapter: ArrayList<ContentResponse.ContentItem>
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Read-only alias of the backing list; the activity passes its own `items`, so this is the
         * same list the activity mutates.
         */
        val items get() = arrayListAdapter

        //region ------------ ViewHolders ------------

        inner class RecipeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * Views are looked up once per holder, so binding only sets text and images.
             */
            val titleView: TextView = view.findViewById(R.id.title)
            val imageView: ImageView = view.findViewById(R.id.image)
        }

        /**
         * Holder for the "loading" placeholder row that the scroll listener appends while a page
         * is being fetched.
         */
        inner class ProgressViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val progressBar: ProgressBar = view.findViewById(R.id.progressBar)
        }

        /**
         * Holder for the "no_data" row; its text is chosen at bind time from the current
         * connectivity.
         */
        inner class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val infoTextView: TextView = view.findViewById(R.id.text_info)
        }

        //endregion

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                // View type 1 comes from getItemViewType for rows with id "loading".
                1 -> {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_progress_bar_footer, parent, false)
                    ProgressViewHolder(view)
                }

                // View type 2 comes from getItemViewType for rows with id "no_data".
                2 -> {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_footer, parent, false)
                    FooterViewHolder(view)
                }

                else -> {
                    // Type 0 and any other value fall through to a normal recipe cell.
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_other_info_list_item, parent, false)
                    RecipeViewHolder(view)
                }
            }
        }

        /**
         * Rows whose id is "loading" or "no_data" are placeholders, not recipes. They map to view
         * types 1 and 2, which onCreateViewHolder inflates as the progress and footer rows. Any other id is
         * treated as a recipe row (type 0).
         */
        override fun getItemViewType(position: Int): Int {
            return when {
                arrayListAdapter[position].id == "loading" -> 1
                arrayListAdapter[position].id == "no_data" -> 2
                else -> 0
            }
        }

        override fun getItemCount(): Int = arrayListAdapter.size

        /**
         * Dispatches on the holder class that onCreateViewHolder produced, so each row type reads
         * only the fields it needs from the item at this position.
         */
        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            when (viewHolder) {
                is RecipeViewHolder -> {
                    viewHolder.titleView.text = arrayListAdapter[position].title

                    // The image field may hold several comma-separated values, and only the first
                    // is shown; for "a.jpg,b.jpg" Glide loads "a.jpg".
                    val ims = arrayListAdapter[position].image?.split(",".toRegex())?.toTypedArray()

                    // A first entry of five characters or fewer is treated as missing and shows
                    // the no-data icon. A null image field also takes that branch because `ims` is
                    // then null.
                    if (ims != null && ims[0].length > 5) {
                        Glide.with(context)
                            .load(ims[0])
                            .placeholder(R.drawable.icon_preview)
                            .error(R.drawable.icon_preview)
                            .into(viewHolder.imageView)
                    } else {
                        viewHolder.imageView.setImageResource(R.drawable.app_icon_no_data)
                    }
                    // A new listener is created on every bind with the adapter and the position
                    // being bound.
                    viewHolder.itemView.setOnClickListener(CategoryClickListener(this, position))
                }

                is ProgressViewHolder -> {
                    // Recycled holders may have had the bar hidden, so visibility is set again on
                    // every bind.
                    viewHolder.progressBar.visibility = View.VISIBLE
                }

                is FooterViewHolder -> {
                    // Checks connectivity the same way as the activity: on API 23 and later the
                    // active network counts as connected if it has a Wi-Fi, cellular, Ethernet or
                    // Bluetooth transport. Older versions use the deprecated
                    // NetworkInfo.isConnected.
                    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val networkInfo: NetworkCapabilities?
                    var isConnected = false
                    @Suppress("DEPRECATION")
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        networkInfo = cm.activeNetwork?.let { cm.getNetworkCapabilities(it) }
                        if (networkInfo != null) {
                            isConnected = networkInfo.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                    || networkInfo.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                    || networkInfo.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                                    || networkInfo.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                        }
                    } else {
                        val currentNetworkInfo = cm.activeNetworkInfo
                        if (currentNetworkInfo != null) {
                            isConnected = currentNetworkInfo.isConnected
                        }
                    }

                    // The footer shows the no-more-data text when a network is up, and otherwise
                    // asks the user to check the connection.
                    viewHolder.infoTextView.text = if (isConnected) {
                        "NO_MORE_DATA"
                    } else {
                        "Please check your internet connection and try again ..."
                    }
                }
            }
        }
    }

    //endregion

    //region ------------ Variables ------------

    lateinit var swipe_refresh_layout: SwipeRefreshLayout
    /**
     * These lateinit fields are assigned in onCreate; reading them or the camelCase aliases below
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var layout_menu: RelativeLayout
    lateinit var layout_warning: RelativeLayout
    lateinit var text_warning: TextView
    /**
     * Getter aliases that return the same lateinit views under camelCase names.
     */
    val swipeRefreshLayout get() = swipe_refresh_layout
    val layoutMenu get() = layout_menu
    val layoutWarning get() = layout_warning
    val textWarning get() = text_warning
    private lateinit var title: TextView
    lateinit var progressBar: ProgressBar
    lateinit var image: ImageView

    /**
     * The grid layout manager is kept as a field because the scroll listener asks it for the last
     * visible position.
     */
    lateinit var recyclerView: RecyclerView
    private lateinit var gridLayoutManager: GridLayoutManager
    lateinit var recyclerViewAdapter: SearchResultAdapter

    /**
     * The single list behind the grid, shared by reference with recyclerViewAdapter; it may end
     * with a "loading" placeholder while a page is in flight.
     */
    var items: ArrayList<ContentResponse.ContentItem> = ArrayList()
    /**
     * Starts at START_OFFSET and, after each successful page, equals items.size. It is sent with
     * every request and also marks whether the next load is the first page.
     */
    var offset = START_OFFSET
    /**
     * True while a page request or its delayed start is pending, which stops the scroll listener
     * from starting another one.
     */
    var isLoading = false
    lateinit var search_edit: AppCompatEditText
    private lateinit var icon_search: ImageView
    var toolbarName = ""
    private var imageUrls: String? = ""
    /**
     * Set from the "category_id" intent extra and sent with every request.
     */
    var categoryId = ""

    //endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_search_list)

        // The extras and the "from", "category_id" and "toolbar_name" strings are all
        // force-unwrapped, so launching without any of them throws NullPointerException; the
        // "from" value is read but not kept.
        val bundle = intent
        if (bundle != null) {
            bundle.extras!!.getString("from")!!
            categoryId = bundle.extras!!.getString("category_id")!!
            toolbarName = bundle.extras!!.getString("toolbar_name")!!
        }

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        // setSupportActionBar must run first, or supportActionBar is null and these calls throw.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setTitle("")

        search_edit = findViewById(R.id.search_edit)
        icon_search = findViewById(R.id.icon_search)
        swipe_refresh_layout = findViewById(R.id.swipe_refresh_layout)
        title = findViewById(R.id.title)
        layout_menu = findViewById(R.id.layout_menu)
        layout_warning = findViewById(R.id.layout_warning)
        text_warning = findViewById(R.id.text_warning)
        progressBar = findViewById(R.id.progressBar)
        image = findViewById(R.id.image)
        title.text = toolbarName

        val ims: Array<String> = imageUrls?.split(",".toRegex())!!.toTypedArray()

        if (ims[0].length > 5) {
            Glide.with(this)
                .load(ims[0])
                .placeholder(R.drawable.icon_preview)
                .error(R.drawable.icon_preview)
                .into(image)
        }

        recyclerView = findViewById(R.id.recyclerView)
        gridLayoutManager = GridLayoutManager(this, 2)
        recyclerView.layoutManager = gridLayoutManager
        // The adapter gets the activity's own `items`, which is what lets loadSearchResults and
        // the scroll listener change the grid by editing that list.
        recyclerViewAdapter = SearchResultAdapter(this, items)
        recyclerView.adapter = recyclerViewAdapter
        swipe_refresh_layout.setColorSchemeResources(
            android.R.color.holo_green_light,
            android.R.color.holo_blue_dark,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light
        )

        // Refresh, keyboard search action and the search icon each get a listener built around
        // this activity.
        swipe_refresh_layout.setOnRefreshListener(DispatchingHandler(this))
        search_edit.setOnEditorActionListener(SearchEditorListener(this))
        icon_search.setOnClickListener(ClickHandler(this))

        // Same transport-based check as the adapter's footer: connected means the active network
        // has Wi-Fi, cellular, Ethernet or Bluetooth transport, or is connected on versions before
        // API 23.
        var hasConnection = false
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // Build.VERSION_CODES.M == 23
            val network: Network? = cm.activeNetwork
            if (network != null) {
                val networkInfo = cm.getNetworkCapabilities(network)
                if (networkInfo != null) {
                    hasConnection = networkInfo.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || networkInfo.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || networkInfo.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                            || networkInfo.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                }
            }
        } else {
            val networkInfo = cm.activeNetworkInfo
            if (networkInfo != null) {
                hasConnection = networkInfo.isConnected
            }
        }

        if (hasConnection) {
            layout_menu.visibility = View.VISIBLE
            layout_warning.visibility = View.GONE

            // Resets the paging state before the first request so loadSearchResults treats it as
            // the first page, which shows the spinner and replaces the list.
            offset = START_OFFSET
            isLoading = false
            recyclerView.recycledViewPool.clear()
            recyclerViewAdapter.notifyDataSetChanged()

            loadSearchResults()

        } else {
            // Without a network no request is made, and the grid area is swapped for the warning
            // text.
            progressBar.visibility = View.GONE
            layout_menu.visibility = View.GONE
            layout_warning.visibility = View.VISIBLE
            text_warning.text = "Please check your internet connection and try again ..."
        }

        // Infinite scrolling: fires on every scroll event but only acts when no load is pending
        // and at least one page has added items.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // offset stays 0 until a successful response adds items, so an empty first result
                // never triggers paging. With 20 items loaded, offset is 20 and the check passes.
                if (!isLoading && offset != 0) {
                    // Triggers only when the last row of the list is on screen; with 20 items that
                    // is position 19.
                    if (gridLayoutManager.findLastVisibleItemPosition() == items.size - 1) {
                        val cm =
                            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        var isConnected = false
                        @Suppress("DEPRECATION")
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            val network: Network? = cm.activeNetwork
                            if (network != null) {
                                val networkInfo = cm.getNetworkCapabilities(network)
                                if (networkInfo != null) {
                                    isConnected = networkInfo.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                            || networkInfo.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                            || networkInfo.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                                            || networkInfo.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                                }
                            }
                        } else {
                            val network = cm.activeNetworkInfo
                            if (network != null) {
                                isConnected = network.isConnected
                            }
                        }

                        // Setting isLoading here stops later scrolls from repeating the check and
                        // the toast; only a successful response clears it again.
                        if (!isConnected) {
                            AppUtils.showCenteredToast(
                                this@ActivitySearchList,
                                "Please check your internet connection and try again ..."
                            )
                            isLoading = true
                            return
                        }

                        // Placeholder row whose "loading" id makes the adapter show a progress
                        // cell; loadSearchResults removes the last row when a later page arrives.
                        val item = ContentResponse.ContentItem()
                        item.id = "loading"
                        items.add(item)
                        // The placeholder is at the new last index, so a single-item insert at
                        // items.size - 1 matches it.
                        recyclerViewAdapter.notifyItemRangeInserted(items.size - 1, 1)

                        recyclerView.scrollToPosition(items.size - 1)
                        isLoading = true

                        // The request starts after a 500 ms delay on the main thread, so the
                        // placeholder row is drawn first.
                        Handler(mainLooper).postDelayed({ loadSearchResults() }, 500)
                    }
                }
            }
        })
    }

    /**
     * Builds the request from the current category, offset and search text, and updates the list
     * and the visible layouts from the callback.
     */
    fun loadSearchResults() {
        // The full-screen spinner is only for the first page; later pages show the placeholder row
        // instead.
        if (offset == START_OFFSET) progressBar.visibility = View.VISIBLE

        val map = HashMap<String, String>()
        map["category_id"] = "" + categoryId
        // The current offset is sent under the "limit" key, for example "20" after a first page of
        // 20 items.
        map["limit"] = "" + offset
        map["favorite"] = ""
        // trim with `it <= ' '` strips spaces and control characters at both ends; for " dal  "
        // the search key is "dal".
        map["search_key"] = "" + search_edit.text.toString().trim { it <= ' ' }

        println("== map : $map")

        val interceptor = ApiInterceptor

        // A new OkHttp client with two-minute connect and read timeouts and the ApiInterceptor is
        // built for each request.
        val clientBuilder = OkHttpClient.Builder()
        clientBuilder.connectTimeout(2L, TimeUnit.MINUTES)
        clientBuilder.readTimeout(2L, TimeUnit.MINUTES)
        clientBuilder.interceptors().add(interceptor)
        val client = clientBuilder.build()

        val gsonBuilder = GsonBuilder()
        // Lenient Gson accepts some malformed JSON, such as unquoted names, that strict parsing
        // would reject.
        gsonBuilder.setLenient()
        val gson = gsonBuilder.create()

        val retrofitBuilder = Retrofit.Builder()
        retrofitBuilder.client(client)
        retrofitBuilder.baseUrl("http://api.recipes.example/api/common-app/indian-food-recipes-eng/")
        retrofitBuilder.converterFactories().add(GsonConverterFactory.create(gson))
        val retrofit = retrofitBuilder.build().create(ApiService::class.java)

        val call = retrofit?.getContentList(map)

        // enqueue runs the call off the main thread, and on Android Retrofit delivers onResponse
        // and onFailure on the main thread, so the views can be changed directly in the callbacks.
        call?.enqueue(object : Callback<List<ContentResponse>> {
            override fun onResponse(call: Call<List<ContentResponse>>, response: Response<List<ContentResponse>>) {

                if (response.isSuccessful) {

                    // Expects a non-empty list body whose first element carries the status and
                    // contents; a null body or an empty list throws here.
                    println("== status : ${response.body()!![0].status}")

                    // The first page replaces whatever was shown, including results from an
                    // earlier search or refresh.
                    if (offset == START_OFFSET) {
                        items.clear()
                        recyclerViewAdapter.notifyDataSetChanged()
                    } else {
                        // On later pages the last row is taken to be the "loading" placeholder
                        // from the scroll listener, and is removed before the new rows are
                        // appended.
                        if (items.size != 0) {
                            items.removeAt(items.size - 1)
                            val scrollPosition: Int = items.size

                            recyclerViewAdapter.notifyItemRangeRemoved(scrollPosition, 1)
                        }
                    }

                    println("--------status " + response.body()!![0].status)
                    // Only a "success" status appends rows, clears isLoading and advances offset;
                    // any other status leaves the list and paging state as they are.
                    if (response.body()!![0].status == "success") {
                        val contents = response.body()!![0].contents!!
                        items.addAll(contents)
                        // Notifies only the appended range; with 20 rows before and 10 new, size
                        // is 30 and the range starts at 20 with count 10.
                        recyclerViewAdapter.notifyItemRangeInserted(items.size - contents.size, contents.size)
                        isLoading = false

                        // Moving offset to the list size makes the next request ask for rows after
                        // those already shown.
                        offset = (items.size)
                    }

                    // An empty list after the response shows the "No Foods..." warning in place of
                    // the grid.
                    if (items.size == 0) {
                        layout_menu.visibility = View.GONE
                        layout_warning.visibility = View.VISIBLE
                        text_warning.text = "No Foods..."
                    } else {
                        layout_menu.visibility = View.VISIBLE
                        layout_warning.visibility = View.GONE
                    }

                    recyclerView.scrollToPosition(items.size)

                    progressBar.visibility = View.GONE
                    swipe_refresh_layout.isRefreshing = false

                } else {
                    // A non-2xx response hides the grid and shows the error both as warning text
                    // and as a toast.
                    progressBar.visibility = View.GONE
                    swipe_refresh_layout.isRefreshing = false
                    layout_menu.visibility = View.GONE
                    layout_warning.visibility = View.VISIBLE
                    text_warning.text = "Something went wrong. Please try again later ..."
                    AppUtils.showCenteredToast(
                        this@ActivitySearchList,
                        "Something went wrong. Please try again later ..."
                    )
                }
            }

            // Network or parsing failures end up here; the refresh indicator and spinner are
            // stopped, and the same error message is shown as for an unsuccessful response.
            override fun onFailure(call: Call<List<ContentResponse>>, t: Throwable) {
                println("=== onFailure : ${t.message}")
                call.cancel()
                swipe_refresh_layout.isRefreshing = false
                progressBar.visibility = View.GONE
                layout_menu.visibility = View.GONE
                layout_warning.visibility = View.VISIBLE
                text_warning.text = "Something went wrong. Please try again later ..."
                AppUtils.showCenteredToast(
                    this@ActivitySearchList,
                    "Something went wrong. Please try again later ..."
                )
            }
        })
    }

    /**
     * The toolbar up arrow is sent to the back dispatcher, and the result of super is returned for
     * every item.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            android.R.id.home -> onBackPressedDispatcher.onBackPressed()
        }

        return super.onOptionsItemSelected(menuItem)
    }

    /**
     * Runs on each resume, so the banner is moved into this screen every time it comes to the
     * front while a network is up.
     */
    override fun onResume() {
        super.onResume()
        val layout_ad = findViewById<RelativeLayout>(R.id.layout_ad)
        val layout_adview = findViewById<LinearLayout>(R.id.layout_adview)

        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo: NetworkCapabilities?
        var isConnected = false
        @Suppress("DEPRECATION")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            networkInfo = cm.activeNetwork?.let { cm.getNetworkCapabilities(it) }
            if (networkInfo != null) {
                isConnected = networkInfo.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || networkInfo.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || networkInfo.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                        || networkInfo.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
            }
        } else {
            val currentNetworkInfo = cm.activeNetworkInfo
            if (currentNetworkInfo != null) {
                isConnected = currentNetworkInfo.isConnected
            }
        }

        if (isConnected) {
            layout_ad.visibility = View.VISIBLE

            try {
                // The ad view is shared through ActivityHome, and a View can have only one parent,
                // so it is detached from wherever it currently sits before being added here.
                // removeAllViews also clears any other children of that old parent.
                val adView = ActivityHome.googleAdView
                val parentViewGroup = adView.parent as? ViewGroup
                parentViewGroup?.removeAllViews()

                layout_adview.visibility = View.VISIBLE
                layout_adview.removeAllViews()
                layout_adview.addView(adView)

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

        } else {
            // With no network the whole ad container is hidden.
            layout_ad.visibility = View.GONE
        }
    }

    companion object {
        /**
         * The offset value that marks a first-page load: it triggers the spinner and list
         * replacement in loadSearchResults and blocks scroll paging.
         */
        const val START_OFFSET = 0
    }
}
