package download;

public interface TaskPool {

    /**
     * Entries are Task.RunningTask values, not DownloadTask instances.
     */
    void add(final Task.RunningTask task);

    boolean contains(final Task.RunningTask task);

    boolean remove(final Task.RunningTask task);

}
