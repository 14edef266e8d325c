/*
 * Message body for the log socket. WebSocketDemo.send turns it into JSON with Gson, which reads
 * the private fields directly, so each field name is a JSON key and only setters are needed. The
 * tree is appId, token, deviceId, data {type, log {time, level, module, content, payload, meta}}
 * and extra {systemInfo {model, osVersion, brand, platform}}.
 */
package com.sydavex.http.wslog;

public class UploadModel {

    private String appId;
    private String token;
    private String deviceId;
    /**
     * A default Gson, as used in WebSocketDemo.send, leaves out null fields, so any part that is
     * never set is absent from the JSON rather than sent as null.
     */
    private PushDataBean data;
    private PushExtraBean extra;

    public void setExtra(PushExtraBean extra) {
        this.extra = extra;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setData(PushDataBean data) {
        this.data = data;
    }

    public static class PushDataBean {

        private String type;
        private LogDataBean log;

        public void setType(String type) {
            this.type = type;
        }

        public void setLog(LogDataBean log) {
            this.log = log;
        }

        public static class LogDataBean {

            private String time;
            private String level;
            private String module;
            private String content;
            /**
             * Declared as Object, so Gson writes whatever runtime type is set here, such as a map
             * or a bean; the same holds for meta.
             */
            private Object payload;
            private Object meta;

            public void setContent(String content) {
                this.content = content;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public void setModule(String module) {
                this.module = module;
            }

            public void setPayload(Object payload) {
                this.payload = payload;
            }

            public void setMeta(Object meta) {
                this.meta = meta;
            }
        }
    }

    public static class PushExtraBean {

        private SystemInfoBean systemInfo;

        public void setSystemInfo(SystemInfoBean systemInfo) {
            this.systemInfo = systemInfo;
        }

        /**
         * Tools has a getter for each of these four values.
         */
        public static class SystemInfoBean {

            private String model;
            private String osVersion;
            private String brand;
            private String platform;

            public void setModel(String model) {
                this.model = model;
            }

            public void setOsVersion(String osVersion) {
                this.osVersion = osVersion;
            }

            public void setBrand(String brand) {
                this.brand = brand;
            }

            public void setPlatform(String platform) {
                this.platform = platform;
            }
        }
    }
}
