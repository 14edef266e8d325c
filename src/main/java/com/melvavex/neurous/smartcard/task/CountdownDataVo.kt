package com.melvavex.neurous.smartcard.task

import com.prisarex.data.vo.BaseModuleDataVo

/**
 * Data of the "TaskRetainCountdown" module: seconds to count down from.
 */
class CountdownDataVo : BaseModuleDataVo() {
    var count: Int = 0
}
