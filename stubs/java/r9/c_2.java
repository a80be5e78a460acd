// Stand-in for an internal type of Firebase's in-app messaging library (a BANNER message):
// only the members the app's merged callbacks use.
package r9;

public class c_2 extends h_2 {
    public a_2 f;
}
