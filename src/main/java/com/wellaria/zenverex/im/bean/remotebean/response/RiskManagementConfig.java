/*
 * Turns a server map from feature key to int state into one of three display states for chat
 * features and group creation. Each state method reads its fixed key from the inherited data map
 * and passes the value through mapState; an empty imId, a null map or a missing key all yield
 * GONG.
 */
package com.wellaria.zenverex.im.bean.remotebean.response;

import android.text.TextUtils;

import com.wellaria.zenverex.im.bean.remotebean.BaseObjectResponse;
import com.wellaria.zenverex.im.bean.remotebean.BaseResponse;

import java.util.Map;

public class RiskManagementConfig extends BaseObjectResponse<Map<String, Integer>> {
    public final static String PICTURE = "picture";
    public final static String VOICE = "voice";
    public final static String VIDEO = "video";
    public final static String ROUTE = "route";
    public final static String ADDRESS = "address";
    public final static String TELEPHONE = "telephone";
    public final static String CREATE_GROUP_CHAT = "group";

    /**
     * The three results every state method returns; server values other than VISIBLE and GRAY fall
     * back to GONG.
     */
    public final static int GONG = 0;
    public final static int VISIBLE = 1;
    public final static int GRAY = 2;

    /**
     * Single shared instance created at class load with the no-argument constructor.
     */
    public final static RiskManagementConfig DEFAULT_RISK_MANAGEMENT_CONFIG = new RiskManagementConfig();

    /**
     * Delegates entirely to the base check, so validation and any thrown exception come from
     * BaseObjectResponse.
     */
    @Override
    public void check(BaseResponse entity, boolean isResponseV3) throws Exception {
        super.check(entity, isResponseV3);
    }

    /**
     * Unboxes state for the comparisons, so callers must reject null first, as each caller here
     * does; for example 2 gives GRAY while 3 or -1 gives GONG.
     */
    private int mapState(Integer state) {
        if(state == VISIBLE) {
            return VISIBLE;
        } else if (state == GRAY) {
            return GRAY;
        }
        return GONG;
    }

    /**
     * imId is only tested for emptiness and plays no part in the lookup, so with data {picture=1}
     * any non-empty id gets VISIBLE.
     */
    public int pictureState(String imId) {
        if (TextUtils.isEmpty(imId)) {
            return GONG;
        }
        if (data == null) {
            return GONG;
        }
        Integer state =  data.get(PICTURE);
        if (state == null) {
            return GONG;
        }
        return mapState(state);
    }

    public int voiceState(String imId) {
        if (TextUtils.isEmpty(imId)) {
            return GONG;
        }
        if (data == null) {
            return GONG;
        }
        Integer state =  data.get(VOICE);
        if (state == null) {
            return GONG;
        }
        return mapState(state);
    }

    public int videoState(String imId) {
        if (TextUtils.isEmpty(imId)) {
            return GONG;
        }
        if (data == null) {
            return GONG;
        }
        Integer state =  data.get(VIDEO);
        if (state == null) {
            return GONG;
        }
        return mapState(state);
    }

    public int orderPathState(String imId) {
        if (TextUtils.isEmpty(imId)) {
            return GONG;
        }
        if (data == null) {
            return GONG;
        }
        Integer state =  data.get(ROUTE);
        if (state == null) {
            return GONG;
        }
        return mapState(state);
    }

    public int locationState(String imId) {
        if (TextUtils.isEmpty(imId)) {
            return GONG;
        }
        if (data == null) {
            return GONG;
        }
        Integer state =  data.get(ADDRESS);
        if (state == null) {
            return GONG;
        }
        return mapState(state);
    }

    public int phoneState(String imId) {
        if (TextUtils.isEmpty(imId)) {
            return GONG;
        }
        if (data == null) {
            return GONG;
        }
        Integer state =  data.get(TELEPHONE);
        if (state == null) {
            return GONG;
        }
        return mapState(state);
    }

    /**
     * Takes no imId, so only a null map or a missing group key forces GONG.
     */
    public int crateGroupChatState() {
        if (data == null) {
            return GONG;
        }
        Integer state =  data.get(CREATE_GROUP_CHAT);
        if (state == null) {
            return GONG;
        }
        return mapState(state);
    }

}
