// Stand-in for an internal type of Firebase's data transport library (the backend response
// parser): only the members the app's merged callbacks use.
package g4;

import java.io.BufferedReader;
import java.io.IOException;

public class s_2 {
    public static Object a(BufferedReader reader) throws IOException {
        return new m_2();
    }
}
