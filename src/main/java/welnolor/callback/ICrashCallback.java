package welnolor.callback;

import welnolor.upload.beans.CrashBean;

import org.json.JSONException;

/**
 * @Description Crash 回调通知接口
 */
public interface ICrashCallback {
    /**
     * @param type ：宿主、Hades
     * @param bean :crash信息实体
     */
    void onCrash(int type, CrashBean bean);
    /**
     * @param type ：宿主、Hades
     * @Description 用于添加崩溃时用户额外数据信息
     */
    String appendUserData(int type) throws JSONException;
}
