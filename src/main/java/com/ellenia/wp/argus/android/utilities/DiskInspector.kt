/*
 * Reads free internal storage inside a task given to GlobalTaskScheduler and calls the supplied
 * callback with that size when it is below the threshold.
 */
package com.ellenia.wp.argus.android.utilities

import com.ellenia.wp.argus.android.schedule.GlobalTaskScheduler
import com.ellenia.wp.argus.common.InternalLog
import com.ellenia.wp.foundation.Foundation

object DiskInspector  {

    fun inspectDiskSpace(diskThreshold: Long, insufficientCallback: (Long) -> Unit) {
        GlobalTaskScheduler.schedule {
            val availableInternalStorageSize: Long = Foundation.getWPFDevice().availableInternalStorageSize
            InternalLog.d(
                "DiskInspector",
                " availableInternalStorageSize:" + ArgusUtilities.toReadableSize(availableInternalStorageSize)
            )
            // The comparison is strict: a size equal to diskThreshold does not trigger the
            // callback, which is invoked from within the scheduled task.
            if (availableInternalStorageSize < diskThreshold) {
                insufficientCallback.invoke(availableInternalStorageSize)
            }
        }
    }
}
