// Stand-in for an internal type of a Firebase library (its static f() gives the value that
// DispatchingHandler kind 12 returns): only the members the app's merged callbacks use.
package wa;

public class h_2 {
    public static Object f() {
        return null;
    }
}
