/*
 * Routes an incoming VIEW deep link to a screen, then closes itself. App links under the recipe
 * prefix (https or localhost scheme) have the prefix stripped. A "contentview?id=" link then has
 * its id and title parsed and opens ActivityContentFullView; other app links just close. Remaining
 * http(s) links open through AppUtils.openWebView, and anything else goes to ContentActivity as
 * raw content.
 */
package com.elnora.indian.food.recipes.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import java.util.regex.Pattern
import app.utils.AppUtils
import app.web.ContentActivity

class AcitvityDeeplink : AppCompatActivity() {

    var defaultTitle = ""
    var deeplinkUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val INTENT_ACTION = intent.action
        val INTENT_DATA = intent.dataString
        val INTENT_DATA2 = intent.data

        // Creates the favourites table if it is missing, on every launch, before any link is
        // examined.
        val db = openOrCreateDatabase("food_db", Context.MODE_PRIVATE, null)
        db.execSQL("CREATE TABLE IF NOT EXISTS table_fav_content (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, content_id INTEGER)")
        db.close()

        defaultTitle = "மூலிகை மருத்துவம்"
        // With no intent data, Kotlin's toString on a null Uri yields "null", which matches none
        // of the prefixes below.
        deeplinkUrl = INTENT_DATA2.toString()

        println("== deeplink noti_url : " + deeplinkUrl)

        if (INTENT_ACTION == Intent.ACTION_VIEW && INTENT_DATA != null) {

            if (deeplinkUrl.startsWith("https://www.foodapp.example/indian-food-recipes-eng") ||
                deeplinkUrl.startsWith("localhost://www.foodapp.example/indian-food-recipes-eng")) {

                var deeplinkUrlTemp: String
                if (deeplinkUrl.contains("https://www.foodapp.example/indian-food-recipes-eng/")) {
                    deeplinkUrlTemp = Pattern.compile("https://www.foodapp.example/indian-food-recipes-eng/").matcher(deeplinkUrl).replaceAll("")
                }else{
                    deeplinkUrlTemp = Pattern.compile("localhost://www.foodapp.example/indian-food-recipes-eng/").matcher(deeplinkUrl).replaceAll("")
                }

                println("== deeplink url : " + deeplinkUrlTemp)

                if (deeplinkUrlTemp.contains("contentview?id=")){


                    var id = ""
                    var title = ""
                    // For that example the pieces are "contentview?id=42" and "title=Dal"; a
                    // missing piece leaves its value as an empty string.
                    for (data in deeplinkUrlTemp.split("&".toRegex()).toTypedArray()) {

                        println("== deeplink url[] : " + data)

                        if (data.contains("contentview?id=")) {
                            // Cutting from "id=" gives "id=42"; removing "id=" leaves "42".
                            id = data.substring(data.indexOf("id="))
                            // Trims every character at or below a space, control characters
                            // included.
                            id = id.trim { it <= ' ' }
                            id = Pattern.compile("id=").matcher(id).replaceAll("")
                        }else if (data.contains("title=")) {
                            title = data.trim { it <= ' ' }
                            title = Pattern.compile("title=").matcher(title).replaceAll("")
                        }
                    }

                    println("== deeplink id : " + id)
                    println("== deeplink title : " + title)

                    val contentActivity = Intent(
                        this,
                        ActivityContentFullView::class.java
                    )
                    contentActivity.putExtra("id", id)
                    contentActivity.putExtra("title", title)
                    contentActivity.putExtra("activity_from", "deeplink")
                    startActivity(contentActivity)

                } else {
                    // App links without a content id close without showing anything.
                    finish()
                    return
                }

            } else if (deeplinkUrl.startsWith("https://") || deeplinkUrl.startsWith("http://")) {
                // Falls through to the finish() after this if-chain.
                AppUtils.openWebView(this, deeplinkUrl, defaultTitle)
            } else {
                // Neither a web link nor an app content link: show it as plain content
                val contentView = Intent(this, ContentActivity::class.java)
                contentView.putExtra("title", defaultTitle)
                contentView.putExtra("content", deeplinkUrl)
                contentView.putExtra("activity_from", "deeplink")
                startActivity(contentView)
                // Returns at once so the shared finish() below is not reached a second time.
                finish()
                return
            }

            finish()
        }

    }

}
