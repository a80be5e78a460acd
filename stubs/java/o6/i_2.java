// Stand-in for an internal type of a Firebase library (the target of DispatchingHandler kind 14):
// only the members the app's merged callbacks use.
package o6;

public class i_2 {
}
