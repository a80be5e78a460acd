package app.click;

public final class StringSlicer {

    // Returns the part of text from start up to end + extra.
    public static String substring(int end, int extra, String text, int start) {
        // With extra 1, end is inclusive: start 0 and end 2 give three characters.
        return text.subSequence(start, end + extra).toString();
    }

}
