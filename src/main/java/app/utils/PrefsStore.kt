/*
 * Wraps the app's private preferences file, the same file the push token code writes. A missing
 * key reads as 0 or as an empty string.
 */
package app.utils

import android.content.Context

/** Reads and writes the app's preferences file. */
class PrefsStore {

    fun getInt(context: Context, key: String): Int {
        return context.getSharedPreferences("com.elnora.indian.food.recipes", Context.MODE_PRIVATE).getInt(key, 0)
    }

    fun putInt(context: Context, key: String, value: Int) {
        // apply saves in the background, so the call returns before the file is written.
        context.getSharedPreferences("com.elnora.indian.food.recipes", Context.MODE_PRIVATE).edit().putInt(key, value).apply()
    }

    fun getString(context: Context, key: String): String? {
        return context.getSharedPreferences("com.elnora.indian.food.recipes", Context.MODE_PRIVATE).getString(key, "")
    }
}
