// Stand-in for an internal type of Firebase's data transport library (the CCT backend that
// DispatchingHandler kind 3 drives, with its request and response): only the members the app's
// merged callbacks use.
package f4;

import java.net.URL;

public class c_2 {
    public v8.a_2 a;
    public int g;

    public static class a_2 {
        public URL a;
        public g4.o_2 b;
        public String c;
    }

    public static class b_2 {
        public final int a;
        public final URL b;
        public final long c;

        public b_2(int a, URL b, long c) {
            this.a = a;
            this.b = b;
            this.c = c;
        }
    }
}
