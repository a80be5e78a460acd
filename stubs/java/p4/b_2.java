// Stand-in for an internal type of Firebase's data transport library (holds the no-argument
// callback interface a_2 that DispatchingHandler implements): only the members the app's merged
// callbacks use.
package p4;

public class b_2 {
    public interface a_2 {
        Object d();
    }
}
