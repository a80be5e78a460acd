/*
 * Shows one piece of HTML content, passed in the launching intent, inside a WebView styled with an
 * inline stylesheet, and lets the user share a plain-text excerpt of it. onCreate reads the title,
 * content and source extras and opens the local database. It then sets up the toolbar and a
 * WebViewClient that sends https links to a custom tab when a network is up, and loads the wrapped
 * HTML. The back key and the toolbar home button both go through onBackPressed. The database
 * opened in onCreate is closed in onDestroy.
 */
package app.web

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
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.text.HtmlCompat
import app.click.LongClickHandler
import app.utils.AppUtils
import com.elnora.indian.food.recipes.R
import com.elnora.indian.food.recipes.activity.ActivityHome

class ContentActivity : AppCompatActivity() {

    companion object{
        /**
         * Passed as the mode to openOrCreateDatabase; 0 is the value of Context.MODE_PRIVATE.
         */
        const val defaultFlag = 0
    }

    lateinit var webView : WebView
    lateinit var menu: Menu
    var cssStyle=""
    lateinit var toolbar: Toolbar
    lateinit var database: SQLiteDatabase
    var title: String? = ""

    var content: String? = ""

    /**
     * Value of the activity_from extra. Only the exact string deeplink changes back behaviour;
     * null or any other value uses normal back handling.
     */
    var activityFrom : String?=""
    /**
     * Content with CR LF pairs removed. Both the WebView page and the share excerpt are built from
     * it.
     */
    var contentText : String=""

    lateinit var progressBar: ProgressBar

    override fun onBackPressed() {
        // When the page was opened from a deep link, back starts ActivityHome with NEW_TASK and
        // CLEAR_TASK. This replaces the current task with a new one rooted at the home screen, and
        // then this activity finishes.
        if(this.activityFrom=="deeplink") {

            val intent = Intent(this, ActivityHome::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
        }
        else{
            onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_content_view)

        database = openOrCreateDatabase("food_db", defaultFlag, null)
        // The favourites table is created only if it is absent, so reopening the activity keeps
        // rows already stored.
        database.execSQL("CREATE TABLE IF NOT EXISTS table_fav_content (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, content_id INTEGER)")

        val intent : Intent?  =  getIntent()
        if (intent!=null){
            // extras is forced non-null, so an intent without extras throws here. A missing title,
            // content or activity_from key simply yields null.
            this.title=intent.extras!!.getString("title")
            this.content=intent.extras!!.getString("content")
            this.activityFrom=intent.extras!!.getString("activity_from")
        }
        println("===intent " + intent)
        // set up the toolbar
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = title
        // look up the other widgets in the layout
        val parentLayout = findViewById<View>(R.id.parentLayout) as RelativeLayout

        val menuLayout = findViewById<View>(R.id.layout_menu) as RelativeLayout

        this.progressBar = findViewById<View>(R.id.progressBar) as ProgressBar

        val warningLayout = findViewById<View>(R.id.layout_warning) as RelativeLayout

        val warningImage = findViewById<View>(R.id.warning_imageView) as ImageView

        val warningTextView = findViewById<View>(R.id.warning_text) as TextView

          val warningTextViewClick = findViewById<View>(R.id.warning_text_click) as TextView

        // css for the web view content
        this.cssStyle = "<style>   @font-face {      font-family: 'Font';      src:url('file:///android_asset/baloothambi1.ttf')   }   body {      font-family: 'Font', serif;      font-size: 15px;      font-weight: bold;      text-align: justify;      color:#000000   }   .a{color: #303670;background: #FFFFFF;}.b{color: #000000;background: #FFFFFF;}.c{color: #303670;}.d{color: red;    }tr { font-weight: bold;}</style>"


        val linearLayoutForBanner = findViewById<View>(R.id.layout_banner) as LinearLayout

        webView = findViewById(R.id.webview)

        // Cache and history are cleared before the load, so nothing from an earlier page is reused
        // or reachable by going back inside the WebView.
        webView.clearCache(true)
        webView.clearHistory()

        val settings: WebSettings = webView.settings
        // JavaScript is turned on for the loaded HTML, including scripts that open windows on
        // their own.
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        webView.setOnLongClickListener(LongClickHandler.oneInstance)
        webView.webViewClient = object : WebViewClient() {

            // Hides the spinner once the page has loaded. onPageStarted is the callback that posts
            // ShowProgressRunnable.
            override fun onPageFinished(view: WebView, url: String) {

                try{
                    progressBar.visibility=View.GONE
                }catch (e: Exception){

                }

                super.onPageFinished(view, url)
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                // errors are ignored
            }

            // Always returns true, so the WebView itself never follows a link. An https URL opens
            // in a custom tab only when a network is detected. Any other scheme, or an https link
            // while offline, is ignored without feedback.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                println("==== link " + url)
                if (url.startsWith("https://")) {

                    var isNetworkAvailable = false

                    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager


                    // Same test as the search listener: deprecated NetworkInfo below API 23,
                    // transport types from API 23 on.
                    isNetworkAvailable = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        @Suppress("DEPRECATION")
                        val networkInfo = connectivityManager.activeNetworkInfo
                        @Suppress("DEPRECATION")
                        networkInfo != null && networkInfo.isConnected
                    } else {
                        val network = connectivityManager.activeNetwork
                        if (network != null) {
                            val nwInfo = connectivityManager.getNetworkCapabilities(network)
                            nwInfo != null && (
                                    nwInfo.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                            nwInfo.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                            nwInfo.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                                            nwInfo.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                                    )
                        } else false
                    }

                    if (isNetworkAvailable) {

                        AppUtils.openCustomTab(this@ContentActivity, url)
                    }
                }
                return true
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                // ShowProgressRunnable is given this activity and run on the UI thread each time a
                // page load starts.
                runOnUiThread(ShowProgressRunnable(this@ContentActivity))
                super.onPageStarted(view, url, favicon)
            }
        }

