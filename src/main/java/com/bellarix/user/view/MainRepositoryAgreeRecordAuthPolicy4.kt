package com.bellarix.user.view

//<editor-fold desc="4-success">
val success4 = {
}
//</editor-fold>
