// Stand-in for an internal type of Firebase's data transport library (the target of
// DispatchingHandler kind 7): only the members the app's merged callbacks use.
package o4;

public class w_2 {
}
