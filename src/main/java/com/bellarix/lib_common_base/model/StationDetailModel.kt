/*
 * Holds a QR code with its title, subtitles and their highlight strings.
 */
package com.bellarix.lib_common_base.model

data class StationDetailModel(
    val qrCode: String,
    val qrCodeTitle: String,
    val qrCodeTitleHighlight: String,
    val subTitle: String,
    val subTitleHighlight: String,
    val title: String
)
