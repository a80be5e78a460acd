// Stand-in for an internal type of Firebase's data transport library (an enum whose DEFAULT
// value DispatchingHandler.publish passes): only the members the app's merged callbacks use.
package e4;

public enum d_2 {
    DEFAULT
}
