// Stand-in for an internal type of Firebase's in-app messaging library (a holder that
// DispatchingHandler.e(...) fills from a provider): only the members the app's merged callbacks
// use.
package n9;

public class u0_2 {
    public Object a;
}
