/*
 * Shows a pickup QR code inside a CommonPopUpWindow whose custom view is a data-bound layout,
 * inflated once per instance. show either opens the popup and wires its two buttons to a callback,
 * or only refreshes the content when the popup is already open. Both paths end in updateData,
 * which fills the popup's title and subtitle slots, renders the QR bitmap and styles the caption.
 * The QR path encodes the string with ZXing, trims the white border through deleteWhite, and
 * paints the bits into a bitmap pixel by pixel.
 */
package com.bellarix.module_order.dialog

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.sydavex.util.DevLog
import com.bellarix.lib_common_base.model.StationDetailModel
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.DialogStationQrcodeLayoutBinding
import com.bellarix.popwindow.CommonPopUpWindow

/**
 * 接站二维码
 */
class StationQrCodeDialog(activity: Activity) {

    /**
     * Properties initialize in declaration order, so this binding must come before popupWindow,
     * which takes its root.
     */
    private val inflate :DialogStationQrcodeLayoutBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_station_qrcode_layout, null, false)

    private val popupWindow: CommonPopUpWindow = CommonPopUpWindow(activity,"","").setCustomView(inflate.root)
    init {
        // Taps outside the popup are set not to close it.
        popupWindow.setEnableOutsideCloseable(false)
    }
    /**
     * Styles only the first occurrence of highlight inside content; later occurrences stay plain.
     */
    fun highlightText(textView: TextView, content: String, highlight: String, isBold: Boolean) {
        val spannableString = SpannableString(content)

        val i = spannableString.indexOf(highlight)
        if (i == -1) {
            textView.text = spannableString
            return
        }

        // An empty highlight is found at index 0, so it passes the -1 check above and has to be
        // caught here, because the framework rejects a zero-length SPAN_EXCLUSIVE_EXCLUSIVE span.
        if (highlight.length <= 0) {
            textView.text = spannableString
            return
        }
        // In updateData the bold style is used for the QR caption and the other style for the
        // subtitle.
        if (isBold) {
            spannableString.setSpan(
                TextAppearanceSpan(textView.context, R.style.module_order_station_dialog_style2),
                i, i + highlight.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            spannableString.setSpan(
                TextAppearanceSpan(textView.context, R.style.module_order_station_dialog_style1),
                i, i + highlight.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        textView.text = spannableString
    }

    /**
     * When the popup is already visible, only the content is refreshed and the handlers from the
     * first show stay in place, so a different callback passed on a later call is not used while
     * it stays open.
     */
    fun show(anchor: View, stationDetailModel: StationDetailModel,callback: (Int) -> Unit) {
        if (popupWindow.isShowing()){
            updateData(stationDetailModel)
            return
        }
        // The positive button dismisses the popup itself and reports 0; the cancel handler reports
        // 1 and does not call dismiss here.
        popupWindow.setPositiveButton("收起二维码",{
            popupWindow.dismiss()
            callback.invoke(0) } )
        //取消
        popupWindow.setCancelButtonClick {
            callback.invoke(1)
        }
            popupWindow.showPopup(anchor)

        updateData(stationDetailModel)
    }

    fun isShowing(): Boolean {
        return popupWindow.isShowing()
    }

    /**
     * Can be called directly while the popup is showing; each call rewrites both text slots,
     * regenerates the bitmap and restyles the caption.
     */
    fun updateData(stationDetailModel: StationDetailModel){
        popupWindow.setSubTitleView{
            it?.visibility = View.VISIBLE
            it?.let { it1 ->
                highlightText(it1,stationDetailModel.subTitle,stationDetailModel.subTitleHighlight,false) }
        }
        //标题
        popupWindow.setTitleView {
            it?.visibility = View.VISIBLE
            it?.text = stationDetailModel.title
        }
        //二维码图片
        createScanCode(stationDetailModel.qrCode,inflate.firstImage)
        //二维码说明
        highlightText(inflate.textView,stationDetailModel.qrCodeTitle,stationDetailModel.qrCodeTitleHighlight,true)

    }

    fun dismiss() {
        popupWindow.dismiss()
    }

    /**
     * For example, at a density of 3, dp2px(180f) asks for a 540×540 matrix, and ZXing places the
     * code inside it with a white quiet zone. A WriterException is logged and leaves the
     * ImageView's previous image in place.
     */
    private fun createScanCode(content: String, imageView: ImageView) {
        try {
            val qrCodeWriter = QRCodeWriter()
            var bitMatrix = qrCodeWriter.encode(
                content,
                BarcodeFormat.QR_CODE,
                SizeUtils.dp2px(180f),
                SizeUtils.dp2px(180f)
            ) //生成二维码图片的格式,QR_CODE是二维码的格式,W,H分别是图片的宽高
            // With margin 0 no border is kept, so the bitmap size equals the dark modules'
            // bounding box, not the requested 180dp.
            bitMatrix = deleteWhite(bitMatrix, 0)
            val width = bitMatrix.width //getWidth 获取位图的宽
            val height = bitMatrix.height //getHeight 获取位图的高
            //通过两个for循环 对像素点进行处理
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            for (x in 0 until width) {
                for (y in 0 until height) {
                    // A set bit is a dark module; RGB_565 needs no alpha for pure black and white.
                    bitmap.setPixel(x, y, if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)
                }
            }
            //设置bitmap
            imageView.setImageBitmap(bitmap)
        } catch (e: WriterException) {
            DevLog.log("exception", e)
        }
    }

    /**
     * 删除二维码图片空白处
     */
    private fun deleteWhite(matrix: BitMatrix, margin: Int): BitMatrix {
        //获得二维码图片有效像素数组
        val rec = matrix.enclosingRectangle
        //在原有长宽上加上margin的两倍，得到新的长度
        val resWidth = rec[2] + margin * 2
        // rec holds [left, top, width, height] of the set bits. For example, rec = [40, 40, 460,
        // 460] with margin 0 gives a 460×460 result.
        val resHeight = rec[3] + margin * 2
        //得到包含二维码图片的最小矩阵
        val resMatrix = BitMatrix(resWidth, resHeight)
        resMatrix.clear()
        for (i in 0 until rec[2]) {
            for (j in 0 until rec[3]) {
                // Reads the source bit shifted by the rectangle's top-left corner.
                if (matrix[i + rec[0], j + rec[1]]) {
                    // Kotlin maps this indexed assignment onto BitMatrix.set(x, y), so it sets the
                    // bit at (margin+i, margin+j); the right-hand side is a coordinate, not a
                    // value.
                    resMatrix[margin + i] = margin + j
                }
            }
        }
        return resMatrix
    }

}
