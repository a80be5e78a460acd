/*
 * Contract for a labelled source that is given a ContentCallback.
 */
package app.recipes.contracts;

public interface ContentSource {
    void setCallback(ContentCallback callback);
    String getLabel();
}
