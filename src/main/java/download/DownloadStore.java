/*
 * Declares storage that inserts FileDownloadModel records and reads int values by key with a
 * default.
 */
package download;

import com.liulishuo.filedownloader.model.FileDownloadModel;

public interface DownloadStore {
    boolean insert(final FileDownloadModel downloadModel);
    int getInt(final String key, final int defaultValue);
}
