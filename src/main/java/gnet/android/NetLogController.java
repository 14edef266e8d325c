package gnet.android;

import android.content.Context;

import java.io.File;

/** Starts a Cronet client's net log, written to the app's cache folder. */
final class NetLogController {
    static final String FILE_NAME = "gnet_netlog.json";

    private NetLogController() {
    }

    static void initialize(GNetCronetClient client, Context context) {
        File file = new File(context.getCacheDir(), FILE_NAME);
        GNetLog.debug("NetLogController", "start net log to " + file);
        client.startNetLogToFile(file.getPath(), false);
    }
}
