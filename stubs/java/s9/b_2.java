// Stand-in for an internal type of a Firebase library (a provider of one value): only the
// members the app's merged callbacks use.
package s9;

public interface b_2 {
    Object get();
}
