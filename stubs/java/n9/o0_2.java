// Stand-in for an internal type of Firebase's in-app messaging library (the impression
// callbacks that DispatchingHandler.run() drives): only the members the app's merged callbacks
// use. The type of field c and of the value its J() returns are not named by the app's code: the
// nested interfaces ImpressionStore and Completion are this stand-in's own names for them.
package n9;

public class o0_2 {
    public ImpressionStore c;
    public k_2 f;

    public boolean b(r9.a_2 action) {
        return false;
    }

    public void c(r9.h_2 message, String event, boolean conversion) {
    }

    public interface b_2 {
        void publish(byte[] payload);
    }

    public interface ImpressionStore {
        Completion J();
    }

    public interface Completion {
        void g(bb.a_2 onDone);
    }
}
