/*
 * Holds the persisted state of one resumable download: where it comes from, where it is stored,
 * how much has arrived, and the list of byte-range parts with their own progress. Both the outer
 * class and the nested BufferPart are Parcelable, and each pairs a Parcel constructor with a
 * writeToParcel that must use the same field order. The repository builds instances with the
 * no-argument constructor and setters, and stores the part list as JSON text.
 */
package com.ellenia.wp.library.db;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Entity class of buffer
 */
public class DownloadBuffer implements Parcelable {
    private String downloadUrl;//download url
    private String originUrl;//origin url
    private String fileMd5;  //file md5
    private String filePath; //local file path
    private long fileLength; //file length
    private long bufferLength;//download length
    private List<BufferPart> bufferParts;//piece list of buffer
    /**
     * The repository deletes the record and its file once the current time minus lastModified is
     * at least this value, so 0 expires a record at once.
     */
    private long expireDate;//validity period, counted from lastModified
    private long lastModified;//last download time

    /**
     * lastModified comes before expireDate in the parameters; both are long, so swapping the
     * arguments compiles and silently swaps the values.
     */
    public DownloadBuffer(String downloadUrl, String originUrl, String fileMd5, String filePath, long fileLength,
                          long bufferLength, List<DownloadBuffer.BufferPart> bufferParts, long lastModified, long expireDate) {
        this.downloadUrl = downloadUrl;
        this.originUrl = originUrl;
        this.fileMd5 = fileMd5;
        this.filePath = filePath;
        this.fileLength = fileLength;
        this.bufferLength = bufferLength;
        this.bufferParts = bufferParts;
        this.expireDate = expireDate;
        this.lastModified = lastModified;
    }

    /**
     * Leaves strings and bufferParts null and numbers 0 until the setters are called.
     */
    public DownloadBuffer() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; lastModified precedes
     * expireDate in both, and reordering one side without the other corrupts every later field.
     */
    protected DownloadBuffer(Parcel in) {
        downloadUrl = in.readString();
        originUrl = in.readString();
        fileMd5 = in.readString();
        filePath = in.readString();
        fileLength = in.readLong();
        bufferLength = in.readLong();
        // Pairs with writeTypedList, so each element is rebuilt through BufferPart.CREATOR.
        bufferParts = in.createTypedArrayList(BufferPart.CREATOR);
        lastModified = in.readLong();
        expireDate = in.readLong();
    }

    /**
     * Required by Parcelable so the platform can rebuild instances and arrays from a Parcel.
     */
    public static final Creator<DownloadBuffer> CREATOR = new Creator<DownloadBuffer>() {
        @Override
        public DownloadBuffer createFromParcel(Parcel in) {
            return new DownloadBuffer(in);
        }

        @Override
        public DownloadBuffer[] newArray(int size) {
            return new DownloadBuffer[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(downloadUrl);
        dest.writeString(originUrl);
        dest.writeString(fileMd5);
        dest.writeString(filePath);
        dest.writeLong(fileLength);
        dest.writeLong(bufferLength);
        // Must stay between bufferLength and lastModified to match the Parcel constructor.
        dest.writeTypedList(bufferParts);
        dest.writeLong(lastModified);
        dest.writeLong(expireDate);
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public long getBufferLength() {
        return bufferLength;
    }

    public void setBufferLength(long bufferLength) {
        this.bufferLength = bufferLength;
    }

    /**
     * Returns the stored list itself, so changes made through it change this buffer.
     */
    public List<BufferPart> getBufferParts() {
        return bufferParts;
    }

    /**
     * Stores the given list reference without copying.
     */
    public void setBufferParts(List<BufferPart> bufferParts) {
        this.bufferParts = bufferParts;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setExpireDate(long expireDate) {
        this.expireDate = expireDate;
    }

    public long getExpireDate() {
        return this.expireDate;
    }


    /**
     * One byte range of the download, from startLength to endLength, with the bytes done so far,
     * two int flags and a retry count. The repository saves each part as a JSON object under the
     * keys start_length, end_length, has_finish_length, has_finish, is_interrupt and retry_number.
     */
    public static class BufferPart implements Parcelable {
        private long startLength;//start length
        private long endLength;//end length
        private long hasFinishLength;//download length
        /**
         * The flags are ints rather than booleans, so they travel as ints through both Parcel and
         * JSON.
         */
        private int hasFinish;//finish flag
        private int isInterrupt;//interrupt flag
        private int retryNumber;//retry number

        public BufferPart(long startLength, long endLength, long hasFinishLength, int hasFinish, int isInterrupt,
                          int retryNumber) {
            this.startLength = startLength;
            this.endLength = endLength;
            this.hasFinishLength = hasFinishLength;
            this.hasFinish = hasFinish;
            this.isInterrupt = isInterrupt;
            this.retryNumber = retryNumber;
        }

        public BufferPart() {
        }

        /**
         * Mirrors writeToParcel below: three longs, then three ints, in that order.
         */
        protected BufferPart(Parcel in) {
            startLength = in.readLong();
            endLength = in.readLong();
            hasFinishLength = in.readLong();
            hasFinish = in.readInt();
            isInterrupt = in.readInt();
            retryNumber = in.readInt();
        }

        /**
         * Used by createTypedArrayList in the outer class to rebuild each part.
         */
        public static final Creator<BufferPart> CREATOR = new Creator<BufferPart>() {
            @Override
            public BufferPart createFromParcel(Parcel in) {
                return new BufferPart(in);
            }

            @Override
            public BufferPart[] newArray(int size) {
                return new BufferPart[size];
            }
        };

        public long getStartLength() {
            return startLength;
        }

        public void setStartLength(long startLength) {
            this.startLength = startLength;
        }

        public long getEndLength() {
            return endLength;
        }

        public void setEndLength(long endLength) {
            this.endLength = endLength;
        }

        public long getHasFinishLength() {
            return hasFinishLength;
        }

        public void setHasFinishLength(long hasFinishLength) {
            this.hasFinishLength = hasFinishLength;
        }

        public int getHasFinish() {
            return hasFinish;
        }

        public void setHasFinish(int hasFinish) {
            this.hasFinish = hasFinish;
        }

        public int getIsInterrupt() {
            return isInterrupt;
        }

        public void setIsInterrupt(int isInterrupt) {
            this.isInterrupt = isInterrupt;
        }

        public int getRetryNumber() {
            return retryNumber;
        }

        public void setRetryNumber(int retryNumber) {
            this.retryNumber = retryNumber;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(startLength);
            dest.writeLong(endLength);
            dest.writeLong(hasFinishLength);
            dest.writeInt(hasFinish);
            dest.writeInt(isInterrupt);
            dest.writeInt(retryNumber);
        }
    }
}
