// Stand-in for an internal type of Firebase's data transport library (the backend response
// parser): only the members the app's merged callbacks use. The served transport-backend-cct
// parses the answer; its next-request delay is kept in m_2.a.
package g4;

import com.google.android.datatransport.cct.internal.LogResponse;

import java.io.BufferedReader;
import java.io.IOException;

public class s_2 {
    public static Object a(BufferedReader reader) throws IOException {
        m_2 response = new m_2();
        response.a = LogResponse.fromJson(reader).getNextRequestWaitMillis();
        return response;
    }
}
