// Stand-in for an internal type of a Firebase library (the JSON writer that DispatchingHandler
// kind 3 encodes a request with): only the members the app's merged callbacks use. Field b is the
// writer given to the constructor, which the caller flushes; Gson writes the values into it.
package x8;

import com.google.gson.Gson;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Writer;

public class f_2 {
    public final Writer b;
    private final JsonWriter json;

    public f_2(Writer writer, Object a, Object b, Object c, Object d) {
        this.b = writer;
        this.json = new JsonWriter(writer);
    }

    public void f(Object value, boolean flag) {
        new Gson().toJson(value, Object.class, json);
    }

    public void h() throws IOException {
        json.flush();
    }
}
