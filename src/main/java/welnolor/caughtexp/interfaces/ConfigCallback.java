package welnolor.caughtexp.interfaces;

import welnolor.caughtexp.rspBeans.CaughtExpRspConfigBean;

/** Gets the caught-exception config once the server has answered. */
public interface ConfigCallback {
    void onConfigLoaded(CaughtExpRspConfigBean config);
}
