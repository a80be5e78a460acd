// Stand-in for an internal type of Firebase's data transport library (the type of o4.q_2.u):
// only the members the app's merged callbacks use.
package e4;

public class b_2 {
}
