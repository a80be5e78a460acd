// Stand-in for an internal type of Firebase's in-app messaging library (a CARD message with two
// actions): only the members the app's merged callbacks use.
package r9;

public class e_2 extends h_2 {
    public a_2 f;
    public a_2 g;
}
