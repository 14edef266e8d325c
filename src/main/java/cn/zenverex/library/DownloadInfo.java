/*
 * Pairs the download's target `File` with a `RandomAccessFile`. `open` rejects a null file or an
 * empty mode, and lets exceptions such as `FileNotFoundException` reach the caller;
 * `DownloadUtils` catches that one to create the file instead.
 */
package cn.zenverex.library;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

class DownloadInfo {
    private File originFile;
    private RandomAccessFile randomFile;

    public static DownloadInfo open(File file, String mode) throws IOException {
        if (null == file || TextUtils.isEmpty(mode)) {
            throw new IllegalArgumentException();
        }
        RandomAccessFile randomFile = new RandomAccessFile(file, mode);
        randomFile.close();
        return new DownloadInfo(randomFile, file);
    }

    public DownloadInfo(RandomAccessFile randomFile, File originFile) {
        this.randomFile = randomFile;
        this.originFile = originFile;
    }

    public File getOriginFile() {
        return originFile;
    }

    @Override
    public String toString() {
        return "DownloadInfo{" +
                ", originFile=" + originFile +
                ", file=" + randomFile +
                '}';
    }
}
