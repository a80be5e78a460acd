// Stand-in for an internal type of a Firebase library (holds the callback interface a_3 that
// DispatchingHandler implements to receive a provider): only the members the app's merged
// callbacks use.
package s9;

public class a_2 {
    public interface a_3 {
        void e(b_2 provider);
    }
}
