/*
 * Output target that can be written, resized, flushed, closed and repositioned by byte offset.
 */
package storage;

import java.io.IOException;

public interface SeekableSink {

    void write(byte[] buffer, int offset, int count) throws IOException;

    void setLength(long length) throws IOException, IllegalAccessException;

    void flush() throws IOException;

    void close() throws IOException;

    void seek(long position) throws IOException, IllegalAccessException;
}
