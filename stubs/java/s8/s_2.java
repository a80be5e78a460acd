// Stand-in for an internal type of a Firebase library (collects providers and their values, used
// by BackgroundTask kind 2): only the members the app's merged callbacks use.
package s8;

import java.util.Set;

public class s_2 {
    public Set<s9.b_2> a;
    public Set<Object> b;
}
