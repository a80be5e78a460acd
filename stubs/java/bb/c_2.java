// Stand-in for an internal type of a Firebase library (a predicate): only the members the app's
// merged callbacks use.
package bb;

public interface c_2 {
    boolean c(Object value);
}
