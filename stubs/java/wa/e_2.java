// Stand-in for an internal type of a Firebase library (the value passed to wa.f_2.a): only the
// members the app's merged callbacks use.
package wa;

public class e_2 {
}
