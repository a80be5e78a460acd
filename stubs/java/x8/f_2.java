// Stand-in for an internal type of a Firebase library (the JSON writer that DispatchingHandler
// kind 3 encodes a request with): only the members the app's merged callbacks use. Field b is the
// writer given to the constructor, which the caller flushes.
package x8;

import java.io.Writer;

public class f_2 {
    public final Writer b;

    public f_2(Writer writer, Object a, Object b, Object c, Object d) {
        this.b = writer;
    }

    public void f(Object value, boolean flag) {
    }

    public void h() {
    }
}
