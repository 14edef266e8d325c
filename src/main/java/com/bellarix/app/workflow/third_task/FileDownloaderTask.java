/*
 * Initializes the file-download SDK. It builds a FileConfig with the app context, an environment
 * pointing at the host looked up under the key "update", a new OkHttp client, and debug mode on
 * for non-release builds.
 */
package com.bellarix.app.workflow.third_task;

import android.content.Context;

import com.ellenia.wp.file_downloader.FileConfig;
import com.ellenia.wp.file_downloader.FileConfigEnv;
import com.sydavex.base.config.MdapHostKt;
import com.sydavex.http.util.RetrofitUtilKt;
import com.sydavex.util.EnvUtil;
import com.bellarix.app.workflow.XLTask;

/**
 *
 * desc  : 下载sdk
 */
public class FileDownloaderTask extends XLTask {
    public FileDownloaderTask(Context context) {
        super(context, "FileDownloaderTask", true);
    }

    @Override
    public void run(Context context) {
        super.run(context);
        // Nothing is initialized when the context is null.
        if (context == null) return;
        String updateHost = MdapHostKt.getHostByKey("update", false, false);
        FileConfig.newBuilder()
            .setContext(context)
            .setEnv(new FileConfigEnv(updateHost))
            .setOkHttpClient(RetrofitUtilKt.createOkHttpClientBuilder().build())
            .setDebug(!EnvUtil.isRelease2())
            .init2();
    }
}
