/*
 * Pairs a target File with a RandomAccessFile handle. open opens the file in the given mode and
 * closes the handle at once, so the returned object holds an already closed handle, and
 * DownloadFactory writes through getOriginFile instead.
 */
package com.ellenia.wp.library;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

class DownloadInfo {

    private File originFile;
    private RandomAccessFile randomAccessFile;

    /**
     * A null file or empty mode throws IllegalArgumentException; a writable mode such as "rw"
     * creates a missing file, and open errors surface as IOException.
     */
    public static DownloadInfo open(File file, String mode) throws IOException {
        if ((file == null) || (TextUtils.isEmpty(mode))) {
            throw new IllegalArgumentException();
        }
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, mode);
        randomAccessFile.close();
        return new DownloadInfo(randomAccessFile, file);
    }

    public DownloadInfo(RandomAccessFile randomAccessFile, File file) {
        this.randomAccessFile = randomAccessFile;
        this.originFile = file;
    }

    public File getOriginFile() {
        return originFile;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("DownloadInfo{");
        sb.append(", originFile=").append(originFile);
        sb.append(", file=").append(randomAccessFile);
        sb.append('}');
        return sb.toString();
    }
}
