/*
 * Integer codes for the group business type: B is 0 and move is 1.
 */
package com.wellaria.zenverex.im.bean;

public interface GroupBizType {
    int GROUP_BIZ_TYPE_B = 0;
    int GROUP_BIZ_TYPE_MOVE = 1;
}
