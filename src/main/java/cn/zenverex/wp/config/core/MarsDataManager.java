/*
 * Owns three helpers: IOManager, MemoryManager and NetManager. It fills custom conditions and MMKV
 * storage, then loads local config and fetches network config on a worker thread. Reads go to the
 * memory helper, and reloads always run the local load before the network fetch.
 */
package cn.zenverex.wp.config.core;

import cn.zenverex.wp.config.Logger;
import cn.zenverex.wp.config.MarsConfig;
import cn.zenverex.wp.config.utils.NetUtil;
import cn.zenverex.wp.config.utils.ThreadPoolUtil;

import java.util.HashMap;

public class MarsDataManager extends BaseManager {

    private final IOManager ioManager = new IOManager();

    private final MemoryManager memoryManager = new MemoryManager();

    private final NetManager netManager = new NetManager();

    /**
     * Package-private, so only classes in this package, such as MarsConfigImpl, can create it.
     */
    MarsDataManager() {
    }

    /**
     * Custom conditions are added first and the multi-process flag is set before getMMKVManager,
     * so storage is opened in the mode the builder asked for. The local load and network fetch run
     * off the calling thread, in that order.
     */
    public void init(MarsConfig.Builder builder) {
        Logger.log(System.currentTimeMillis() + " getMMKVManager");
        addSelfDefinedCondition(builder.getMapSelfDefinedCondition());

        MMKVManager.enableMultiProcess(builder.mmkvMultiProcessEnabled());
        getMMKVManager();
        Logger.log(System.currentTimeMillis() + " getMMKVManager end");
        ThreadPoolUtil.postRunWorkerThread(() -> {
            ioManager.loadLocalMarsConfig();
            loadNetConfig();
        });
    }


    public void addSelfDefinedCondition(HashMap<String, String> map) {
        Logger.d("addSelfDefinedCondition map:" + map);
        memoryManager.addSelfDefinedCondition(map);
    }

    /**
     * Skips the fetch when there is no environment or NetUtil reports no connection.
     */
    public void loadNetConfig() {
        if (getMarsConfigEnv() == null || !NetUtil.isConnected()) {
            Logger.d("loadNetConfig return");
            return;
        }
        Logger.d("loadNetConfig");
        netManager.loadNetConfig(getMarsConfigEnv().getLastestConfigUrl());
    }

    /**
     * Runs the local load and the network fetch on the calling thread.
     */
    public void updateMarsData() {
        ioManager.loadLocalMarsConfig();
        loadNetConfig();
    }

    public <T> T getValue(String key, Class<T> clazz) {
        return memoryManager.getValue(key, clazz);
    }
}
