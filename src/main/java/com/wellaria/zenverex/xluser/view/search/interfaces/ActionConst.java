/*
 * Integer action codes; ACTION_TOUCH_DEST_INPUT and ACTION_TOUCH_WP_INPUT share the value 1.
 */
package com.wellaria.zenverex.xluser.view.search.interfaces;

public interface ActionConst {
    int ACTION_ADD = 0, ACTION_TOUCH_DEST_INPUT = 1, ACTION_COMPLETE = 2;
    int ACTION_TOUCH_WP_INPUT = 1;
}
