/*
 * Declares what a download backend offers: starting a task from a URL and target path with
 * progress-callback, retry, forced re-download, header and Wi-Fi options, querying status by int
 * id, tracking running or paused state, and binding a service to a Context.
 */
package download;

import android.content.Context;

import com.liulishuo.filedownloader.model.FileDownloadHeader;

public interface DownloadEngine {

    boolean startTask(final String url, final String path,
                      final boolean pathAsDirectory,
                      final int callbackProgressTimes,
                      final int callbackProgressMinIntervalMillis,
                      final int autoRetryTimes, final boolean forceReDownload,
                      final FileDownloadHeader header, final boolean isWifiRequired);

    byte getStatus(final int id);
    boolean isDownloading(final int id);

    void setRunning(final boolean running);
    boolean isIdle();
    boolean isPaused();

    void bindService(final Context context);

}
