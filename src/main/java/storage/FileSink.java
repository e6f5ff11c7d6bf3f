/*
 * Writes bytes to a file through a buffer, while seeking and resizing go to the underlying
 * RandomAccessFile. The buffered stream is opened on the same file descriptor, so both share one
 * file position. Factory is the SinkFactory.Creator that opens such a sink for a given file.
 */
package storage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import sinks.SinkFactory;

public class FileSink implements SeekableSink {

    public final RandomAccessFile file;
    public final FileDescriptor fd;
    public final BufferedOutputStream out;

    public FileSink(File file) throws IOException {
        // Mode "rw" opens the file for reading and writing and creates it if it does not exist.
        this.file = new RandomAccessFile(file, "rw");
        fd = this.file.getFD();
        out = new BufferedOutputStream(new FileOutputStream(this.file.getFD()));
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        out.write(buffer, offset, count);
    }

    @Override
    public void setLength(long length) throws IOException {
        file.setLength(length);
    }

    @Override
    public void seek(long position) throws IOException {
        file.seek(position);
    }

    // Pushes buffered bytes to the file and syncs them to the device.
    @Override
    public void flush() throws IOException {
        out.flush();
        fd.sync();
    }

    @Override
    public void close() throws IOException {
        // The stream is closed before the file so its buffered bytes are written out while the
        // descriptor is still open.
        out.close();
        file.close();
    }

    public static class Factory implements SinkFactory.Creator {

        @Override
        public SeekableSink open(File file) throws IOException {
            return new FileSink(file);
        }

        @Override
        public boolean isWritable() {
            return true;
        }
    }
}
