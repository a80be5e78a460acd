// Stand-in for an internal type of Firebase's data transport library (an event wrapping a payload,
// built by DispatchingHandler.publish): only the members the app's merged callbacks use.
package e4;

import com.google.android.datatransport.Priority;

public class a_2<T> {
    public a_2(Object a, T b, Priority c) {
    }
}
