// Stand-in for an internal type of a Firebase library (the owner that DispatchingHandler kind 12
// passes a failure to): only the members the app's merged callbacks use. The type of field a is
// not named by the app's code: ExceptionSink is this stand-in's own name for it.
package o6;

public class j_2 {
    public ExceptionSink a;

    public interface ExceptionSink {
        void r(Exception exception);
    }
}
