/*
 * Parcelable bundle of scanner settings that a caller puts in the "scan_options" extra for
 * ScanCodeActivity. The default frame size of -1 fails the activity's range check, so the
 * screen-based size is used.
 */
package com.sydavex.foundation.scan

import android.os.Parcel
import android.os.Parcelable

class ScanCodeOptions() : Parcelable {
    //扫描线资源id
    var scanLineResId = -1

    //裁剪框大小
    var scanFrameSize = -1

    //是否开启反向扫描
    var isEnableReverseScan = false

    //扫描速度
    var scanSpeed = 0f

    //刷新间隔
    var refreshInterval: Long = 0

    /**
     * Reads the fields in exactly the order writeToParcel writes them, with the boolean as one
     * byte (1 or 0). Changing one side without the other corrupts every later field.
     */
    constructor(parcel: Parcel) : this() {
        scanLineResId = parcel.readInt()
        scanFrameSize = parcel.readInt()
        isEnableReverseScan = parcel.readByte() != 0.toByte()
        scanSpeed = parcel.readFloat()
        refreshInterval = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(scanLineResId)
        parcel.writeInt(scanFrameSize)
        parcel.writeByte(if (isEnableReverseScan) 1 else 0)
        parcel.writeFloat(scanSpeed)
        parcel.writeLong(refreshInterval)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ScanCodeOptions> {
        override fun createFromParcel(parcel: Parcel): ScanCodeOptions {
            return ScanCodeOptions(parcel)
        }

        override fun newArray(size: Int): Array<ScanCodeOptions?> {
            return arrayOfNulls(size)
        }
    }
}
