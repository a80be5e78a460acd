// Stand-in for an internal type of a Firebase library (the JSON encoder's configuration, whose
// four values DispatchingHandler kind 3 passes to x8.f_2): only the members the app's merged
// callbacks use.
package x8;

public class e_2 {
    public Object a;
    public Object b;
    public Object c;
    public Object d;
}
