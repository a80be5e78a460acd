// Stand-in for an internal type of Firebase's data transport library (a transport context that
// DispatchingHandler.d() hands to a scheduler): only the members the app's merged callbacks use.
package h4;

public class r_2 {
}
