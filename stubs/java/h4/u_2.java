// Stand-in for an internal type of Firebase's data transport library (the transport that
// DispatchingHandler.publish sends to): only the members the app's merged callbacks use.
package h4;

public class u_2 implements e4.f_2 {
    public void a(e4.a_2<?> event) {
    }
}
