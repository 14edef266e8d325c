/*
 * Reads a single status entry from the server map and reduces it to VISIBLE or GONG.
 */
package com.wellaria.zenverex.im.bean.remotebean.response;

import com.wellaria.zenverex.im.bean.remotebean.BaseObjectResponse;
import com.wellaria.zenverex.im.bean.remotebean.BaseResponse;

import java.util.Map;

public class SwitchStatusByTypeResponse extends BaseObjectResponse<Map<String, Integer>> {

    public static final String STATUS = "status";
    public static final int GONG = 0;
    public static final int VISIBLE = 1;

    @Override
    public void check(BaseResponse entity, boolean isResponseV3) throws Exception {
        super.check(entity, isResponseV3);
    }

    /**
     * Unlike its counterpart in RiskManagementConfig this handles null itself; only 1 yields
     * VISIBLE, so 0, 2 or a missing key all give GONG.
     */
    private int mapState(Integer state) {
        if (state == null) {
            return GONG;
        }
        if (state == VISIBLE) {
            return VISIBLE;
        }
        if (state == GONG) {
            return GONG;
        }
        return GONG;
    }

    /**
     * A null data map also counts as GONG.
     */
    public int getSwitchState() {
        if (data == null) {
            return GONG;
        }
        Integer state = data.get(STATUS);
        return mapState(state);
    }
}
