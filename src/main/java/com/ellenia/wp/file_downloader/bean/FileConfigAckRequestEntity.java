package com.ellenia.wp.file_downloader.bean;

import com.google.gson.annotations.SerializedName;

/** Body of an ack: which file reached which step. */
public class FileConfigAckRequestEntity {
    public enum AckStatus {
        SUCCESS(1), FAIL(2), DECRYPT_SUCCESS(3), DECRYPT_FAIL(4), OPERATE_SUCCESS(5), OPERATE_FAIL(6);

        private final int value;

        AckStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    @SerializedName("fileId")
    public String fileId;
    @SerializedName("status")
    public int status;

    public static FileConfigAckRequestEntity create(String fileId, int status) {
        FileConfigAckRequestEntity entity = new FileConfigAckRequestEntity();
        entity.fileId = fileId;
        entity.status = status;
        return entity;
    }
}
