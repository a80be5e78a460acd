// Stand-in for an internal type of a Firebase library (a no-argument action): only the members
// the app's merged callbacks use.
package bb;

public interface a_2 {
    void run();
}
