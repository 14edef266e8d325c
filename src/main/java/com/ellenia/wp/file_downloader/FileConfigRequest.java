/*
 * Carries the options of one upgrade check, copied from its Builder, and Builder.build submits it
 * through FileConfig.checkUpgrade. Every field is fixed at construction except singleFlag, which
 * stays false until setSingleFlag is called. The device, user, city and token getters read
 * Foundation user data on each call instead of storing it, so toString also reads them each time.
 */
package com.ellenia.wp.file_downloader;

import com.ellenia.wp.library.Cancellable;
import com.ellenia.wp.file_downloader.callback.FileConfigListener;
import com.ellenia.wp.file_downloader.callback.FileStatusListener;
import com.ellenia.wp.foundation.Foundation;

public class FileConfigRequest {
    /**
     * The only mutable field; it is not copied from the Builder.
     */
    private boolean singleFlag;
    private final boolean multiThread;
    private final boolean priority;
    private final boolean updateSingle;
    private final FileStatusListener statusListener;
    private final FileConfigEnv env;
    private final String tag;
    private final FileConfigListener configListener;
    private final String[] fileTypes;

    FileConfigRequest(Builder builder) {
        this.multiThread = builder.multiThread;
        this.priority = builder.priority;
        this.updateSingle = builder.updateSingle;
        this.statusListener = builder.statusListener;
        this.env = builder.env;
        this.tag = builder.tag;
        this.configListener = builder.configListener;
        this.fileTypes = builder.fileTypes;
    }

    public boolean isMultiThread() {
        return multiThread;
    }
    public boolean isPriority() {
        return priority;
    }

    public boolean isUpdateSingle() {
        return updateSingle;
    }

    public FileStatusListener getStatusListener() {
        return statusListener;
    }

    public FileConfigEnv getEnv() {
        return env;
    }

    public FileConfigListener getConfigListener() {
        return configListener;
    }

    /**
     * Read from Foundation on every call, so the value reflects the current user data rather than
     * the data at build time.
     */
    public String getDeviceId2() {
        return Foundation.getWPFUserData().getDeviceId();
    }
    public String getUserFid2(){
        return Foundation.getWPFUserData().getUserFid();
    }
    public String getBizCityId2(){
        return Foundation.getWPFUserData().getBizCityId();
    }
    public String getToken2() {
        return Foundation.getWPFUserData().getToken();
    }

    public String[] getFileTypes() {
        return fileTypes;
    }

    public void setSingleFlag(boolean singleFlag) {
        this.singleFlag = singleFlag;
    }

    public boolean isSingleFlag() {
        return singleFlag;
    }

    @Override
    public String toString() {
        return "FileConfigRequest{" +
                ", isMutiThread=" + multiThread +
                ", priority=" + priority +
                ", isUpdateSingle=" + updateSingle +
                ", env=" + env +
                ", userId=" + getUserFid2() +
                ", bizCityId=" + getBizCityId2() +
                ", deviceId=" + getDeviceId2() +
                ", fileTypeArray=" + fileTypes +
                ", listener=" + configListener +
                '}';
    }

    public static final class Builder {
        /**
         * Defaults: multi-threaded download on, priority off, and not a single-type update.
         */
        private boolean multiThread = true;
        private boolean priority = false;
        private boolean updateSingle = false;
        private FileStatusListener statusListener;
        private FileConfigEnv env;
        private String tag;
        private FileConfigListener configListener;
        /**
         * The FileConfig that build submits the finished request to.
         */
        private final FileConfig config;
        private String[] fileTypes;


        Builder(FileConfig config) {
            this.config = config;
        }

        /**
         * Set server environment
         *
         * @param env {@link FileConfigEnv}
         * @return self
         */
        public Builder setEnv(FileConfigEnv env) {
            // Rejects null at once. start checks env again because setEnv may never have been
            // called.
            if (env == null) {
                throw new IllegalArgumentException("FileConfigEnv == null");
            }
            this.env = env;
            return this;
        }

        public Builder setFileTypes(String[] fileTypes) {
            // A null or empty array throws; otherwise the array reference is stored as given.
            if (fileTypes == null || fileTypes.length == 0) {
                throw new IllegalArgumentException("fileTypeArray must have content");
            }
            this.fileTypes = fileTypes;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;

            return this;
        }


        /**
         * 设置多线程下载
         *
         * @param val true 开启多线程下载 否则不开启
         * @return Builder
         */
        public Builder setMultiThread(boolean val) {

            multiThread = val;

            return this;
        }

        /**
         * Start check file new version
         *
         * @param listener {@link FileConfigListener}
         * @return {@link Cancellable}
         */
        public Cancellable start(FileConfigListener listener) {
            // The public entry point. env and file types must be set, and setConfigListener throws
            // on a null listener, before the request is built and submitted.
            if (env == null) {
                throw new IllegalArgumentException("FileConfigEnv == null");
            }
            if (fileTypes == null || fileTypes.length == 0) {
                throw new IllegalArgumentException("fileTypeArray must have content");
            }

            return setConfigListener(listener).build();
        }

        /**
         * 下载优先级，为 true 时不进入等待队列
         */
        Builder setPriority(boolean val) {
            // Package-private. true makes queueDownload start the batch at once instead of adding
            // it to waitingTasks.
            priority = val;

            return this;
        }

        /**
         * 标记为单个文件类型的更新请求
         *
         * @return Builder
         */
        Builder setUpdateSingle() {
            // Can only be switched on; this Builder has no way to reset it.
            updateSingle = true;

            return this;
        }


        Builder setStatusListener(FileStatusListener statusListener) {

            this.statusListener = statusListener;

            return this;
        }

        Builder setConfigListener(FileConfigListener configListener) {
            if (configListener == null) {
                throw new IllegalArgumentException("FileConfigListener == null");
            }
            this.configListener = configListener;

            return this;
        }

        /**
         * Builds and submits in one step, so each call submits a new request from the current
         * settings.
         */
        Cancellable build() {
            FileConfigRequest FileConfigRequest = new FileConfigRequest(this);
            return this.config.checkUpgrade(FileConfigRequest);
        }
    }
}
