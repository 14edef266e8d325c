/*
 * Helpers that ask for contact permission and route the result to a grant or deny callback, launch
 * the system phone picker, and parse the returned Intent into a phone and name pair. The picker
 * result arrives in the activity's onActivityResult under REQUEST_CODE_CONTACT, which the caller
 * must match before passing the Intent to dealContactBookData. Separately, canShowDialog guards UI
 * work against a dying activity, and dataWrapper dispatches a DataWrapper by its type code.
 */
package com.bellarix.module_order.view.callagent

import android.app.Activity
import android.content.Intent
import android.provider.ContactsContract
import androidx.fragment.app.FragmentActivity
import com.sydavex.base.permission.ReadContactsPermission
import com.sydavex.base.util.XLPermissionManager
import com.sydavex.http.vo.DataWrapper

const val REQUEST_CODE_CONTACT = 10001
/**
 * grantFunc runs only when every requested permission is granted; any refusal runs denyFunc
 * instead.
 */
fun checkContactPermission(activity: FragmentActivity, grantFunc: () -> Unit, denyFunc: () -> Unit) {
    XLPermissionManager.requestContactPermission(activity, { isAllGranted, _, _ ->
        if (isAllGranted) {
            grantFunc()
        } else {
            denyFunc()
        }
    }, ReadContactsPermission.Default)
}

fun Activity.openContactBook() {
    //打开系统的联系人列表
    val contactBookIntent = Intent()
    contactBookIntent.action = Intent.ACTION_PICK
    contactBookIntent.addCategory(Intent.CATEGORY_DEFAULT)
    // The phone-item content type makes the picker hand back the data URI of a single number
    // rather than a whole contact.
    contactBookIntent.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
    startActivityForResult(contactBookIntent, REQUEST_CODE_CONTACT)
}

fun Activity.dealContactBookData(data: Intent): Pair<String?, String?> {
    var phoneNum: String? = null
    var name: String? = null
    //解析电话号码，联系人
    //cursor -> 查询结果的列表
    val cursor = data.data?.run contactDataTag@{
        contentResolver.query(this, arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER), null, null, null)
    }
    cursor?.let {
        // If several rows come back, the last one wins; with no rows, both values stay null.
        while (it.moveToNext()) {
            //联系人
            name = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
            phoneNum = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
        }
        it.close()
    }
    //查出来的电话号码去掉 “-” 和 空格
    phoneNum = phoneNum?.replace("-", " ")?.run {
        replace(" ".toRegex(), "")
    }
    return Pair(phoneNum, name)
}

fun Activity.canShowDialog(action: () -> Unit) {
    // Runs action only while the activity is neither finishing nor destroyed; otherwise it
    // silently does nothing.
    if (!isFinishing && !isDestroyed) action()
}

/**
 * A null wrapper calls neither callback; type 0 goes to success, 1 to error, and any other value
 * is ignored.
 */
fun dataWrapper(data: DataWrapper?, success: (dataObj: Any?) -> Unit, error: (dataObj: Any?) -> Unit) {
    data?.run wrapper@{
        when (type) {
            CallAgentEnum.SUCCESS.ordinal -> success(this.data)
            CallAgentEnum.FAIL.ordinal -> error(this.data)
        }
    }
}
