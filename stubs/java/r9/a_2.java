// Stand-in for an internal type of Firebase's in-app messaging library (a message action):
// only the members the app's merged callbacks use.
package r9;

public class a_2 {
}
