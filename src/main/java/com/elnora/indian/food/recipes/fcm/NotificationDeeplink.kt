/*
 * Routes a push notification to a screen based on its "noti_url" and "title" extras. It first
 * makes sure the favourites table exists in the local "food_db" database. Links under the app's
 * own site prefix are parsed for a content id and title and opened in ActivityContentFullView,
 * while other site links just close this activity. Any other http or https URL is handed to
 * AppUtils.openWebView, and any remaining text goes to ContentActivity as content. After routing,
 * the activity finishes.
 */
package com.elnora.indian.food.recipes.fcm

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.utils.AppUtils
import app.web.ContentActivity
import com.elnora.indian.food.recipes.activity.ActivityContentFullView
import androidx.appcompat.app.AppCompatActivity

/**
 * Opens the screen that matches the url received with a push notification.
 */
class NotificationDeeplink : AppCompatActivity() {

    /**
     * Defaults are replaced by getStringExtra, which yields null when the extra is absent.
     */
    internal var url: String? = ""
    internal var title: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Creates the favourites table if needed before any screen is opened, then closes the
        // connection.
        val db = openOrCreateDatabase("food_db", Context.MODE_PRIVATE, null)
        val table = "table_fav_content"
        val table1 = ("CREATE TABLE IF NOT EXISTS " + table
                + " (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, content_id INTEGER)")
        db.execSQL(table1)
        db.close()

        val intent = intent
        if (intent != null) {
            title = intent.getStringExtra("title")
            url = intent.getStringExtra("noti_url")
        }

        println("== deeplink noti_url : $url")
        if (!url.isNullOrEmpty()) {
            // Only the two site prefixes, one with an https and one with a localhost scheme, get
            // in-app parsing.
            if (url!!.startsWith("https://www.foodapp.example/indian-food-recipes-eng") || url!!.startsWith("localhost://www.foodapp.example/indian-food-recipes-eng")) {


                val deepLinkUrl: String
                if (url!!.contains("https://www.foodapp.example/indian-food-recipes-eng/")) {

                    // The prefix is removed with a regex replace, leaving the path and query, e.g.
                    // "contentview?id=42&title=Dal".
                    deepLinkUrl = url!!.replace("https://www.foodapp.example/indian-food-recipes-eng/".toRegex(), "")
                } else {
                    deepLinkUrl = url!!.replace("localhost://www.foodapp.example/indian-food-recipes-eng/".toRegex(), "")
                }


                println("== deeplink url : $deepLinkUrl")
                if (deepLinkUrl.contains("contentview?id=")) {
                    var id = ""
                    var title = ""
                    // Splitting "contentview?id=42&title=Dal" on "&" gives "contentview?id=42" and
                    // "title=Dal", which yield id "42" and title "Dal".
                    val segments = deepLinkUrl.split("&".toRegex()).toTypedArray()
                    for (value in segments) {
                        println("== deeplink url[] : $value")
                        if (value.contains("contentview?id=")) {
                            // Trimming with it <= ' ' strips spaces and control characters at both
                            // ends; the substring starts at "id=" so the path part is dropped.
                            val idr = value.substring(value.indexOf("id=")).trim { it <= ' ' }
                            id = idr.trim { it <= ' ' }
                            id = id.replace("id=".toRegex(), "")
                        } else if (value.contains("title=")) {
                            val tit = value.trim { it <= ' ' }
                            // This local title shadows the field, so only the parsed value reaches
                            // the content view.
                            title = tit.replace("title=".toRegex(), "")
                        }
                    }

                    println("== deeplink id : $id")
                    println("== deeplink title : $title")

                    val intentContentView = Intent(this, ActivityContentFullView::class.java)
                    intentContentView.putExtra("id", "" + id)
                    intentContentView.putExtra("title", "" + title)
                    intentContentView.putExtra("activity_from", "deeplink")

                    startActivity(intentContentView)

                } else {
                    // A site link without a content id opens nothing.
                    finish()
                    return
                }

            } else if (url!!.startsWith("https://") || url!!.startsWith("http://")) {

                // After this call, control falls through to the finish below.
                AppUtils.openWebView(this, url, title)

            } else {

                val dialogIntent = Intent(this, ContentActivity::class.java)
                dialogIntent.putExtra("title", "" + title)
                // The raw value, not a URL here, is passed on as the content itself.
                dialogIntent.putExtra("content", "" + url)
                dialogIntent.putExtra("activity_from", "deeplink")
                startActivity(dialogIntent)
                finish()
                return

            }

            finish()
        }
    }

}
