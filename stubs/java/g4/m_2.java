// Stand-in for an internal type of Firebase's data transport library (the parsed backend
// response whose field a is the next-request delay): only the members the app's merged callbacks
// use.
package g4;

public class m_2 {
    public long a;
}
