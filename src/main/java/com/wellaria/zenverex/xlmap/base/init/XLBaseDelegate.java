package com.wellaria.zenverex.xlmap.base.init;

import com.wellaria.zenverex.map.common.interfaces.IBaseDelegate;

/**
 * 描述:
 * 多端需要用到IBASE外的一些其他接口, 用于对IBASE接口补全
 */
public interface XLBaseDelegate extends IBaseDelegate, XLIBaseDelegate {
}
