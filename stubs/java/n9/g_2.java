// Stand-in for an internal type of Firebase's in-app messaging library (the campaign cache that
// DispatchingHandler kind 10 checks): only the members the app's merged callbacks use. The type of
// field c is not named by the app's code: Clock is this stand-in's own name for it.
package n9;

import android.content.Context;

public class g_2 {
    public Context b;
    public Clock c;

    public interface Clock {
        long a();
    }
}
