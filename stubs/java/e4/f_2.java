// Stand-in for an internal type of Firebase's data transport library (a transport, implemented
// by h4.u_2): only the members the app's merged callbacks use.
package e4;

public interface f_2 {
}
