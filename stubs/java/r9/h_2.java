// Stand-in for an internal type of Firebase's in-app messaging library (an in-app message, base
// of r9.c_2, r9.e_2, r9.g_2 and r9.i_2): only the members the app's merged callbacks use. The
// types of fields a and b are not named by the app's code: MessageType and Flags are this
// stand-in's own names for them.
package r9;

public class h_2 {
    public MessageType a;
    public Flags b;

    public enum MessageType {
        UNSUPPORTED,
        MODAL,
        IMAGE_ONLY,
        BANNER,
        CARD
    }

    public static class Flags {
        public boolean d;
    }
}
