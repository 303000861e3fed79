/*
 * Callback contract for progress: onStart announces a start, onProgress passes a percent.
 */
package unnamed;

/**
 * プログレス進捗度リスナー
 */
public interface ProgressListener3 {
    void onStart();

    void onProgress(final int percent) ;
}
