/*
 * Int codes passed as the type argument of the delegates' error-dialog methods.
 */
package com.wellaria.zenverex.xlmap.location.emun;

public @interface DialogBackType {
    int TYPE_CANCEL = 0;
    int TYPE_BACK = 1;
}
