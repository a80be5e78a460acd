/*
 * Ignores the initialisation status it is given and only prints that ads initialisation has
 * finished.
 */
package handlers

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

/** The ads initialisation listener. */
object InitListener : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        println("== ads initialised")
    }
}
