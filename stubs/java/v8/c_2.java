// Stand-in for an internal type of a Firebase library (an unchecked encoding failure): only the
// members the app's merged callbacks use.
package v8;

public class c_2 extends RuntimeException {
}
