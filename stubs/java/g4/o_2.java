// Stand-in for an internal type of Firebase's data transport library (the request body that
// DispatchingHandler kind 3 encodes): only the members the app's merged callbacks use.
package g4;

public class o_2 {
}
