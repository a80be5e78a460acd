// Stand-in for an internal type of a Firebase library (the target of DispatchingHandler kind 17,
// read by a(wa.e_2)): only the members the app's merged callbacks use.
package p9;

public class n_2 {
    public Object a;
}
