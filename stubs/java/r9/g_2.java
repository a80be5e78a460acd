// Stand-in for an internal type of Firebase's in-app messaging library (an IMAGE_ONLY message):
// only the members the app's merged callbacks use.
package r9;

public class g_2 extends h_2 {
    public a_2 d;
}
