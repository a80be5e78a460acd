// Stand-in for an internal type of Firebase's in-app messaging library (a campaign whose trigger
// conditions DispatchingHandler.c(Object) checks): only the members the app's merged callbacks
// use.
package ja;

import java.util.Collections;
import java.util.List;

public class c_2 {
    public boolean A() {
        return false;
    }

    public List<c9.g_2> D() {
        return Collections.emptyList();
    }
}
