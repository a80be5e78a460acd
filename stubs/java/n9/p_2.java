// Stand-in for an internal type of Firebase's in-app messaging library (a pending display that
// DispatchingHandler.run() handles): only the members the app's merged callbacks use.
package n9;

public class p_2 {
    public o0_2 f;
    public r9.h_2 h;
}
