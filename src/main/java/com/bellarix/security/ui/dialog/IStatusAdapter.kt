/*
 * Holds the activity, view binding and listener that the dialog's status renderers share. create
 * must run before any handler so that the binding is set, and setListener supplies the callback
 * target. clear sets all three references back to null.
 */
package com.bellarix.security.ui.dialog

import android.app.Activity
import com.bellarix.security.databinding.SecDialogSecurityCenterBinding
import com.bellarix.security.module.ReasonModel
import com.bellarix.security.module.SecurityFunctionModel
import com.bellarix.security.module.SecurityListModel
import com.bellarix.security.module.StayReasonModel

internal abstract class IStatusAdapter {

    protected var mBinding: SecDialogSecurityCenterBinding? = null
    internal var mActivity: Activity? = null
    internal var mListener: Listener? = null

    open fun create(activity: Activity?, binding: SecDialogSecurityCenterBinding) {
        mBinding = binding
        mActivity = activity
    }

    fun setListener(listener: Listener) {
        mListener = listener
    }

    fun clear() {
        mActivity = null
        mBinding = null
        mListener = null
    }

    abstract fun handlerNormal()
    abstract fun handlerError()

    abstract fun handlerCard(anim: Boolean, data: List<SecurityFunctionModel>)

    /**
     * Takes the step list, the current stay reason and the reason options to offer; in
     * ListStatusAdapter needAnim becomes the list adapter's hasAnim.
     */
    abstract fun handlerList(
        data: List<SecurityListModel?>,
        reason: ReasonModel?,
        reasonCodeDictList: List<StayReasonModel?>?,
        needAnim: Boolean
    )
}
