// Stand-in for an internal type of Firebase's data transport library (an SQLite event store, with
// the callback interfaces and the row value that DispatchingHandler and RateLimiterCallbacks use):
// only the members the app's merged callbacks use.
package o4;

public class q_2 {
    public static e4.b_2 u;

    public interface b_2 {
        Object b(Object input);
    }

    public interface d_2 {
        Object d();
    }

    public static class c_2 {
        public c_2(String a, String b, Object c) {
        }
    }
}
