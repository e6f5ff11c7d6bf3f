// Stand-in for the cretin auto-update library (MZCretin AutoUpdateProject, not served here): only the members this app calls.
package com.cretin.www.cretinautoupdatelibrary.listener;

/** Download progress, delivered on the main thread. */
public interface DownloadListener {

    void onStart();

    /** A download is running (also sent when download() is asked again while one runs). */
    void onDownloading();

    /** 0..100 */
    void onProgress(int progress);

    /** download() was asked again after a failed download. */
    void onRetry();

    void onFailed(String message);

    /** message = path of the downloaded APK. */
    void onFinished(String message);
}
