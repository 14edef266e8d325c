package com.sydavex.util

const val BUS_HEADER = "sydavex://"
const val BUS_MODULE_THIRD = "third/"
const val BUS_MODULE_LOGIN = "login/"
const val WEBVIEW = "webview/"
const val BUS_MODULE_RECORD = "record/"
const val BUS_MODULE_WALLET = "wallet/"
const val BUS_MODULE_FACE = "face/"

const val MDAP_UPDATE = BUS_HEADER + BUS_MODULE_THIRD + "mdap_update"
const val UPLOAD_LOCATION = BUS_HEADER + BUS_MODULE_THIRD + "upload_location"
const val PUSH_ID_UPDATE = BUS_HEADER + BUS_MODULE_THIRD + "push_id_update"
const val MSG_IM_FORCE_OFFLINE = BUS_HEADER + BUS_MODULE_THIRD + "im_force_offline"

const val LOGIN_SUCCESS = BUS_HEADER + BUS_MODULE_LOGIN + "success"
const val LOGOUT_SUCCESS = BUS_HEADER + BUS_MODULE_LOGIN + "logout"
const val RESET_PASS_SUCCESS = BUS_HEADER + BUS_MODULE_LOGIN + "reset_pass_success"

const val WEB_COMMIT_SUCC = BUS_HEADER + WEBVIEW + "web_commit_succ"

const val ORDER_CANCEL_EVENT = BUS_HEADER + BUS_MODULE_RECORD + "cancel_event"
const val RECORD_LIST_REFRESH = BUS_HEADER + BUS_MODULE_RECORD + "record_list_refresh"

const val DEPOSIT_PAY = BUS_HEADER + BUS_MODULE_WALLET + "deposit_pay"
const val DEPOSIT_REFUND = BUS_HEADER + BUS_MODULE_WALLET + "deposit_refund"

const val FACE_PASS = BUS_HEADER + BUS_MODULE_FACE + "face_pass"


/**
 * No separator is inserted, so module must end with a slash like the module constants above.
 */
fun busTag(module: String, tag: String): String = BUS_HEADER + module + tag