        supportActionBar!!.title = this.title
        // The pattern is the regex \r\n, which matches a real carriage return followed by a line
        // feed. For example, "a\r\nb" becomes "ab", while a lone \n is kept. content is forced
        // non-null, so a missing content extra throws here.
        this.contentText = content!!.replace("\\r\\n".toRegex(), "")

        println("==== result webview_content : ${this.contentText}")

        // Wraps the body in a full HTML document, with the stylesheet in the head and a white body
        // background.
        val webViewContent = "<!DOCTYPE html> <html><head> "+cssStyle+"</head><body style='background-color:#FFFFFF'>" + contentText + "</body></html>"

        // Loaded with an empty base URL and no history URL, and decoded as UTF-8 text/html.
        webView.loadDataWithBaseURL("", webViewContent, "text/html", "utf-8", null)

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // inflate the menu
        this.menu = menu
        menuInflater.inflate(R.menu.toolmenu_content, menu)

        // The menu resource also holds search and favourite actions, which are hidden for this
        // screen; share stays as inflated.
        menu.findItem(R.id.action_search).isVisible = false
        menu.findItem(R.id.action_fav).isVisible = false

        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        database.close()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {

        // Home runs the same back logic as the hardware key, then falls through to the super call
        // at the end.
        if (menuItem.itemId == android.R.id.home) {
            onBackPressed()
        }

        // add sharing code
        if (menuItem.itemId == R.id.action_share) {
            // The HTML is turned into plain text and cut at 250 characters with an ellipsis. A
            // 300-character text yields its first 250 characters plus "...", 253 characters in
            // all, while a 250-character text is kept whole.
            var desc = HtmlCompat.fromHtml ( contentText, HtmlCompat.FROM_HTML_MODE_LEGACY ).toString()
            if (HtmlCompat.fromHtml ( contentText, HtmlCompat.FROM_HTML_MODE_LEGACY ).toString().length>250){
                desc=HtmlCompat.fromHtml ( contentText, HtmlCompat.FROM_HTML_MODE_LEGACY ).toString().substring(0,250)+"..."
            }
            else{
                desc=HtmlCompat.fromHtml ( contentText, HtmlCompat.FROM_HTML_MODE_LEGACY ).toString()
            }

            val shareMessageTitle = "\n\nApp Download link : "
            val shareMessageMessageTamil ="மேலும் விவரங்களுக்கு மூலிகை மருத்துவம் App-ஐ Download செய்க : "
            val shareMessageMessageEng = "Indian Food Recipes app will help you to cook all kind of food items including indian dishes and many more. App official playstore download link :"
            val shareMessageLink = "https://download.example/app"

            // Message order is: title, download header, English blurb with link, a blank line, the
            // excerpt, another blank line, then the Tamil line followed again by the English blurb
            // and link.
            val shareMessage=title+shareMessageTitle+shareMessageMessageEng+" " +shareMessageLink+"\n\n"+desc+"\n\n"+shareMessageMessageTamil+shareMessageMessageEng+" " +shareMessageLink

            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/*"
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name))
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
            startActivity(Intent.createChooser(shareIntent, "Share via"))

        }

        return super.onOptionsItemSelected(menuItem)

    }

}
