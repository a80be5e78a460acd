// Stand-in for an internal type of Firebase's in-app messaging library (the task that notifies
// one display listener of a message, run on n9.k_2.f): only the members the app's merged
// callbacks use.
package s8;

public class h_2 implements Runnable {
    public h_2(n9.k_2.f_2 listener, r9.h_2 message) {
    }

    @Override
    public void run() {
    }
}
