// Stand-in for an internal type of a Firebase library (an encoder, implemented by x8.d_2): only
// the members the app's merged callbacks use.
package v8;

public interface a_2 {
}
