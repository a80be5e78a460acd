// Stand-in for an internal type of Firebase's in-app messaging library (holds the display
// listeners and the shared executor that DispatchingHandler.run() notifies them on): only the
// members the app's merged callbacks use.
package n9;

import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public class k_2 {
    public static ThreadPoolExecutor f;

    public Map<Object, f_2> d;

    public static class f_2 {
    }

    public static class b_2 {
    }
}
