// Stand-in for an internal type of a Firebase library (the JSON encoder behind v8.a_2, holding
// the configuration that DispatchingHandler kind 3 reads): only the members the app's merged
// callbacks use.
package x8;

public class d_2 implements v8.a_2 {
    public e_2 a;
}
