// Stand-in for an internal type of Firebase's data transport library (its logger, used with the
// "CctTransportBackend" tag): only the members the app's merged callbacks use.
package u7;

public class t0_2 {
    public static void a(String tag, String format, Object arg) {
    }

    public static void d(String tag, String message, Throwable throwable) {
    }

    public static void h(String tag, String message) {
    }
}
