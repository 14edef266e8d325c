/*
 * Singleton helpers that move bytes between files, input streams and byte arrays through Okio
 * sources and sinks. The writers open a buffered source and sink, copy in chunks or in one write,
 * flush, then close. closeQuietly is the shared closer that the finally blocks call, so cleanup
 * there does not throw IOException. Each method logs any exception through InnerLogger and returns
 * normally, giving null or an empty string where a value is expected.
 */
package com.ellenia.wp.foundation.basic.util;

import androidx.annotation.NonNull;

import com.ellenia.wp.foundation.innerlog.InnerLogger;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

public class WPFIO {


    public static WPFIO getInstance() {
        return WPFIOHolder.wpfio;
    }

    private WPFIO() {
    }

    private static final class WPFIOHolder {
        static final WPFIO wpfio = new WPFIO();
    }

    /**
     * Close the stream quietly
     *
     * @param closeable inputStream/outputStream
     */
    public void closeQuietly(Closeable closeable) {
        // The argument must be non-null, and only IOException is caught, so any other exception
        // reaches the caller.
        try {
            closeable.close();
        } catch (IOException e) {
            InnerLogger.e(e.getMessage() == null ? "Closeable close has exception" : e.getMessage());
        }
    }

    /**
     * copy the source to the target
     *
     * @param src origin file
     * @param out target file
     */
    public void copyFile(File src, File out) {
        Source input = null;
        Sink output = null;
        try {
            input = Okio.source(src);
            BufferedSource bufferedSource = Okio.buffer(input);
            // Okio.sink on a File opens it for writing from the start, so an existing target is
            // overwritten, not appended to.
            output = Okio.sink(out);
            BufferedSink bufferedSink = Okio.buffer(output);
            // Each pass moves up to 8 KiB into the sink's buffer, and emit writes those bytes on
            // to the file, so memory stays bounded for large sources.
            while (!bufferedSource.exhausted()) {
                long toRead = 8 * 1024;
                bufferedSource.read(bufferedSink.buffer(), toRead);
                bufferedSink.emit();
            }
            // Flushes before the explicit closes. The finally block closes the raw source and sink
            // again, which covers the case where an exception skipped this path.
            bufferedSink.flush();
            input.close();
            bufferedSource.close();
            output.close();
            bufferedSink.close();
        } catch (Exception e) {
            InnerLogger.e(e.getMessage() == null ? "copy file has exception" : e.getMessage());
        } finally {
            if (input != null) {
                closeQuietly(input);
            }
            if (output != null) {
                closeQuietly(output);
            }
        }
    }

    /**
     * Write contents to the file
     *
     * @param inputStream source file stream
     * @param targetFile  target file
     */
    public void writeToFile(@NonNull InputStream inputStream, @NonNull File targetFile) {
        Source input = null;
        Sink output = null;
        try {
            // Wraps the caller's stream, so closing input here also closes that stream; the caller
            // gives up ownership of it.
            input = Okio.source(inputStream);
            BufferedSource bufferedSource = Okio.buffer(input);
            output = Okio.sink(targetFile);
            BufferedSink bufferedSink = Okio.buffer(output);
            while (!bufferedSource.exhausted()) {
                long toRead = 8 * 1024;
                bufferedSource.read(bufferedSink.buffer(), toRead);
                bufferedSink.emit();
            }
            bufferedSink.flush();
            input.close();
            bufferedSource.close();
            output.close();
            bufferedSink.close();
        } catch (Exception e) {
            InnerLogger.e(e.getMessage() == null ? "writeToFile(@NonNull InputStream inputStream, @NonNull File targetFile) has exception" : e.getMessage());
        } finally {
            if (input != null) {
                closeQuietly(input);
            }
            if (output != null) {
                closeQuietly(output);
            }
        }
    }

    /**
     * Write contents to the file
     *
     * @param bytes      the contents of the third-party input, passed into the byte array
     * @param targetFile target file
     */
    public void writeToFile(@NonNull byte[] bytes, @NonNull File targetFile) {
        Sink output = null;
        try {
            output = Okio.sink(targetFile);
            BufferedSink bufferedSink = Okio.buffer(output);
            // The whole array goes out in one write, and an empty array leaves the target as an
            // empty file.
            bufferedSink.write(bytes);
            bufferedSink.flush();
            output.close();
            bufferedSink.close();
        } catch (Exception e) {
            InnerLogger.e(e.getMessage() == null ? "writeToFile(@NonNull byte[] bytes, @NonNull File targetFile) has exception" : e.getMessage());
        } finally {
            if (output != null) {
                closeQuietly(output);
            }
        }
    }


    /**
     * Read the contents of the file
     *
     * @param file target file
     * @return file input stream
     */
    public InputStream readFromFile(@NonNull File file) {
        // Stays null, and is returned as null, when the file cannot be opened, for example when it
        // does not exist.
        InputStream inputStream = null;
        try {
            Source input = Okio.source(file);
            BufferedSource bufferedSource = Okio.buffer(input);
            // The returned stream holds the opened file and nothing here closes it, so the caller
            // must close it.
            inputStream = bufferedSource.inputStream();

        } catch (Exception e) {
            InnerLogger.e(e.getMessage() == null ? "readFromFile(@NonNull File file) has exception" : e.getMessage());
        }
        return inputStream;
    }

    /**
     * Output the content of inputStream to a string
     *
     * @param is input stream
     * @return string
     */
    public String readString(@NonNull InputStream is) {
        Source source = null;
        BufferedSource bufferedSource = null;
        try {
            source = Okio.source(is);
            bufferedSource = Okio.buffer(source);
            // Reads until the stream is exhausted and decodes the bytes as UTF-8; malformed bytes
            // become replacement characters.
            return bufferedSource.readUtf8();
        } catch (Exception e) {
            InnerLogger.e(e.getMessage() == null ? "readString(@NonNull InputStream is) has exception" : e.getMessage());
        } finally {
            // Closing the source also closes the caller's stream, both on success and after a
            // failure.
            if (source != null) {
                closeQuietly(source);
            }
            if (bufferedSource != null) {
                closeQuietly(bufferedSource);
            }

        }
        // Reached only after an exception, so an empty string means either a failure or an empty
        // stream.
        return "";
    }

}
