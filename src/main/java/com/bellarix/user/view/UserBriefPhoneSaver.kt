/*
 * Stores the brief's encrypted phone number in XLUserInfoSaveHelper, and a null brief stores null.
 */
package com.bellarix.user.view

import com.sydavex.base.login.XLUserInfoSaveHelper
import com.bellarix.account.user.model.UserBrief

internal object UserBriefPhoneSaver : (UserBrief?) -> Unit {
    override fun invoke(brief: UserBrief?) {
        XLUserInfoSaveHelper.userPhoneEncrypt = brief?.phoneNoEncrypt
    }
}
