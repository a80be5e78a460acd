/*
 * Gives Java callers a checked lookup of an Android system service that throws a
 * NullPointerException in both failure cases; the caller casts the returned object.
 */
package app.click;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class ContextServiceHelper {

    // Returns the named system service; a null context or a missing service throws with the given message.
    public static Object requireSystemService(Context context, String paramName, String service, String message) {
        Intrinsics.checkNotNullParameter(context, paramName);
        Object systemService = context.getSystemService(service);
        if (systemService == null) {
            throw new NullPointerException(message);
        }
        return systemService;
    }
}
