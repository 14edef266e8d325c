/*
 * Returns the tip text of its OnePairTipSubBean ext for the given account, or an empty string when
 * there is no ext.
 */
package com.wellaria.zenverex.im.bean.custom;

import com.wellaria.zenverex.im.bean.remotebean.response.AccountInfo;

public class KickedCustomBean<T extends OnePairTipSubBean> extends CustomExtBean<T> {


    public String getShowString(AccountInfo info){
        T one = getExt();
        if (one == null) {
            return "";
        } else {
            return one.getShowString(info);
        }
    }

}
