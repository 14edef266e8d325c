package com.sydavex.login.cache

import com.bellarix.account.common.model.BaseUserInfo

interface OnItemClickListener {
    fun onItemClick(position: Int, userInfo: BaseUserInfo?)
}
