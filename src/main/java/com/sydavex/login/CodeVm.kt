/*
 * Holds the state of a phone-code login screen and hands each request to a CodeRepo built on the
 * base view model's coroutine and loading holders. Replies to code requests and code checks land
 * in private holders. Those holders, with the phone and button holders, feed one merged source.
 * One-key login results skip that source and go to their own holder.
 */
package com.sydavex.login

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.sydavex.foundation.arch.addSources
import com.bellarix.account.common.repo.BaseUserVm
import com.bellarix.account.user.model.UserInfo
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.lib_common_base.model.WrapperResult

open class CodeVm : BaseUserVm() {
    private val repo = CodeRepo(coroutine, loading)
    var showPhone: String? = null
    var phoneNumber = MutableLiveData<WrapperHttpRs>()
    var buttonEnable = MutableLiveData<WrapperHttpRs>()
    private val verifyCode = MutableLiveData<WrapperHttpRs>()
    private val getCodeRes = MutableLiveData<WrapperHttpRs>()
    var oneKeyLoginResult = MutableLiveData<WrapperResult<UserInfo>>()

    val source: MediatorLiveData<WrapperHttpRs> = MediatorLiveData<WrapperHttpRs>().also {
        it.addSources(phoneNumber, buttonEnable, verifyCode, getCodeRes)
    }

    fun getCode(phone: String) {
        repo.getCode(phone, getCodeRes)
    }

    fun verifyCode(phone: String, code: String) {
        repo.verifyCode(phone, code, verifyCode)
    }

    /**
     * Screens must observe oneKeyLoginResult directly, since this result never reaches source.
     */
    fun oneKeyLogin(phoneToken: String, opToken: String, operator: String) {
        repo.oneKeyLogin(phoneToken, opToken, operator, oneKeyLoginResult)
    }
}
