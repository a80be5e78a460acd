// Stand-in for an internal type of a Firebase library (holds the interface a_2 that
// RateLimiterCallbacks implements to turn a Context into a string): only the members the app's
// merged callbacks use.
package aa;

public class g_2 {
    public interface a_2 {
        String d(Object value);
    }
}
