// Stand-in for an internal type of Firebase's data transport library (delegated to by
// DispatchingHandler.d() for kind 4): only the members the app's merged callbacks use.
package o4;

public class d_2 {
    public Object h() {
        return null;
    }
}
