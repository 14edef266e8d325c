package com.sydavex.base.im

import com.wellaria.zenverex.im.tuikit.modules.chat.base.OfflineMessageBean

//离线推送消息包装类
class OfflineMessageBeanEntity(val entity: OfflineMessageBean?)
