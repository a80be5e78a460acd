// Stand-in for an internal type of Firebase's data transport library (delegated to by
// DispatchingHandler.d() for kind 5): only the members the app's merged callbacks use.
package o4;

public class c_2 {
    public Object f() {
        return null;
    }
}
