// Stand-in for ShadowHook (native inline-hook library, AAR only): keeps the mode it is initialised with.
package com.bytedance.shadowhook;

public final class ShadowHook {
    public enum Mode { SHARED, UNIQUE }

    private static Mode initMode;

    public static final class Config {
        final Mode mode;

        Config(Mode mode) {
            this.mode = mode;
        }
    }

    public static final class ConfigBuilder {
        private Mode mode = Mode.SHARED;

        public ConfigBuilder setMode(Mode mode) {
            this.mode = mode;
            return this;
        }

        public Config build() {
            return new Config(mode);
        }
    }

    /** Returns 0 (success) on the first call; later calls keep the first mode. */
    public static synchronized int init(Config config) {
        if (initMode == null) {
            initMode = config.mode;
        }
        return 0;
    }

    public static synchronized Mode getMode() {
        return initMode;
    }
}
