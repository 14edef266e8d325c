/*
 * Loads a locally cached config file on a worker thread, runs it through the decrypt and parse
 * steps inherited from BaseManager, and then deletes the file. The file lives at basePath/channel,
 * so each channel has its own cache file.
 */
package cn.zenverex.wp.config.core;

import cn.zenverex.wp.config.Logger;
import cn.zenverex.wp.config.utils.FileUtil;
import cn.zenverex.wp.config.utils.ThreadPoolUtil;

import java.io.File;

public class IOManager extends BaseManager {

    protected IOManager() {
    }

    private String getMarsConfigCachePath() {
        return getMarsConfigEnv().getBasePath()+"/"+getMarsConfigEnv().getChannel();
    }

    /**
     * Returns at once. When there is no environment or no cache file, nothing happens.
     */
    public void loadLocalMarsConfig() {
        ThreadPoolUtil.postRunWorkerThread(() -> {
            if (getMarsConfigEnv() == null) {
                return;
            }
            boolean marsConfigExist = FileUtil.isExists(getMarsConfigCachePath());
            if (!marsConfigExist) {
                return;
            }
            doLoadLocalMarsConfig();
        });
    }

    private void doLoadLocalMarsConfig() {
        try {
            String realPath = getMarsConfigCachePath();
            String configString = FileUtil.readContent(new File(realPath));
            parseConfigData(decryptData(configString));
            // The file is deleted after parsing even when parseConfigData rejected the payload,
            // because rejection returns null rather than throwing.
            FileUtil.delete(realPath);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("doLoadLocalMarsConfig error", e);
            // On any failure the file is deleted and the stored uuid is cleared, so the next
            // latest-config URL carries an empty uuid. Debug builds rethrow the exception so it
            // surfaces.
            FileUtil.delete(getMarsConfigCachePath());
            //异常时，重置uuid
            if(getMarsConfigEnv()!=null){
                getMarsConfigEnv().setUuid(null);
                if (getMarsConfigEnv().isDebug()) {
                    throw e;
                }
            }
        }
    }

}
