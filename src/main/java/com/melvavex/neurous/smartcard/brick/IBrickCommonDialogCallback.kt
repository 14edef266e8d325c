/*
 * Callbacks for showBrickCommonDialog: onShown after display, onError with a reason on failure,
 * onAction for every dialog action.
 */
package com.melvavex.neurous.smartcard.brick

import android.view.View
import com.prisarex.data.vo.ModuleItemVo

interface IBrickCommonDialogCallback {
    /**
     * 加载状态回调
     */
    fun onShown()

    fun onError(errorMsg: String?)

    /**
     * 点击响应
     * @param extraData 列表数据对象
     */
    fun onAction(view: View?, action: String?, extraData: ModuleItemVo?): Boolean
}
