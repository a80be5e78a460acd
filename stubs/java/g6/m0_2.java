// Stand-in for an internal type of Firebase's in-app messaging library (its debug logger): only
// the members the app's merged callbacks use.
package g6;

public class m0_2 {
    public static void d(String message) {
    }
}
