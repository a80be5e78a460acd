// Stand-in for an internal type of a Firebase library (a function of one value): only the
// members the app's merged callbacks use.
package bb;

public interface d_2 {
    Object b(Object input);
}
