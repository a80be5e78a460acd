// Stand-in for an internal type of Firebase's in-app messaging library (a campaign's trigger
// condition): only the members the app's merged callbacks use. The type that x() returns is not
// named by the app's code: Event is this stand-in's own name for it.
package c9;

public class g_2 {
    public Object y() {
        return "";
    }

    public Event x() {
        return new Event();
    }

    public static class Event {
        public Object y() {
            return "";
        }
    }
}
