/*
 * Checks for a Tinker patch delivered through the file-download SDK and installs it. run logs the
 * config and, if the config asks, removes any installed patch. It then requests the file config
 * for the patch type, but only when the Tinker switch is on and the user has a non-empty
 * bizCityId. A reported update triggers downloadPatch. Its success callback records the version
 * and hands the file to TinkerManager.onReceiveUpgradePatch, renaming a .zip path to .apk first.
 * Decrypt results and download failures are acknowledged back to the service.
 */
package com.bellarix.app.workflow.third_task;

import android.content.Context;
import android.text.TextUtils;

import com.ellenia.wp.file_downloader.FileConfig;
import com.ellenia.wp.file_downloader.bean.FileConfigAckRequestEntity;
import com.ellenia.wp.file_downloader.callback.FileConfigListener;
import com.ellenia.wp.file_downloader.callback.FileStatusListener;
import com.ellenia.wp.foundation.Foundation;
import com.ellenia.wp.foundation.basic.data.WPFUserData;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.sydavex.base.config.MdapTinkerKt;
import com.bellarix.app.tinker.TinkerManager;
import com.bellarix.app.workflow.XLTask;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class TinkerPatchTask extends XLTask {

    public TinkerPatchTask(Context context) {
        super(context, "TinkerPatchTask", true);
    }

    @Override
    public void run(Context context) {
        super.run(context);
        if (context == null) return;
        if (MdapTinkerKt.getTinkerConfig() != null) {
            TinkerManager.log("tinker-config:" + MdapTinkerKt.getTinkerConfig());
        } else {
            TinkerManager.log("tinker-config is empty");
        }
        //配置要求时清除已安装的补丁
        if (MdapTinkerKt.shouldClearTinkerPatch()) {
            ApplicationLike applicationLike = TinkerManager.getTinkerApplicationLike();
            if (applicationLike != null) {
                try {
                    TinkerApplicationHelper.cleanPatch(applicationLike);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        if (!MdapTinkerKt.getTinkerSwitch()) {
            TinkerManager.log("tinker disable");
            return;
        }
        TinkerManager.log("tinker enable");
        WPFUserData userData = Foundation.getWPFUserData();
        // Missing user data is treated like an empty city id, so no config request is made.
        String bizCityId = userData == null ? "" : userData.getBizCityId();
        if (!TextUtils.isEmpty(bizCityId)) {
            checkForPatchUpdate();
        } else {
            TinkerManager.log("bizCityId is null");
        }
    }

    /**
     * 检查补丁配置
     */
    private void checkForPatchUpdate() {
        // Requests the config for the patch file type only. The listener downloads on update, logs
        // on no update and logs on failure.
        FileConfig.getRequestBuilder()
            .setFileTypes(new String[]{TinkerManager.getTinkerPatchType()})
            .start(new FileConfigListener() {
                @Override
                public void onUpdate() {
                    TinkerManager.log("监测到补丁文件更新");
                    downloadPatch();
                }

                @Override
                public void onNoUpdate() {
                    TinkerManager.log("没有新的补丁文件");
                }

                @Override
                public void onFailure(Exception e) {
                    TinkerManager.log("获取文件配置失败，文件类型：Tinker -->" + e.getMessage());
                    // The failure message is logged a second time, wrapped in a JSON object under
                    // the key "onFailure".
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("onFailure", e.getMessage());
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                    TinkerManager.log(jsonObject.toString());
                }
            });
    }

    /**
     * 下载补丁
     */
    private void downloadPatch() {
        FileConfig.download(TinkerManager.getTinkerPatchType(), true,
            new FileStatusListener() {

                @Override
                public void onDownloading(boolean patch) {
                    TinkerManager.log("补丁文件正在下载：" + patch);
                }

                @Override
                public void onCancel() {
                    TinkerManager.log("取消补丁下载");
                }

                @Override
                public void onDecryptResult(boolean decryptResult) {
                    TinkerManager.log("补丁解密结果：" + decryptResult);
                    // Reports decrypt success or failure for the patch type back to the service.
                    FileConfig.ack(TinkerManager.getTinkerPatchType(),
                        decryptResult ? FileConfigAckRequestEntity.AckStatus.DECRYPT_SUCCESS : FileConfigAckRequestEntity.AckStatus.DECRYPT_FAIL);
                }

                @Override
                public void onVerify(boolean verify) {
                    TinkerManager.log("补丁验证：" + verify);
                }

                @Override
                public void onDownloadSuccess(File file, int version) {
                    TinkerManager.log(
                        "补丁下载成功，补丁文件版本：" + version
                            + ",filePath=" + (file != null ? file.getAbsolutePath() : "null"));
                    // The version is recorded before the path checks, whichever branch below runs.
                    TinkerManager.setPatchFileVersion(version);
                    // A path containing ".zip" is renamed with ".zip" replaced by ".apk", e.g.
                    // /d/p.zip becomes /d/p.apk. Only a successful rename hands the file on.
                    if (file != null && file.getAbsolutePath().contains(".zip")) {
                        String replaceF  = file.getAbsolutePath().replace(".zip", ".apk");
                        File npath = new File(replaceF);
                        boolean ret = file.renameTo(npath);
                        if (ret) {
                            TinkerManager.log("补丁下载成功，replacePath："+ replaceF);
                            TinkerManager.onReceiveUpgradePatch(npath);
                        }
                    } else if (file != null && file.getAbsolutePath().contains(".apk")) {
                        TinkerManager.onReceiveUpgradePatch(file);
                    }
                }

                @Override
                public void onFail(Exception exception) {
                    // A download failure is acknowledged with the generic FAIL status rather than
                    // a decrypt status.
                    TinkerManager.log(" onFail  " + exception.getMessage());
                    FileConfig
                        .ack(TinkerManager.getTinkerPatchType(),
                            FileConfigAckRequestEntity.AckStatus.FAIL);
                }

                @Override
                public void onBrokenDownStatus(boolean b) {
                    TinkerManager.log("brokenDownStatus  " + b);
                }

                // Progress updates are ignored.
                @Override
                public void onProgress(int i) {

                }
            });
    }

}
