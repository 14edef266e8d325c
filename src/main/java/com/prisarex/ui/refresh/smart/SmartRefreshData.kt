package com.prisarex.ui.refresh.smart

import com.prisarex.data.vo.BaseModuleDataVo

/**
 * Data of a pull-to-refresh brick (only the common fields, such as visible).
 */
class SmartRefreshData : BaseModuleDataVo()
