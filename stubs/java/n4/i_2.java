// Stand-in for an internal type of Firebase's data transport library (the owner that
// DispatchingHandler.d() reads by default): only the members the app's merged callbacks use.
// The types of fields b and c are not named by the app's code: the nested interfaces below are
// this stand-in's own names for them.
package n4;

import com.google.android.datatransport.runtime.TransportContext;

public class i_2 {
    public ContextSource b;
    public ContextScheduler c;

    public interface ContextSource {
        Iterable<TransportContext> C();
    }

    public interface ContextScheduler {
        void b(TransportContext context, int attempt);
    }
}
