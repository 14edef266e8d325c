/*
 * Keeps the encrypted phone number in memory, backed by key-value storage. Setting it writes both,
 * and reading a null or empty value reloads it from storage.
 */
package com.sydavex.base.login

import com.sydavex.util.XlNewKv

object XLUserInfoSaveHelper {
    /**用户加密的手机号*/
    var userPhoneEncrypt: String? = null
        get() {
            if (field.isNullOrEmpty()){
                field = XlNewKv.getStringCommonFixed("xl_user_phone_encrypt", "")
                return field
            }
            return field
        }
        set(value) {
            field = value
            XlNewKv.putCommon("xl_user_phone_encrypt", value)
        }



    fun clearKey(){
        userPhoneEncrypt = null
    }

}
