/*
 * Wraps a Context to load an image for a notification. A remote image is fetched and decoded from
 * its URL, and the bundled app logo is returned whenever that yields nothing, so callers always
 * get a non-null Bitmap.
 */
package app.web

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.elnora.indian.food.recipes.R
import java.io.IOException
import java.io.InputStream
import java.net.URL

class NotificationHelper(context: Context?) : ContextWrapper(context) {


    lateinit var notificationManager : NotificationManager
    lateinit var notificationChannel : NotificationChannel
    val channelId = "examplestudio"
    val channelName = "மூலிகை அறிவோம்"

    fun getDefaultBitmap() : Bitmap
    {
        return  BitmapFactory.decodeResource(resources, R.drawable.app_logo);
    }
    /**
     * Opens a blocking network stream, so it must be called off the main thread. Strings of five
     * characters or fewer skip the download. An IOException is printed and, like a stream that
     * fails to decode, leads to the default logo.
     */
    fun loadRemoteBitmap(src :String ): Bitmap
    {
        BitmapFactory.decodeResource(resources, R.drawable.app_logo);
        var bitmap : Bitmap? = null;
        if(src.length > 5) {
            try {

                val url: URL = URL(src);
                val stream : InputStream = url.openStream();
                // use closes the stream even when decoding throws.
                bitmap = stream.use { BitmapFactory.decodeStream(it) };

            } catch (e: IOException) {
                // Log exception
                e.printStackTrace();
            }
        }
        if(bitmap == null)
            bitmap  = getDefaultBitmap();
        return bitmap;
    }
}
