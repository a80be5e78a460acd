// Stand-in for an internal type of Firebase's in-app messaging library (the item that
// DispatchingHandler's default branch of b(Object) receives): only the members the app's merged
// callbacks use.
package n9;

public class x0_2 {
}
