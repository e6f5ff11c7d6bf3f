/*
 * Declares a pool of running download tasks, held as BaseDownloadTask.IRunningTask values, with
 * add, membership test and removal.
 */
package download;

import com.liulishuo.filedownloader.BaseDownloadTask;

public interface TaskPool {

    /**
     * Entries are BaseDownloadTask.IRunningTask values, not DownloadTask instances.
     */
    void add(final BaseDownloadTask.IRunningTask task);

    boolean contains(final BaseDownloadTask.IRunningTask task);

    boolean remove(final BaseDownloadTask.IRunningTask task);

}
