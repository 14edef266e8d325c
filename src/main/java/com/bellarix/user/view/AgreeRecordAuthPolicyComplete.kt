package com.bellarix.user.view

//<editor-fold desc="complete">
val agreeRecordAuthPolicyComplete = {
}
//</editor-fold>
