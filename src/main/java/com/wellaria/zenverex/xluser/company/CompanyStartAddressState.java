/*
 * Int constants for the start-point view states passed to setStartPointContent, with the IntDef
 * annotation restricting arguments to these four values.
 */
package com.wellaria.zenverex.xluser.company;

import androidx.annotation.IntDef;

@IntDef({CompanyStartAddressState.STATE_LOAD_FAIL, CompanyStartAddressState.STATE_LOAD_FINISH, CompanyStartAddressState.STATE_NO_OPEN_CITY, CompanyStartAddressState.STATE_LOADING})
public @interface CompanyStartAddressState {
    int STATE_LOAD_FAIL = -1;
    int STATE_LOAD_FINISH = 1;
    int STATE_NO_OPEN_CITY = 3;
    int STATE_LOADING = 0;
}
