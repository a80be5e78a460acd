// Stand-in for an internal type of Firebase's in-app messaging library (the source that
// DispatchingHandler's default branch of b(Object) calls): only the members the app's merged
// callbacks use. The types of field a and of the value its b(...) returns are not named by the
// app's code: the nested interfaces below are this stand-in's own names for them.
package n9;

public class b1_2 {
    public ItemSource a;

    public interface ItemSource {
        Completion b(x0_2 item);
    }

    public interface Completion {
        Object d(bb.a_2 onDone);
    }
}
