// Stand-in for an internal type of a Firebase library (a callback taking a wa.e_2): only the
// members the app's merged callbacks use.
package wa;

public interface f_2 {
    void a(e_2 value);
}
