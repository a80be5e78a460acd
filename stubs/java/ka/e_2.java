// Stand-in for an internal type of Firebase's in-app messaging library (a campaigns response
// whose z() is its expiration time): only the members the app's merged callbacks use.
package ka;

public class e_2 {
    public long z() {
        return 0L;
    }
}
