/*
 * Declares a download task identified by an int id that exposes byte counts, status, error and
 * lifecycle calls. It has two nested callbacks: a Starter that launches it and a TaskListener that
 * receives begin, progress, completion and error snapshots.
 */
package download;

import com.liulishuo.filedownloader.message.MessageSnapshot;

public interface DownloadTask extends BaseTask {

    int getId();

    void release();

    void pause();

    long getSoFarBytes();

    Throwable getThrowable();

    byte getStatus();

    boolean isAlive();

    boolean isResuming();

    long getTotalBytes();

    interface Starter {
        void start();
    }

    interface TaskListener {

        MessageSnapshot toSnapshot(final Throwable throwable);

        TaskChain getChain();

        boolean onBegin(final MessageSnapshot snapshot);

        boolean onError(final MessageSnapshot snapshot);

        boolean onComplete(final MessageSnapshot snapshot);

        boolean onProgress(final MessageSnapshot snapshot);
    }

}
