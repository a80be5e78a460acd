package app.recipes.contracts;

/**
 * Receives the content a ContentSource loads.
 */
public interface ContentCallback {
}
