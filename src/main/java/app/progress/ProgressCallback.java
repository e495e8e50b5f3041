/*
 * Callback interface through which a caller receives progress as a float.
 */
package app.progress;

public interface ProgressCallback {
    void onProgress(float progress);
}
